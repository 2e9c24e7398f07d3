package net.prinoren.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Shows the cells of an ItemAdapter as a table whose header row (row -1) and first column
 * (column -1) stay in place. The header row scrolls only horizontally, the first column only
 * vertically, and the body both ways. The scroll offset is kept here, not in View's own scroll
 * position, so getScrollX() and getScrollY() stay 0.
 *
 * With scroll offset (sx, sy), cell (row, column) is laid out at
 * x = column == -1 ? 0 : width(-1) + width(0) + ... + width(column - 1) - sx and
 * y = row == -1 ? 0 : height(-1) + height(0) + ... + height(row - 1) - sy,
 * with the adapter's width and height as its size. Padding is not used.
 *
 * Only cells that can be seen are children. A cell that leaves the view goes to a ViewRecycler by
 * its view type and is handed back to the adapter as convertView.
 */
public class TableFixHeaders extends ViewGroup
{
    /** A cell shown as a child, with the view type it was recycled under. */
    private static class Cell
    {
        final int row;
        final int column;
        final int type;
        final View view;

        Cell(int row, int column, int type, View view) {
            this.row = row;
            this.column = column;
            this.type = type;
            this.view = view;
        }
    }

    private final Map<View, Cell> cells = new HashMap<View, Cell>();
    private final int touchSlop;

    private ItemAdapter adapter;
    private ViewRecycler recycler;

    // lefts[c + 1] is the left of column c in content coordinates, for c from -1 to the column
    // count, so the last entry is the content width. tops works the same way for rows.
    private int[] lefts = {0};
    private int[] tops = {0};

    private int scrollX;
    private int scrollY;

    private float lastX;
    private float lastY;
    private boolean dragging;

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows the cells of this adapter, starting from the top left corner. */
    public void setAdapter(ItemAdapter adapter) {
        this.adapter = adapter;
        recycler = new ViewRecycler(adapter.getViewTypeCount());
        cells.clear();
        removeAllViewsInLayout();
        scrollX = 0;
        scrollY = 0;
        lefts = new int[adapter.getColumnCount() + 2];
        for (int column = -1; column < lefts.length - 2; column++) {
            lefts[column + 2] = lefts[column + 1] + adapter.getWidth(column);
        }
        tops = new int[adapter.getRowCount() + 2];
        for (int row = -1; row < tops.length - 2; row++) {
            tops[row + 2] = tops[row + 1] + adapter.getHeight(row);
        }
        requestLayout();
        invalidate();
    }

    /** Scrolls the body so that content point (x, y) is at the edge, clamped to the content. */
    @Override
    public void scrollTo(int x, int y) {
        scrollX = x;
        scrollY = y;
        layoutCells();
    }

    @Override
    public void scrollBy(int dx, int dy) {
        scrollTo(scrollX + dx, scrollY + dy);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(lefts[lefts.length - 1], widthMeasureSpec),
                resolveSize(tops[tops.length - 1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutCells();
    }

    /** Clamps the scroll offset, drops the cells out of sight, adds the newly seen and places all. */
    private void layoutCells() {
        scrollX = Math.max(0, Math.min(scrollX, lefts[lefts.length - 1] - getWidth()));
        scrollY = Math.max(0, Math.min(scrollY, tops[tops.length - 1] - getHeight()));
        if (adapter == null) {
            return;
        }
        Set<Long> shown = new HashSet<Long>();
        Iterator<Cell> it = cells.values().iterator();
        while (it.hasNext()) {
            Cell cell = it.next();
            if (isRowVisible(cell.row) && isColumnVisible(cell.column)) {
                shown.add(key(cell.row, cell.column));
                place(cell);
            } else {
                it.remove();
                removeViewInLayout(cell.view);
                recycler.recycleView(cell.view, cell.type);
            }
        }
        // Row -1 and column -1 come first, so the corner exists before the other fixed cells.
        for (int row = -1; row < tops.length - 2; row++) {
            if (!isRowVisible(row)) {
                continue;
            }
            for (int column = -1; column < lefts.length - 2; column++) {
                if (isColumnVisible(column) && !shown.contains(key(row, column))) {
                    addCell(row, column);
                }
            }
        }
        invalidate();
    }

    private void addCell(int row, int column) {
        int type = adapter.getItemViewType(row, column);
        View view = adapter.getView(row, column, recycler.obtainView(type), this);
        Cell cell = new Cell(row, column, type, view);
        cells.put(view, cell);
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        // Children are kept as body cells, then header row and first column cells, then the
        // corner, so that fixed cells are drawn over the body and get touches first.
        int index;
        if (row >= 0 && column >= 0) {
            index = 0;
        } else if (row < 0 && column < 0) {
            index = -1;
        } else {
            index = Math.max(0, getChildCount() - 1);
        }
        addViewInLayout(view, index, params, true);
        place(cell);
    }

    private void place(Cell cell) {
        int left = cell.column < 0 ? 0 : lefts[cell.column + 1] - scrollX;
        int top = cell.row < 0 ? 0 : tops[cell.row + 1] - scrollY;
        int width = lefts[cell.column + 2] - lefts[cell.column + 1];
        int height = tops[cell.row + 2] - tops[cell.row + 1];
        cell.view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        cell.view.layout(left, top, left + width, top + height);
    }

    /** Row -1 is always shown; a body row when part of it is below the header row. */
    private boolean isRowVisible(int row) {
        return row < 0 || (tops[row + 2] - scrollY > tops[1] && tops[row + 1] - scrollY < getHeight());
    }

    private boolean isColumnVisible(int column) {
        return column < 0
                || (lefts[column + 2] - scrollX > lefts[1] && lefts[column + 1] - scrollX < getWidth());
    }

    private static long key(int row, int column) {
        return ((long) row << 32) | (column & 0xffffffffL);
    }

    /** Clips scrolling cells to their own area, so they never show under the fixed ones. */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        Cell cell = cells.get(child);
        if (cell == null) {
            return super.drawChild(canvas, child, drawingTime);
        }
        canvas.save();
        canvas.clipRect(cell.column < 0 ? 0 : lefts[1], cell.row < 0 ? 0 : tops[1], getWidth(), getHeight());
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    /** Takes over a gesture once it moves past the touch slop; taps stay with the cells. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(event);
                if (dragging) {
                    // The remainder of a fractional move is kept for the next one.
                    int dx = (int) (lastX - event.getX());
                    int dy = (int) (lastY - event.getY());
                    lastX -= dx;
                    lastY -= dy;
                    scrollBy(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    private void checkDrag(MotionEvent event) {
        if (!dragging && (Math.abs(event.getX() - lastX) > touchSlop
                || Math.abs(event.getY() - lastY) > touchSlop)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }
}
