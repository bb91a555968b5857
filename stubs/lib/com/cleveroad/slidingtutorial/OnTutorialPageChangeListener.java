package com.cleveroad.slidingtutorial;

/**
 * Stand-in (see TutorialSupportFragment): told the page shown, first when the tutorial appears and
 * then at each change; TutorialSupportFragment.EMPTY_FRAGMENT_POSITION for the empty end page.
 */
public interface OnTutorialPageChangeListener {
    void onPageChanged(int position);
}
