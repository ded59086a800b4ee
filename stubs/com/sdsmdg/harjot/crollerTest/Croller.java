// Small working replacement for the Croller knob, which no registry here serves: a round knob
// whose angle, clockwise from its top, sets a progress from 1 to 50, with a label in its middle.
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Croller extends View {

    private static final int MIN = 1;
    private static final int MAX = 50;

    private int progress = MIN;
    private String label = "";
    private onProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * This stub passes the XML attributes only to View and reads none of them, so a label or
     * maximum set in the layout has no effect here. The Croller library reads its label, colours
     * and range from these attributes.
     */
    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy) * 0.8f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFCCCCCC);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius / 8);
        paint.setColor(0xFF333333);
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90,
                360f * (progress - MIN) / (MAX - MIN), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, cx, cy + radius / 6, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
            if (angle < 0) {
                angle += 360;
            }
            int newProgress = MIN + (int) Math.round(angle / 360 * (MAX - MIN));
            if (newProgress != progress) {
                progress = newProgress;
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
                invalidate();
            }
        }
        return true;
    }

    public interface onProgressChangedListener {
        void onProgressChanged(int progress);
    }
}
