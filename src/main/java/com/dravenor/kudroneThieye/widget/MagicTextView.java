package com.dravenor.kudroneThieye.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button whose letters carry a soft shadow, so they stay readable on any background.
 */
public class MagicTextView extends TextView {

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShadowLayer(2, 1, 1, Color.argb(160, 0, 0, 0));
    }
}
