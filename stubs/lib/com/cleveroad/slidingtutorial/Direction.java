package com.cleveroad.slidingtutorial;

/**
 * Stand-in for the sliding-tutorial library, which is not served (see TutorialSupportFragment):
 * the way a page's item drifts while the page slides.
 */
public enum Direction {
    LEFT_TO_RIGHT(-1),
    RIGHT_TO_LEFT(1);

    final int sign;

    Direction(int sign) {
        this.sign = sign;
    }
}
