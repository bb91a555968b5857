/*
 * Robolectric tests of the application object. They check that the runner's application is the
 * MyApplication singleton with its clients in place. They also check that preference setters and
 * getters read back correctly, that zero or empty values fall back to defaults, and that
 * clearPreference removes the saved camera info.
 */
package com.dravenor.kudroneThieye;

import com.dravenor.kudroneThieye.transplantM.model.CameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void applicationStartsFromTheManifestWithItsClients() {
        MyApplication app = MyApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertNotNull(app.ftpConnection);
        // Two calls return the same object, so getOss hands out one client and does not build a
        // new one on each call.
        assertSame(app.getOss(), app.getOss());
    }

    @Test
    public void zeroOrEmptyRemovesTheKeySoTheDefaultComesBack() {
        MyApplication app = MyApplication.getInstance();
        app.setFlightSettingsSpeedMode(1);
        assertEquals(1, app.getFlightSettingsSpeedMode());
        // Saving zero makes the getter return its default of 2, just as an empty version string
        // reads back as "unknown".
        app.setFlightSettingsSpeedMode(0);
        assertEquals(2, app.getFlightSettingsSpeedMode());
        app.setLastAppVersionString("1.2");
        app.setLastAppVersionString("");
        assertEquals("unknown", app.getLastAppVersionString());
        app.setHaveSeenIntroductionPages(false);
        // The key is read with a default of true, so a result of false proves that false was
        // stored and the key was not just removed.
        assertEquals(false, app.getBooleanPreference("have.seen.introduction.pages", true));
    }

    @Test
    public void cameraInfoSavedLocallyReadsBack() {
        MyApplication app = MyApplication.getInstance();
        // With no camera info saved, the getter returns null, and clearPreference brings it back
        // to that state.
        assertNull(app.getLocalCameraInfo());
        app.setLocalCameraInfo(new CameraInfo(0, 8000, 3000));
        CameraInfo back = app.getLocalCameraInfo();
        assertEquals(8000, back.getSdcardTotalSpace());
        assertEquals(3000, back.getSdcardFreeSpace());
        app.clearPreference();
        assertNull(app.getLocalCameraInfo());
    }
}
