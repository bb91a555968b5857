package com.cleveroad.slidingtutorial;

/**
 * Stand-in (see TutorialSupportFragment): a page's layout and its drifting items.
 */
public class PageOptions {
    final int layoutResId;
    final int position;
    final TransformItem[] transformItems;

    private PageOptions(int layoutResId, int position, TransformItem[] transformItems) {
        this.layoutResId = layoutResId;
        this.position = position;
        this.transformItems = transformItems;
    }

    public static PageOptions create(int layoutResId, int position, TransformItem[] transformItems) {
        return new PageOptions(layoutResId, position, transformItems);
    }
}
