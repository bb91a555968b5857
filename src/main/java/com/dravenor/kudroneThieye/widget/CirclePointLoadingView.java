/*
 * Draws eight points on a ring and, while running, moves the bright point one step every 100 ms by
 * reposting a runnable on the view's own queue. start and stop may be called repeatedly: the
 * running flag keeps start from posting a second runnable, and stop removes the pending one.
 */
package com.dravenor.kudroneThieye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring of points, one lit at a time, going round while something loads. Shown by start, hidden
 * by stop.
 */
public class CirclePointLoadingView extends View {
    private static final int POINTS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current = 0;
    /**
     * Without this guard a second start would post a second runnable and double the speed.
     */
    private boolean running = false;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Wraps 7 back to 0, so the lit point keeps going round.
            current = (current + 1) % POINTS;
            invalidate();
            postDelayed(this, 100);
        }
    };

    public CirclePointLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        setVisibility(INVISIBLE);
    }

    public void start() {
        setVisibility(VISIBLE);
        if (!running) {
            running = true;
            post(step);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(step);
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Centres lie at radius minus point radius so points stay inside, e.g. a 100-wide view
        // gives radius 50, point radius 10, centres 40 from the middle.
        float pointRadius = radius / 5;
        for (int i = 0; i < POINTS; i++) {
            // Angle 0 is at the right; screen y grows downward, so rising i moves clockwise.
            double angle = 2 * Math.PI * i / POINTS;
            paint.setAlpha(i == current ? 255 : 90);
            canvas.drawCircle(getWidth() / 2f + (float) ((radius - pointRadius) * Math.cos(angle)),
                    getHeight() / 2f + (float) ((radius - pointRadius) * Math.sin(angle)), pointRadius, paint);
        }
    }
}
