package com.cleveroad.slidingtutorial;

import android.view.View;

/**
 * Stand-in (see TutorialSupportFragment): the pages, their indicator and the skip action.
 */
public class TutorialOptions {
    boolean useInfiniteScroll;
    int pagesCount;
    TutorialPageOptionsProvider pageProvider;
    IndicatorOptions indicatorOptions;
    View.OnClickListener onSkipClickListener;

    public static class Builder {
        private final TutorialOptions options = new TutorialOptions();

        public Builder setUseInfiniteScroll(boolean useInfiniteScroll) {
            options.useInfiniteScroll = useInfiniteScroll;
            return this;
        }

        public Builder setPagesCount(int pagesCount) {
            options.pagesCount = pagesCount;
            return this;
        }

        public Builder setTutorialPageProvider(TutorialPageOptionsProvider pageProvider) {
            options.pageProvider = pageProvider;
            return this;
        }

        public Builder setIndicatorOptions(IndicatorOptions indicatorOptions) {
            options.indicatorOptions = indicatorOptions;
            return this;
        }

        public Builder setOnSkipClickListener(View.OnClickListener listener) {
            options.onSkipClickListener = listener;
            return this;
        }

        public TutorialOptions build() {
            return options;
        }
    }
}
