// Stand-in for the MPAndroidChart library, which no registry here serves: a plain pie chart view with tap selection.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private PieData data;
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float holeRadius, transparentCircleRadius, rotationAngle;
    private int holeColor, transparentCircleColor, entryLabelColor;
    private int transparentCircleAlpha;
    private float downX, downY;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Ignored: the stub always labels slices with their percentage of the total, whereas the
     * library shows raw values unless this is enabled.
     */
    public void setUsePercentValues(boolean enabled) { }
    /**
     * This stub never draws the description or the legend, whatever is set on them, unlike the
     * library.
     */
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left * density;
        offsetTop = top * density;
        offsetRight = right * density;
        offsetBottom = bottom * density;
    }

    public void setDragDecelerationFrictionCoef(float coef) { }
    public void setCenterTextTypeface(Typeface typeface) { }
    public void setEntryLabelColor(int color) { entryLabelColor = color; }
    /**
     * Ignored: the stub always draws the hole, while the library draws it only when enabled.
     */
    public void setDrawHoleEnabled(boolean enabled) { }
    public void setHoleColor(int color) { holeColor = color; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    /**
     * Ignored, as is the centre text typeface: the stub draws no centre text.
     */
    public void setDrawCenterText(boolean enabled) { }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    /**
     * Ignored along with the friction setting: the stub handles no drag, so the chart never
     * rotates by touch as the library's chart can.
     */
    public void setRotationEnabled(boolean enabled) { }
    /**
     * Ignored: taps always highlight here, while the library can turn this off.
     */
    public void setHighlightPerTapEnabled(boolean enabled) { }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    /** No real animation: the chart is drawn in full at once. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) { }

    public void setData(PieData data) { this.data = data; }
    public PieData getData() { return data; }

    /** Highlights the first given value, or clears the highlight when null. */
    public void highlightValues(Highlight[] highlights) {
        // An empty array throws here, whereas the library treats it like null and clears the
        // highlight.
        highlight = highlights == null ? null : highlights[0];
        invalidate();
    }

    private float shift() {
        return data == null ? 0f : data.getDataSet().getSelectionShift() * density;
    }

    private float radius() {
        float w = getWidth() - offsetLeft - offsetRight;
        float h = getHeight() - offsetTop - offsetBottom;
        return Math.max(0f, Math.min(w, h) / 2f - shift());
    }

    private float centerX() { return offsetLeft + (getWidth() - offsetLeft - offsetRight) / 2f; }

    private float centerY() { return offsetTop + (getHeight() - offsetTop - offsetBottom) / 2f; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = data == null ? 0f : data.getYValueSum();
        if (total <= 0f) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float cx = centerX();
        float cy = centerY();
        float r = radius();
        float gap = r > 0f ? (float) Math.toDegrees(set.getSliceSpace() * density / r) : 0f;
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getY()) / total * 360f;
            float sr = isHighlighted(i) ? r + shift() : r;
            oval.set(cx - sr, cy - sr, cx + sr, cy + sr);
            paint.setColor(set.getColor(i));
            float g = entries.size() > 1 && sweep > gap ? gap : 0f;
            canvas.drawArc(oval, angle + g / 2f, sweep - g, true, paint);
            angle += sweep;
        }
        paint.setColor(transparentCircleColor);
        paint.setAlpha(transparentCircleAlpha);
        canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        drawTexts(canvas, set, entries, total, cx, cy, r);
    }

    private void drawTexts(Canvas canvas, PieDataSet set, List<PieEntry> entries, float total,
            float cx, float cy, float r) {
        float inner = r * holeRadius / 100f;
        float textSize = data.getValueTextSize() * density;
        float angle = rotationAngle;
        for (PieEntry entry : entries) {
            float sweep = Math.abs(entry.getY()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            angle += sweep;
            float labelR = (inner + r) / 2f;
            String valueText = data.getValueFormatter().getFormattedValue(Math.abs(entry.getY()) / total * 100f);
            textPaint.setTypeface(data.getValueTypeface());
            textPaint.setTextSize(textSize);
            if (entry.getLabel() != null) {
                textPaint.setColor(entryLabelColor);
                canvas.drawText(entry.getLabel(), cx + cos * labelR, cy + sin * labelR, textPaint);
            }
            textPaint.setColor(data.getValueTextColor());
            float startR = r * set.getValueLinePart1OffsetPercentage() / 100f;
            float bendR = r * (1f + set.getValueLinePart1Length());
            float bx = cx + cos * bendR;
            float by = cy + sin * bendR;
            float ex = bx + (cos >= 0f ? 1f : -1f) * r * set.getValueLinePart2Length();
            paint.setColor(data.getValueTextColor());
            paint.setStrokeWidth(density);
            canvas.drawLine(cx + cos * startR, cy + sin * startR, bx, by, paint);
            canvas.drawLine(bx, by, ex, by, paint);
            textPaint.setTextAlign(cos >= 0f ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(valueText, ex, by + textSize / 3f, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private boolean isHighlighted(int index) {
        return highlight != null && (int) highlight.getX() == index;
    }

    /** The index of the slice under the point, or -1 when the point is outside all slices. */
    private int indexAt(float x, float y) {
        float total = data == null ? 0f : data.getYValueSum();
        float dx = x - centerX();
        float dy = y - centerY();
        float dist = (float) Math.hypot(dx, dy);
        float r = radius();
        if (total <= 0f || dist > r || dist < r * holeRadius / 100f) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float start = 0f;
        for (int i = 0; i < entries.size(); i++) {
            start += Math.abs(entries.get(i).getY()) / total * 360f;
            if (angle < start) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (event.getActionMasked() != MotionEvent.ACTION_UP
                || Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
            return true;
        }
        int index = indexAt(event.getX(), event.getY());
        if (index < 0) {
            highlightValues(null);
            if (listener != null) {
                listener.onNothingSelected();
            }
        } else {
            PieEntry entry = data.getDataSet().getEntries().get(index);
            Highlight h = new Highlight(index);
            highlightValues(new Highlight[] {h});
            // Unlike the library, which checks for a listener, a tap on a slice throws here when
            // none was set.
            listener.onValueSelected(entry, h);
        }
        return true;
    }
}
