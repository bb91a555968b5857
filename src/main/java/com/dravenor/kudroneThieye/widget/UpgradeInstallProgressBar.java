/*
 * Draws install progress as a ring: a grey track all the way round, an accent arc from the top
 * covering progress percent of 360 degrees, and the percentage text in the centre. setProgress
 * clamps the value to 0..100 and invalidates, and onDraw works out the geometry again from the
 * current size on every call.
 */
package com.dravenor.kudroneThieye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dravenor.kudroneThieye.R;

/**
 * The install progress as a ring that fills clockwise from the top, the percentage inside.
 */
public class UpgradeInstallProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress = 0;

    public UpgradeInstallProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        // The arc's rect is the centred square of side size, pulled in by half the stroke on each
        // side so the thick line stays inside the view. For a 120 by 100 view: size 100, stroke
        // about 8.33, rect from (14.17, 4.17) to (105.83, 95.83).
        ring.set((getWidth() - size + stroke) / 2, (getHeight() - size + stroke) / 2,
                (getWidth() + size - stroke) / 2, (getHeight() + size - stroke) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(getResources().getColor(R.color.stpi_default_circle_color));
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.accent));
        // An angle of -90 degrees is the top, and the sweep goes clockwise, so 25 percent covers
        // 90 degrees and ends at three o'clock.
        canvas.drawArc(ring, -90, 360 * progress / 100f, false, paint);
        // The style goes back to FILL so the percentage text comes out solid and not as an outline
        // in the ring's stroke width.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.text_light));
        paint.setTextSize(size / 5);
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + size / 14, paint);
    }
}
