/*
 * A drawing view that records each finger stroke as a path paired with its own paint and redraws
 * every pair in order on each draw pass. A touch down starts a path whose paint captures the brush
 * size, colour and eraser mode set at that moment, and later moves and the lift extend it. The
 * paths and paints lists stay aligned by index. Undo moves the last pair onto the matching undone
 * lists, and redo moves it back. Starting a stroke or a new drawing empties the undone lists.
 */
package com.galrilio.flowerseasily;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class DrawinggView extends View {

    // size in dp and colour of the strokes drawn from now on
    private static float brushSize = 5;
    private static int paintColor = Color.BLACK;

    /**
     * When false, touches are refused and no strokes are recorded.
     */
    public boolean ifDraw = true;
    private boolean erase = false;

    /**
     * paths.get(i) is drawn with paints.get(i), so both lists must always change together.
     */
    private ArrayList<Path> paths = new ArrayList<>();
    private ArrayList<Paint> paints = new ArrayList<>();
    /**
     * Strokes removed by undo, with the most recent at the end so that redo restores them in
     * reverse order.
     */
    private ArrayList<Path> undonePaths = new ArrayList<>();
    private ArrayList<Paint> undonePaints = new ArrayList<>();
    private Path drawPath;

    public DrawinggView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static, so the new size reaches the next stroke of every instance, while strokes already
     * drawn keep their width.
     */
    public static void setBrushSize(float newSize) {
        brushSize = newSize;
    }

    public static void setPaintColor(int newColor) {
        paintColor = newColor;
    }

    /**
     * Only strokes started after this call use the eraser setting.
     */
    public void onErase(boolean isErase) {
        erase = isErase;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // the strokes go on a layer of their own, so that the eraser clears only them
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // Later strokes cover earlier ones, so an eraser stroke clears only what was drawn before
        // it.
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ifDraw) {
            return false;
        }
        float touchX = event.getX();
        float touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawPath = new Path();
                drawPath.moveTo(touchX, touchY);
                paths.add(drawPath);
                paints.add(newPaint());
                // A new stroke discards the redo history.
                undonePaths.clear();
                undonePaints.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each event adds a straight segment from the previous point, so a stroke is a
                // polyline of touch samples.
                drawPath.lineTo(touchX, touchY);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(paintColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Converts the dp size to pixels, so brushSize 5 at density 2 gives a 10 pixel stroke.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, brushSize, getResources().getDisplayMetrics()));
        if (erase) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        return paint;
    }

    public void onUndo() {
        // Does nothing on an empty drawing.
        if (paths.size() > 0) {
            undonePaths.add(paths.remove(paths.size() - 1));
            undonePaints.add(paints.remove(paints.size() - 1));
            invalidate();
        }
    }

    public void onRedo() {
        if (undonePaths.size() > 0) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            paints.add(undonePaints.remove(undonePaints.size() - 1));
            invalidate();
        }
    }

    /**
     * Also clears the undone lists, so the wiped strokes cannot be restored by redo.
     */
    public void startNew() {
        paths.clear();
        paints.clear();
        undonePaths.clear();
        undonePaints.clear();
        invalidate();
    }
}
