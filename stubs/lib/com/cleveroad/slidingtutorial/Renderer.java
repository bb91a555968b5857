package com.cleveroad.slidingtutorial;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Stand-in (see TutorialSupportFragment): draws one element of the page indicator into its bounds,
 * in the paint's colour.
 */
public interface Renderer {
    void draw(Canvas canvas, RectF bounds, Paint paint, boolean selected);
}
