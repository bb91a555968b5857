package com.cleveroad.slidingtutorial;

/**
 * Stand-in (see TutorialSupportFragment): gives the options of the page at a position.
 */
public interface TutorialPageOptionsProvider {
    PageOptions provide(int position);
}
