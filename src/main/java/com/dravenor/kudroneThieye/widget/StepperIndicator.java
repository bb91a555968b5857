package com.dravenor.kudroneThieye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.dravenor.kudroneThieye.R;

/**
 * The steps of a pager as numbered circles on a line: steps done and the current one in the accent
 * colour, the rest grey. It follows the pager's page.
 */
public class StepperIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int stepCount = 0;
    private int currentStep = 0;

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * One step per page of the pager's adapter; with lastPageIsDone the last page (the end of the
     * steps) is not drawn as a step of its own.
     */
    public void setViewPager(ViewPager pager, boolean lastPageIsDone) {
        stepCount = pager.getAdapter().getCount() - (lastPageIsDone ? 1 : 0);
        currentStep = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentStep = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stepCount == 0) {
            return;
        }
        float gap = getWidth() / (float) stepCount;
        float radius = Math.min(gap, getHeight()) / 4;
        float y = getHeight() / 2f;
        paint.setTextSize(radius);
        for (int i = 0; i < stepCount; i++) {
            float x = gap * (i + 0.5f);
            paint.setColor(getResources().getColor(i <= currentStep ? R.color.accent : R.color.stpi_default_circle_color));
            if (i > 0) {
                canvas.drawLine(x - gap + radius, y, x - radius, y, paint);
            }
            canvas.drawCircle(x, y, radius, paint);
            paint.setColor(getResources().getColor(R.color.text_light));
            canvas.drawText(String.valueOf(i + 1), x, y + radius / 3, paint);
        }
    }
}
