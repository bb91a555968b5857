/*
 * Hands each lifecycle step of this screen to SwipeBackHelper, always after the base class has run
 * its own step.
 */
package com.dravenor.kudroneThieye.base;

import android.os.Bundle;

import com.jude.swipbackhelper.SwipeBackHelper;

/**
 * A screen that a swipe from the left edge closes.
 */
public class SwipeBackActivityBase extends FragmentActivityBaseSimple {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after the base class's teardown, in the same order as onCreate and
        // onPostCreate.
        SwipeBackHelper.onDestroy(this);
    }
}
