package com.cleveroad.slidingtutorial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sliding-tutorial library, which is not served: a pager of the provided page
 * layouts whose items drift while a page slides, a page indicator drawn by the given renderer, a
 * skip button and page-change listeners. The subclass's layout holds a ViewPager tutorial_pager, a
 * ViewGroup tutorial_indicator and a skip view tutorial_skip. With infinite scroll an empty page
 * follows the last one. Only the members this app calls, written from its callers.
 */
public abstract class TutorialSupportFragment extends Fragment {
    public static final int EMPTY_FRAGMENT_POSITION = -1;

    private final List<OnTutorialPageChangeListener> listeners = new ArrayList<>();
    private View skipButton;

    protected abstract TutorialOptions provideTutorialOptions();

    protected abstract int getLayoutResId();

    protected static TutorialOptions.Builder newTutorialOptionsBuilder(Context context) {
        return new TutorialOptions.Builder();
    }

    public void addOnTutorialPageChangeListener(OnTutorialPageChangeListener listener) {
        listeners.add(listener);
    }

    public View getSkipButton() {
        return skipButton;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TutorialOptions options = provideTutorialOptions();
        View view = inflater.inflate(getLayoutResId(), container, false);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.tutorial_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return options.pagesCount + (options.useInfiniteScroll ? 1 : 0);
            }

            @Override
            public Object instantiateItem(ViewGroup pages, int position) {
                PageOptions pageOptions = position < options.pagesCount ? options.pageProvider.provide(position) : null;
                View page = pageOptions == null ? new View(pages.getContext()) : inflater.inflate(pageOptions.layoutResId, pages, false);
                page.setTag(pageOptions);
                pages.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup pages, int position, Object page) {
                pages.removeView((View) page);
            }

            @Override
            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }
        });
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                PageOptions pageOptions = (PageOptions) page.getTag();
                if (pageOptions == null) {
                    return;
                }
                for (TransformItem item : pageOptions.transformItems) {
                    View itemView = page.findViewById(item.viewResId);
                    if (itemView != null) {
                        itemView.setTranslationX(item.direction.sign * item.shiftCoefficient * page.getWidth() * position);
                    }
                }
            }
        });

        final IndicatorOptions indicatorOptions = options.indicatorOptions;
        final View indicator = new View(getContext()) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                float size = indicatorOptions.elementSize;
                float step = size + indicatorOptions.elementSpacing;
                float left = (getWidth() - options.pagesCount * step + indicatorOptions.elementSpacing) / 2;
                float top = (getHeight() - size) / 2;
                for (int i = 0; i < options.pagesCount; i++) {
                    boolean selected = i == pager.getCurrentItem();
                    paint.setColor(selected ? indicatorOptions.selectedElementColor : indicatorOptions.elementColor);
                    indicatorOptions.renderer.draw(canvas, new RectF(left + i * step, top, left + i * step + size, top + size), paint, selected);
                }
            }
        };
        ((ViewGroup) view.findViewById(R.id.tutorial_indicator)).addView(indicator,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        skipButton = view.findViewById(R.id.tutorial_skip);
        skipButton.setOnClickListener(options.onSkipClickListener);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.invalidate();
                notifyPageChanged(position < options.pagesCount ? position : EMPTY_FRAGMENT_POSITION);
            }
        });
        notifyPageChanged(pager.getCurrentItem());
        return view;
    }

    private void notifyPageChanged(int position) {
        for (OnTutorialPageChangeListener listener : listeners) {
            listener.onPageChanged(position);
        }
    }
}
