package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the com.gcssloop.widget joystick: the right-hand touch joystick, which works as
 * RockerView does.
 */
public class RockerViewRight extends RockerView {

    public RockerViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
