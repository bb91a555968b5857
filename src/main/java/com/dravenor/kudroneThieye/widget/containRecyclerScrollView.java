package com.dravenor.kudroneThieye.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView over RecyclerViews: it measures them with no height limit, so each lays out all its
 * items, and they leave the scrolling to it.
 */
public class containRecyclerScrollView extends ScrollView {

    public containRecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        holdLists(this);
    }

    private void holdLists(View view) {
        if (view instanceof RecyclerView) {
            view.setNestedScrollingEnabled(false);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                holdLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
