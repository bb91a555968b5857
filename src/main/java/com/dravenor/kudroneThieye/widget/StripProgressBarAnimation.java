/*
 * Draws a download bar that fills from left to right with its progress, shows diagonal stripes
 * moving inside the filled part while a download runs, and prints the percentage in the middle.
 * startDownload posts a Runnable that moves the stripe offset and posts itself again every 40 ms
 * until stopDownloading removes it. setProgress clamps the value to 0..100 and stops the stripes
 * when it reaches 100. onDraw reads progress, downloading and offset on every frame.
 */
package com.dravenor.kudroneThieye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dravenor.kudroneThieye.R;

/**
 * A download bar: filled to its progress, with stripes moving along it while a download runs, and
 * the percentage in its middle.
 */
public class StripProgressBarAnimation extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress = 0;
    private boolean downloading = false;
    private float offset = 0;

    /**
     * One animation tick moves the stripes 4 pixels and keeps the offset below 2h+1; with h = 20
     * it runs 0, 4, ..., 40 and then wraps to 44 % 41 = 3.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            offset = (offset + 4) % (getHeight() * 2 + 1);
            invalidate();
            postDelayed(this, 40);
        }
    };

    public StripProgressBarAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Progress goes back to zero on every call, but the downloading guard stops a second call from
     * posting a second tick loop, which would move the stripes twice as fast.
     */
    public void startDownload() {
        progress = 0;
        if (!downloading) {
            downloading = true;
            post(step);
        }
        invalidate();
    }

    public void stopDownloading() {
        downloading = false;
        removeCallbacks(step);
        invalidate();
    }

    /**
     * For example, 150 is stored as 100, which stops the stripes, and -5 is stored as 0.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        if (this.progress == 100) {
            stopDownloading();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float filled = w * progress / 100f;
        paint.setColor(getResources().getColor(R.color.stpi_default_circle_color));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(getResources().getColor(R.color.accent));
        canvas.drawRect(0, 0, filled, h, paint);
        if (downloading) {
            paint.setColor(getResources().getColor(R.color.accent_pressed));
            paint.setStrokeWidth(h / 3f);
            canvas.save();
            canvas.clipRect(0, 0, filled, h);
            // Stripes repeat every 2h pixels, and the first one starts a full period left of the
            // offset so that x = 0 is already covered. Each stripe runs from the bottom up to the
            // top across a width of h, and the clip cuts off whatever falls outside the filled
            // part.
            for (float x = offset - 2 * h; x < filled; x += 2 * h) {
                canvas.drawLine(x, h, x + h, 0, paint);
            }
            canvas.restore();
        }
        paint.setColor(getResources().getColor(R.color.text_light));
        paint.setTextSize(h * 0.6f);
        canvas.drawText(progress + "%", w / 2f, h * 0.7f, paint);
    }
}
