/*
 * Tests the first-start guide, a pager of ten pages whose skip button is shown only on the last
 * page. Tapping skip stores the seen flag in the application and starts MainLomoActivity. A second
 * IntroductionPagesActivity built in the same test then jumps to the main screen and finishes. The
 * MyApplication singleton carries the flag from the first activity to the second.
 */
package com.dravenor.kudroneThieye.activity.loginRegister;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dravenor.kudroneThieye.MyApplication;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.activity.main.MainLomoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntroductionPagesActivityTest {

    /**
     * Returns the class name of the next activity started through the application; it throws if
     * nothing was started.
     */
    private static String nextScreen() {
        Intent intent = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuideWithSkipOnPageTenOnlyAndLaterStartsGoStraightToTheMainScreen() {
        IntroductionPagesActivity intro = Robolectric.buildActivity(IntroductionPagesActivity.class).setup().get();
        // Idling lets the pager lay out its first page before its children are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.tutorial_pager);
        View skip = intro.findViewById(R.id.tutorial_skip);
        assertEquals(10, pager.getAdapter().getCount());
        View firstPage = pager.getChildAt(0);
        assertTrue(firstPage.findViewById(R.id.ivFirstImage).isShown());
        // The first page's second child is the TextView that holds the guide_page_1 text.
        assertEquals(intro.getString(R.string.guide_page_1), ((TextView) ((android.view.ViewGroup) firstPage).getChildAt(1)).getText().toString());
        assertEquals(View.GONE, skip.getVisibility());

        // Index 9 is the tenth and last page, the only one that shows skip; going back to 8 hides
        // it again.
        pager.setCurrentItem(9);
        assertEquals(View.VISIBLE, skip.getVisibility());
        pager.setCurrentItem(8);
        assertEquals(View.GONE, skip.getVisibility());
        pager.setCurrentItem(9);
        skip.performClick();
        assertTrue(MyApplication.getInstance().getHaveSeenIntroductionPages());
        assertEquals(MainLomoActivity.class.getName(), nextScreen());
        assertTrue(intro.isFinishing());

        // The flag stored by the skip click makes this second start go straight to the main
        // screen.
        IntroductionPagesActivity later = Robolectric.buildActivity(IntroductionPagesActivity.class).setup().get();
        assertEquals(MainLomoActivity.class.getName(), nextScreen());
        assertTrue(later.isFinishing());
    }
}
