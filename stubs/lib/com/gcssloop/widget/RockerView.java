package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the com.gcssloop.widget joystick: a touch joystick. A finger moves the knob within
 * the circle; the knob's position, x and y from -1 to 1 (right and up positive), goes to the
 * listener on every move, and the knob springs back to the centre when the finger lifts.
 */
public class RockerView extends View {

    public interface OnPositionChangeListener {
        void onPositionChange(float x, float y);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPositionChangeListener listener;
    private float knobX, knobY;

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float x = 0, y = 0;
        int action = event.getActionMasked();
        if (radius > 0 && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            x = (event.getX() - getWidth() / 2f) / radius;
            y = (getHeight() / 2f - event.getY()) / radius;
            float length = (float) Math.hypot(x, y);
            if (length > 1) {
                x /= length;
                y /= length;
            }
        }
        knobX = x;
        knobY = y;
        invalidate();
        if (listener != null) {
            listener.onPositionChange(x, y);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(0x66FFFFFF);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx + knobX * radius * 2 / 3, cy - knobY * radius * 2 / 3, radius / 3, paint);
    }
}
