/*
 * Tests MainLomoActivity, the main menu that starts the drone connection and opens the other
 * screens. The connection is watched through local broadcasts on LOCAL_BROADCAST, whose
 * WIFI_IS_CONNECTED_TO_DRONE values collect in statuses. Connectivity changes are faked by setting
 * the active network and sending CONNECTIVITY_ACTION. Status 2 is the one the success test waits
 * for, 3 the one the drone-down test waits for, and 0 follows losing the Wi-Fi. The menu and
 * back-key tests check that a repeated tap or back press within two seconds is handled differently
 * from the first.
 */
package com.dravenor.kudroneThieye.activity.main;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.dravenor.kudroneThieye.MyApplication;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.StandIns;
import com.dravenor.kudroneThieye.activity.aboutUs.AboutUsActivity;
import com.dravenor.kudroneThieye.activity.album.AlbumActivity;
import com.dravenor.kudroneThieye.activity.flyControl.FlyControlActivity;
import com.dravenor.kudroneThieye.activity.setting.SettingActivity;
import com.dravenor.kudroneThieye.activity.showPdf.ShowPdfActivity;
import com.dravenor.kudroneThieye.activity.tutorial.InteractiveTutorialActivity;
import com.dravenor.kudroneThieye.activity.upgrade.UpgradeAndUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import drone.StandInDrone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainLomoActivityTest {
    private final MyApplication app = MyApplication.getInstance();
    /**
     * Filled in broadcast order by the receiver that connect registers, so the tests can check
     * both which values arrived and their sequence.
     */
    private final List<Integer> statuses = new ArrayList<>();

    /**
     * The main screen opened on the drone's Wi-Fi, run until the connect broadcasts this status.
     */
    private MainLomoActivity connect(final int status) throws Exception {
        StandIns.joinDroneWifi();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra is recorded as -1, so it can never match a status
                // a test waits for.
                statuses.add(intent.getIntExtra(MainLomoActivity.WIFI_IS_CONNECTED_TO_DRONE, -1));
            }
        }, new IntentFilter(MainLomoActivity.LOCAL_BROADCAST));
        MainLomoActivity activity = Robolectric.buildActivity(MainLomoActivity.class).setup().get();
        // The loading view shows straight after setup, before any status has arrived.
        assertEquals(View.VISIBLE, activity.connectLoading.getVisibility());
        awaitStatus(status);
        return activity;
    }

    /**
     * Waits until the wanted status has been recorded, or fails the test and lists the statuses
     * seen so far.
     */
    private void awaitStatus(int status) throws Exception {
        // Advancing the main looper's clock by 3 s lets a delayed connect start.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The 15 s limit is wall-clock time, because the connect works off the main thread and
        // cannot be hurried by the looper.
        final long end = System.currentTimeMillis() + 15000;
        while (!statuses.contains(status)) {
            assertTrue("no status " + status + " in " + statuses, System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Every 20 ms the main looper runs whatever has been posted to it, so the activity's
            // work there and its broadcasts are delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Fakes joining or leaving a Wi-Fi network: a connected TYPE_WIFI network or none at all,
     * followed by the connectivity broadcast.
     */
    private void wifi(boolean onTheDrone) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(onTheDrone ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a fresh main screen, taps one view, and returns the started class name with its
     * ASSET_PDF_KEY extra, or -1 without it. For example, tapping tv_novice gives
     * "…ShowPdfActivity 7". A new activity is built each time so the two-second guard against a
     * second tap does not interfere.
     */
    private static String click(int id) {
        MainLomoActivity activity = Robolectric.buildActivity(MainLomoActivity.class).setup().get();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName() + " " + intent.getIntExtra(ShowPdfActivity.ASSET_PDF_KEY, -1);
    }

    @Test
    public void connectsToTheDroneOnItsWifiAndStopsWhenTheWifiGoes() throws Exception {
        StandIns.drone();
        StandIns.droneDown();
        StandInDrone drone = StandIns.drone();
        MainLomoActivity activity = connect(2);
        assertEquals("Connected to the drone", ShadowToast.getTextOfLatestToast());
        // After connecting, the card capacity shows up in both the camera info and the local
        // camera info.
        assertEquals(StandInDrone.CARD_CAPACITY, app.getCameraInfo().getSdcardTotalSpace());
        assertEquals(StandInDrone.CARD_CAPACITY, app.getLocalCameraInfo().getSdcardTotalSpace());
        assertTrue(app.isWifiHasConnectedToDrone());
        // A non-null dateTime is the sign that the connect sent a time to the drone.
        assertTrue(drone.dateTime != null);
        assertEquals(View.VISIBLE, activity.mFreeFlight.getVisibility());
        assertEquals(View.INVISIBLE, activity.connectLoading.getVisibility());

        wifi(false);
        // Losing the Wi-Fi must end with status 0 and clear the application's connected flag.
        assertEquals(0, (int) statuses.get(statuses.size() - 1));
        assertFalse(app.isWifiHasConnectedToDrone());

        // the Wi-Fi comes and goes again within the 3 s before the connect starts
        statuses.clear();
        wifi(true);
        wifi(false);
        // Passing the 3 s delay only after the Wi-Fi has gone shows whether the dropped connect
        // still runs; [1, 0] with no 2 means it did not.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The sleep gives any connect that did start in the background time to broadcast before
        // the check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 0), statuses);

        // back for good: the link to the drone stayed up, and the connect ends with the time set
        drone.dateTime = null;
        wifi(true);
        awaitStatus(2);
        assertTrue(drone.dateTime != null);
        assertTrue(app.isWifiHasConnectedToDrone());
    }

    @Test
    public void showsTheFailedStateAfterTheTimeoutWhenTheDroneIsDown() throws Exception {
        StandIns.drone();
        StandIns.droneDown();
        try {
            // With the drone down, the connect must end in status 3 within the 15 s wait.
            MainLomoActivity activity = connect(3);
            assertEquals("Connecting failed", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.mFreeFlight.getVisibility());
            ShadowToast.reset();
            // Tapping the disabled free-flight button shows the failure toast again.
            activity.mFreeFlightDisabled.performClick();
            assertEquals("Connecting failed", ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(app.isWifiHasConnectedToDrone());
        } finally {
            // StandIns.drone() runs again whether or not the assertions above pass.
            StandIns.drone();
        }
    }

    @Test
    public void eachMenuButtonOpensItsScreenAndASecondTapWithinTwoSecondsIsIgnored() {
        assertEquals(AlbumActivity.class.getName() + " -1", click(R.id.tv_album));
        assertEquals(InteractiveTutorialActivity.class.getName() + " -1", click(R.id.tv_tutorial));
        assertEquals(ShowPdfActivity.class.getName() + " 7", click(R.id.tv_novice));
        assertEquals(ShowPdfActivity.class.getName() + " 1", click(R.id.ll_guide));
        assertEquals(ShowPdfActivity.class.getName() + " 2", click(R.id.ll_safetyWarning));
        assertEquals(ShowPdfActivity.class.getName() + " 3", click(R.id.ll_specialFlightStatus));
        assertEquals(SettingActivity.class.getName() + " -1", click(R.id.ll_setting));
        assertEquals(UpgradeAndUpdateActivity.class.getName() + " -1", click(R.id.ll_upgrade));
        assertEquals(AboutUsActivity.class.getName() + " -1", click(R.id.ll_aboutUs));

        MainLomoActivity activity = Robolectric.buildActivity(MainLomoActivity.class).setup().get();
        activity.findViewById(R.id.tv_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every started intent, the album and the start's permission request, so the check
        // below sees only what the second tap starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the album, and the permission request of the start
        }
        activity.findViewById(R.id.tv_tutorial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tutorial tap comes within two seconds of the album tap on the same activity, so
        // nothing must start.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void freeFlightWithoutLocationAsksForItInTheAppsSettings() {
        MainLomoActivity activity = Robolectric.buildActivity(MainLomoActivity.class).setup().get();
        // Without a location permission, free flight opens a dialog instead of starting the flight
        // screen.
        activity.mFreeFlight.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Confirming opens this app's detail page in the system settings, addressed as a package:
        // URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Once coarse location is granted, a tap on a fresh activity starts FlyControlActivity.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(FlyControlActivity.class.getName() + " -1", click(R.id.freeFlight));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainLomoActivity activity = Robolectric.buildActivity(MainLomoActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // System.exit would end the test run, so this security manager turns an exit into a
        // SecurityException that carries its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Leaving checkPermission empty lets every other checked operation go ahead while the
            // manager is installed.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            activity.dispatchKeyEvent(back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is removed even if the assertions fail, so later tests can exit
            // normally.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
    }
}
