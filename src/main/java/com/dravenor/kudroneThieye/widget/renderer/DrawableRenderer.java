/*
 * Implements the sliding tutorial library's Renderer by drawing one indicator drawable for each
 * element it is given, tinted with that call's paint colour and stretched to that element's
 * bounds.
 */
package com.dravenor.kudroneThieye.widget.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cleveroad.slidingtutorial.Renderer;
import com.dravenor.kudroneThieye.R;

/**
 * Draws each element of the guide pages' indicator as the indicator drawable, in the element's
 * colour.
 */
public class DrawableRenderer implements Renderer {
    private final Drawable drawable;

    private DrawableRenderer(Drawable drawable) {
        this.drawable = drawable;
    }

    public static DrawableRenderer create(Context context) {
        // mutate() gives this drawable its own state, so the colour filter set in draw does not
        // change other drawables loaded from the same resource.
        return new DrawableRenderer(ContextCompat.getDrawable(context, R.drawable.indicator_element).mutate());
    }

    @Override
    public void draw(Canvas canvas, RectF bounds, Paint paint, boolean selected) {
        // SRC_IN keeps the drawable's shape and fills it with the paint's colour, so the element's
        // colour comes only from the Paint passed in.
        drawable.setColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN);
        drawable.setBounds((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        drawable.draw(canvas);
    }
}
