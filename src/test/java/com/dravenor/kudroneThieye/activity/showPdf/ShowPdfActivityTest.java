/*
 * Tests that ShowPdfActivity opens the bundled PDF picked by ASSET_PDF_KEY, reports its page count
 * and current page, and closes on back. The Probe subclass records the viewer's load and page
 * callbacks in a string. Types 7, 2, 3, 4 and 5 each map to a named asset; 1, 0 or no extra at all
 * give a "Data Error!" toast and no callbacks.
 */
package com.dravenor.kudroneThieye.activity.showPdf;

import android.content.Intent;
import android.os.Looper;

import com.dravenor.kudroneThieye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowPdfActivityTest {

    /** Records what the viewer reports to the activity's listeners. */
    public static class Probe extends ShowPdfActivity {
        /**
         * Grows with each callback: a one-page PDF yields "loaded 1;page 0/1".
         */
        String reports = "";

        @Override
        public void loadComplete(int nbPages) {
            // The parent runs first, so the activity behaves as usual and this subclass only adds
            // the record.
            super.loadComplete(nbPages);
            reports += "loaded " + nbPages + ";";
        }

        @Override
        public void onPageChanged(int page, int pageCount) {
            super.onPageChanged(page, pageCount);
            reports += "page " + page + "/" + pageCount;
        }
    }

    /**
     * A null type leaves the extra out, to test an activity started with no ASSET_PDF_KEY.
     */
    private static Probe open(Integer type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Probe.class);
        if (type != null) {
            intent.putExtra(ShowPdfActivity.ASSET_PDF_KEY, type);
        }
        return Robolectric.buildActivity(Probe.class, intent).setup().get();
    }

    @Test
    public void opensEachBundledPdfReportsItsPagesAndClosesOnBack() {
        String[] names = {"MustSeeEN_Thieye.pdf", "FlySafetyEN_Thieye.pdf", "FlightEmergencyEN_Thieye.pdf",
                "ContactUsEN_Thieye.pdf", "PrivacyPolicyEN_Thieye.pdf"};
        // Each type sits at the same index as the file name it should open; type 7 opens
        // MustSeeEN_Thieye.pdf.
        int[] types = {7, 2, 3, 4, 5};
        for (int i = 0; i < types.length; i++) {
            Probe activity = open(types[i]);
            assertEquals("loaded 1;page 0/1", activity.reports);
            // pdfView's text is compared with the expected asset file name.
            assertEquals(names[i], activity.pdfView.getText().toString());
            assertNull(ShadowToast.getTextOfLatestToast());
            activity.findViewById(R.id.iv_back).performClick();
            // ButterKnife's debouncing is static: let it re-enable clicks for the next screen.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void typesWithoutAnAssetToastDataError() {
        for (Integer type : new Integer[]{1, 0, null}) {
            ShadowToast.reset();
            Probe activity = open(type);
            assertEquals("Data Error!", ShadowToast.getTextOfLatestToast());
            // A failed open leaves reports empty, as neither viewer callback runs.
            assertEquals("", activity.reports);
        }
    }
}
