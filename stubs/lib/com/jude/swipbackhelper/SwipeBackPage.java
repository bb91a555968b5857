package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in (see SwipeBackHelper): wraps the page's content in a layout that follows a drag
 * starting at the left edge and finishes the activity once the drag passes a third of the width.
 */
public class SwipeBackPage {
    private final Activity activity;
    private boolean enable = true;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SwipeLayout layout = new SwipeLayout();
        layout.addView(content);
        decor.addView(layout);
    }

    private class SwipeLayout extends FrameLayout {
        private final float edge = 20 * getResources().getDisplayMetrics().density;
        private float downX;
        private boolean fromEdge;

        SwipeLayout() {
            super(activity);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                fromEdge = enable && downX < edge;
            }
            return fromEdge && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getX() - downX > edge;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!fromEdge) {
                return super.onTouchEvent(event);
            }
            float dx = Math.max(0, event.getX() - downX);
            View content = getChildAt(0);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    break;
                // The library, built on a drag helper, also finishes on a fast rightward fling and
                // animates the page out or back; here only the distance at release counts, and the
                // content snaps back at once.
                case MotionEvent.ACTION_UP:
                    if (dx > getWidth() / 3f) {
                        activity.finish();
                    } else {
                        content.setTranslationX(0);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    content.setTranslationX(0);
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
