/*
 * Robolectric test of the About Us screen. The back button finishes it, and a tap on contact opens
 * the PDF viewer with the contact type. A tap on privacy, or on back, within
 * AboutUsActivityFragment.MIN_CLICK_DELAY_TIME of that tap is ignored. Once the delay has passed,
 * privacy opens the viewer with the policy type.
 */
package com.dravenor.kudroneThieye.activity.aboutUs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.StandIns;
import com.dravenor.kudroneThieye.activity.showPdf.ShowPdfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /**
     * Takes the next intent the application recorded as started, so each call uses one up, and a
     * call with nothing new started returns null.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void opensContactThenPrivacyOnlyAfterTwoSecondsAndClosesOnBack() throws Exception {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.actionbar_back).performClick();
        assertTrue(about.isFinishing());

        final Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        long start = System.currentTimeMillis();
        activity.findViewById(R.id.contactUsRoot).performClick();
        Intent contact = started();
        assertEquals(ShowPdfActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(ShowPdfActivity.TYPE_SHOW_CONTACT, contact.getIntExtra(ShowPdfActivity.ASSET_PDF_KEY, -1));

        // Runs the work posted on the main thread before the quick clicks, so when they are
        // ignored it is the click delay that does it and not pending work.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.privateRoot).performClick();
        activity.findViewById(R.id.actionbar_back).performClick();
        assertNull(started());
        assertFalse(activity.isFinishing());

        // The one-element array lets the anonymous Callable hand out the intent it finds. Each
        // poll clicks privacy again until one click gets past the delay, and StandIns.await fails
        // after ten seconds.
        final Intent[] privacy = new Intent[1];
        StandIns.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                activity.findViewById(R.id.privateRoot).performClick();
                return (privacy[0] = started()) != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Checks that the wait really went past the minimum delay, timed from before the contact
        // click.
        assertTrue(System.currentTimeMillis() - start > AboutUsActivityFragment.MIN_CLICK_DELAY_TIME);
        assertEquals(ShowPdfActivity.TYPE_SHOW_POLICY, privacy[0].getIntExtra(ShowPdfActivity.ASSET_PDF_KEY, -1));
    }
}
