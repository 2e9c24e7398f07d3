/*
 * Freehand signature pad. Touch events build a Path, smoothed with quadratic curves. When the
 * finger lifts, the stroke is painted onto an offscreen bitmap and the path is emptied. onDraw
 * shows that bitmap plus the stroke still in progress, and getBitmap returns a copy of the whole
 * view.
 */
package net.prinoren.nota;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawerView extends View {

    /**
     * Moves smaller than 4 px on both axes are ignored, so jitter adds no segments.
     */
    private static final float TOUCH_TOLERANCE             = 4f;
    private              Paint bitmapPaint                 = new Paint(Paint.DITHER_FLAG);
    private              Canvas canvas;
    /**
     * Created in onSizeChanged; onDraw and touchUp need it to exist first.
     */
    private              Bitmap bitmap;
    private              Path   path                       = new Path();
    private              Paint  paint                      = new Paint();
    private              float  lastX;
    private              float  lastY;


    public DrawerView ( Context context , AttributeSet attrs ) {

        super ( context , attrs );

        paint.setAntiAlias ( true );
        paint.setDither ( true );
        paint.setColor ( Color.BLACK );
        paint.setStyle ( Paint.Style.STROKE );
        paint.setStrokeJoin ( Paint.Join.ROUND );
        paint.setStrokeCap ( Paint.Cap.ROUND );
        paint.setStrokeWidth ( 4 );
    }

    private void touchMove ( float x , float y ) {

        float dx = Math.abs ( x - lastX );
        float dy = Math.abs ( y - lastY );

        if ( dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE ) {
            // Uses the previous point as the control point and the midpoint as the end; for
            // example, last (0,0) and now (10,0) curve to (5,0). lastX/lastY change only past the
            // tolerance, so small moves add up until one crosses it.
            path.quadTo ( lastX , lastY , ( x + lastX ) / 2 , ( y + lastY ) / 2 );
            lastX = x;
            lastY = y;
        }
    }

    private void touchStart ( float x , float y ) {

        // Drops any unfinished stroke before starting a new one.
        path.reset ();
        path.moveTo ( x , y );
        lastX = x;
        lastY = y;
    }

    private void touchUp () {
        // Joins the curve's last midpoint to the last recorded point, so the stroke ends where the
        // finger was last tracked.
        path.lineTo ( lastX , lastY );
        // Lukis segala perubahan pada
        // bitmap tersembunyi
        canvas.drawPath ( path , paint );
        // Kosongkan path tanpa
        // membersihkan screen
        path.reset ();
    }

    /**
     * Copies the drawing cache, which holds the committed strokes and any current path, so the
     * result stays valid after the cache is disabled.
     */
    public Bitmap getBitmap(){
        setDrawingCacheEnabled(true);
        buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(getDrawingCache());
        setDrawingCacheEnabled(false);
        return bmp;
    }


    @Override
    protected void onDraw ( Canvas canvas ) {

        canvas.drawBitmap ( bitmap , 0 , 0 , bitmapPaint );
        canvas.drawPath ( path , paint );
    }

    @Override
    protected void onSizeChanged ( int w , int h , int oldW , int oldH ) {

        super.onSizeChanged ( w , h , oldW , oldH );

        // A zero height is skipped and other creation failures are swallowed, leaving the previous
        // bitmap in place. Each successful resize replaces the bitmap, which discards earlier
        // strokes.
        if ( h < 1 ) return;
        try {
            bitmap = Bitmap.createBitmap ( w , h , Bitmap.Config.ARGB_8888 );
            canvas = new Canvas ( bitmap );
        } catch ( Exception ignored ) {
        }
    }

    @SuppressLint( "ClickableViewAccessibility" )
    @Override
    public boolean onTouchEvent ( MotionEvent event ) {

        float x = event.getX ();
        float y = event.getY ();

        switch ( event.getAction () ) {
            case MotionEvent.ACTION_DOWN:
                touchStart ( x , y );
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove ( x , y );
                break;
            case MotionEvent.ACTION_UP:
                touchUp ();
                break;
            // Other actions, such as cancel, are consumed without a redraw.
            default:
                return true;
        }
        invalidate ();
        // Returning true for ACTION_DOWN is what keeps the move and up events coming to this view.
        return true;
    }

    /**
     * Applies to later strokes and to the stroke in progress; strokes already on the bitmap keep
     * their colour.
     */
    public void setPathColor ( int color ) {
        paint.setColor ( color );
    }
}
