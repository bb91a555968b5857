package com.cleveroad.slidingtutorial;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in (see TutorialSupportFragment): size, spacing, colours and renderer of the page indicator.
 */
public class IndicatorOptions {
    int elementSize;
    int elementSpacing;
    int elementColor;
    int selectedElementColor;
    Renderer renderer;

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final IndicatorOptions options = new IndicatorOptions();

        Builder(Context context) {
            this.context = context;
        }

        public Builder setElementSizeRes(int dimenRes) {
            options.elementSize = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setElementSpacingRes(int dimenRes) {
            options.elementSpacing = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setElementColorRes(int colorRes) {
            options.elementColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder setSelectedElementColor(int color) {
            options.selectedElementColor = color;
            return this;
        }

        public Builder setRenderer(Renderer renderer) {
            options.renderer = renderer;
            return this;
        }

        public IndicatorOptions build() {
            return options;
        }
    }
}
