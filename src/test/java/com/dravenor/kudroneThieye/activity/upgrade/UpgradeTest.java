/*
 * Robolectric tests for the app-update screen and the firmware upgrade wizard. They run against a
 * StandInCloud server started once for the class, and against the drone from StandIns.drone(). The
 * cloud root is shared by every test: series holds the firmware listed for download and apks holds
 * the app packages, and each test empties and refills the folder it needs before it opens an
 * activity. The wizard's pages are read from allFragments by index (0 check, 1 download, 2
 * connection, 3 install) and its progress from noScrollViewpager's current item, with 4 reached at
 * the end. Background network work posts back to the main looper, so awaitIdling keeps draining
 * that looper while it polls a condition through StandIns.await.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dravenor.kudroneThieye.MyApplication;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.StandIns;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkVersionInfo;
import com.dravenor.kudroneThieye.transplantM.controlHandler.TachControl;
import com.dravenor.kudroneThieye.transplantM.model.CameraInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cloud.StandInCloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app update and the firmware wizard against the stand-in cloud and drone. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * The cloud folder whose files the check page lists; it is set once in startStandIns and
     * emptied by clear().
     */
    private static File series;
    /**
     * The cloud folder holding app packages; open() empties and refills it for each test.
     */
    private static File apks;

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.drone();
        File root = Files.createTempDirectory("cloud").toFile();
        // Port 0 is passed, and the real address is read back through endpoint() and downloadUrl()
        // after start().
        StandInCloud cloud = new StandInCloud(StandIns.HOST, 0, root);
        cloud.start();
        // The app finds the cloud through these two system properties, so they must be set before
        // any activity opens.
        System.setProperty("oss.endpoint", cloud.endpoint());
        System.setProperty("firmware.url", cloud.downloadUrl());
        series = new File(root, "devFirmware/flightControlBin/9611M");
        apks = new File(root, "devApp/android");
        // A file in the sibling 9611X folder lets the check test show that only the 9611M series
        // is listed.
        new File(root, "devFirmware/flightControlBin/9611X").mkdirs();
        Files.write(new File(root, "devFirmware/flightControlBin/9611X/other.bin").toPath(), new byte[1]);
    }

    /**
     * Packages are written before the activity is built, so the screen's update check sees exactly
     * these names.
     */
    private static UpgradeAndUpdateActivity open(String... names) throws Exception {
        apks.mkdirs();
        // The folder is cleared first so that packages from an earlier test cannot be taken as
        // newer.
        for (File old : apks.listFiles()) old.delete();
        // Each package is 30000 zero bytes, which is enough for the download to report progress
        // but is not a real package.
        for (String name : names) Files.write(new File(apks, name).toPath(), new byte[30000]);
        return Robolectric.buildActivity(UpgradeAndUpdateActivity.class).setup().get();
    }

    @Test
    public void downloadsTheNewestApkWithItsNotificationAndDeletesItUnsigned() throws Exception {
        // The version set here is what the screen shows as the drone firmware version.
        MyApplication.getInstance().setVersionInfo(new AwlinkVersionInfo("V1.0.0"));
        // The screen has to pick 1.0.10 over 1.0.9, which means the parts are compared as numbers
        // and not as text. The .apk.txt and beta names must be ignored.
        final UpgradeAndUpdateActivity activity = open("ThiEYE_Dr.X_1.0.9.apk", "ThiEYE_Dr.X_1.0.10.apk", "ThiEYE_Dr.X_9.apk.txt", "ThiEYE_Dr.X_beta.apk");
        assertEquals("App version: 1.0.0", ((TextView) activity.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals("Drone firmware: V1.0.0", ((TextView) activity.findViewById(R.id.tv_firmware_version)).getText().toString());

        activity.findViewById(R.id.tv_app_update).performClick();
        final NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        final List<String> shown = new ArrayList<>();
        // The block is retried until it returns true. Each attempt runs all tasks that are pending
        // on the main looper.
        StandIns.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper looper = shadowOf(Looper.getMainLooper());
                // Tasks run one at a time, and notification 0 is sampled after each one. That way
                // every progress text is captured before the next update replaces it, which a
                // single idle() would skip over.
                while (!looper.isIdle()) {
                    looper.runOneTask();
                    Notification notification = shadowOf(manager).getNotification(0);
                    if (notification != null) {
                        // The custom RemoteViews are inflated to read their text. The last path
                        // segment of the content intent's data is then appended, so each entry
                        // names the file.
                        shown.add(((TextView) notification.contentView.apply(activity, null).findViewById(R.id.content_view_text1)).getText()
                                + " " + shadowOf(notification.contentIntent).getSavedIntent().getData().getLastPathSegment());
                    }
                }
                // The zero-filled package is expected to end with this toast; the notification and
                // the cache file must also be gone, as checked below.
                return "Download failed".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The first and last captured texts bracket the download: it starts on 1.0.10 and ends at
        // 100% before the failure is reported.
        assertTrue(shown.toString(), shown.get(0).startsWith("Downloading the app update ThiEYE Dr. X_1.0.10_"));
        assertTrue(shown.toString(), shown.get(shown.size() - 1).startsWith("Downloaded 100% ThiEYE Dr. X_1.0.10_"));
        assertNull(shadowOf(manager).getNotification(0));
        assertEquals(0, new File(MyApplication.getInstance().getDownloadCachePath()).list().length);
    }

    @Test
    public void saysUpToDateWithNoNewerApkAndOpensTheFirmwareWizard() throws Exception {
        // The newest package equals the app's 1.0.0 and the other is older, so the check must
        // report that the app is up to date. No drone version is set, so the firmware line reads
        // as unknown.
        UpgradeAndUpdateActivity activity = open("ThiEYE_Dr.X_1.0.0.apk", "ThiEYE_Dr.X_0.9.12.apk");
        assertEquals("Drone firmware: unknown (connect to the drone)", ((TextView) activity.findViewById(R.id.tv_firmware_version)).getText().toString());

        activity.findViewById(R.id.tv_app_update).performClick();
        awaitIdling(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("The app is up to date", ShadowToast.getTextOfLatestToast());
        // An app that is up to date must post no download notification at all.
        assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        activity.findViewById(R.id.tv_firmware_upgrade).performClick();
        assertEquals(FirmwareUpgradeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static byte[] firmware(File file) throws Exception {
        // Random content, 40000 bytes long, lets a downloaded or uploaded copy be compared byte
        // for byte; parent folders are created as needed.
        byte[] bytes = new byte[40000];
        new Random().nextBytes(bytes);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return bytes;
    }

    private static void clear() {
        series.mkdirs();
        for (File old : series.listFiles()) old.delete();
    }

    private static File upgradeFolder() {
        // The local folder on external storage that the wizard downloads into and lists as
        // installable firmware.
        return new File(Environment.getExternalStorageDirectory(), "ThiEYE Dr. X/upgrade/mr");
    }

    private static void idle(long millis) {
        // This advances the main looper's clock by the given time, so anything a page posted with
        // a delay in that window runs now.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private static void awaitIdling(final Callable<Boolean> condition) throws Exception {
        StandIns.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Draining the looper before each check lets results that background threads
                // posted reach the views.
                shadowOf(Looper.getMainLooper()).idle();
                return condition.call();
            }
        });
    }

    private static void loaded(final CheckUpdatesFragment check) throws Exception {
        awaitIdling(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check page counts as loaded once its progress bar is GONE; INVISIBLE would
                // still count as loading.
                return check.pbLoadList.getVisibility() == View.GONE;
            }
        });
    }

    private static List<Object> items(ListAdapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
        return items;
    }

    private static boolean on(TextView next) {
        // Next counts as on only when it is clickable and green. A clickable button in another
        // colour, or a green one that is not clickable, both fail.
        return next.isClickable() && next.getCurrentTextColor() == next.getResources().getColor(R.color.green_a100);
    }

    @Test
    public void checkListsTheSeriesAndDownloadsTheChosenFileAgainWhenMissing() throws Exception {
        clear();
        firmware(new File(series, "fw_1.bin"));
        byte[] second = firmware(new File(series, "fw_2.bin"));
        // The subfolder "old" must not appear in the list, because only files are listed.
        new File(series, "old").mkdirs();
        // the wizard is turned, so its pages are the ones the fragment manager restores
        FirmwareUpgradeActivity activity = Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup().recreate().get();
        // After recreate() the pages in allFragments are the ones restored by the fragment
        // manager, so index 0 is the restored check page.
        CheckUpdatesFragment check = (CheckUpdatesFragment) activity.allFragments.get(0);
        loaded(check);
        assertEquals(Arrays.asList("fw_1.bin", "fw_2.bin"), items(check.lvFcList.getAdapter()));
        // With files listed, Next turns on.
        assertTrue(on(check.tvNext));

        // the chosen file is gone from the bucket by the time Next downloads it
        check.lvFcList.performItemClick(null, 1, 1);
        new File(series, "fw_2.bin").delete();
        check.tvNext.performClick();
        // Next on the check page moves to page 1 and starts the download.
        assertEquals(1, activity.noScrollViewpager.getCurrentItem());
        final DownloadFirmwareFragment download = (DownloadFirmwareFragment) activity.allFragments.get(1);
        // The second and a half lets the download page run what it posted with a delay before the
        // polling starts.
        idle(1500);
        awaitIdling(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return download.tvNext.isClickable();
            }
        });
        // After the failure, Next becomes clickable again with the "Download again" label, and a
        // toast reports the failure.
        assertEquals("Download again", download.tvNext.getText().toString());
        assertEquals("Firmware download failed", ShadowToast.getTextOfLatestToast());

        // The same bytes are put back, so the repeated download must now succeed and turn Next on.
        Files.write(new File(series, "fw_2.bin").toPath(), second);
        download.tvNext.performClick();
        idle(1500);
        awaitIdling(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return on(download.tvNext);
            }
        });
        // The file must arrive in the upgrade folder unchanged.
        assertArrayEquals(second, Files.readAllBytes(new File(upgradeFolder(), "fw_2.bin").toPath()));

        download.tvNext.performClick();
        // Next after a finished download goes to page 2, the connection page.
        assertEquals(2, activity.noScrollViewpager.getCurrentItem());
    }

    @Test
    public void checkStaysOffWithNoFirmwareOrOnTheDronesWifi() throws Exception {
        clear();
        // a cloud that takes the request and does not answer yet: the page opens and shows it loads
        String endpoint = System.getProperty("oss.endpoint");
        Field oss = MyApplication.class.getDeclaredField("oss");
        oss.setAccessible(true);
        // The socket has a backlog of 1 and never calls accept(). The system still takes the
        // connection, but no answer ever comes, so the request stays pending.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName(StandIns.HOST))) {
            System.setProperty("oss.endpoint", "http://" + StandIns.HOST + ":" + silent.getLocalPort());
            // MyApplication's oss field is cleared so the app builds its client again from the
            // changed oss.endpoint.
            oss.set(MyApplication.getInstance(), null);
            long start = System.currentTimeMillis();
            CheckUpdatesFragment loading = (CheckUpdatesFragment) Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup().get().allFragments.get(0);
            // Opening the wizard must not wait on the silent server; the page has to appear within
            // five seconds, still showing that it is loading.
            assertTrue(System.currentTimeMillis() - start < 5000);
            assertEquals(View.VISIBLE, loading.pbLoadList.getVisibility());
            assertFalse(loading.tvNext.isClickable());
        } finally {
            System.setProperty("oss.endpoint", endpoint);
            // The endpoint is restored and oss is cleared again, so later pages reach the working
            // cloud.
            oss.set(MyApplication.getInstance(), null);
        }
        CheckUpdatesFragment check = (CheckUpdatesFragment) Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup().get().allFragments.get(0);
        loaded(check);
        // An empty series loads to an empty list with Next off.
        assertEquals(0, check.lvFcList.getAdapter().getCount());
        assertFalse(on(check.tvNext));

        firmware(new File(series, "fw_1.bin"));
        // On the drone's Wi-Fi the page neither lists the file written just above nor lets Next be
        // clicked.
        MyApplication.getInstance().setWifiHasConnectedToDrone(true);
        check = (CheckUpdatesFragment) Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup().get().allFragments.get(0);
        assertEquals(0, check.lvFcList.getAdapter().getCount());
        assertFalse(check.tvNext.isClickable());
    }

    private static SwitchConnectionFragment connectionPage(FirmwareUpgradeActivity activity, String... names) throws Exception {
        // Local files go into the upgrade folder that the connection page lists.
        for (String name : names) firmware(new File(upgradeFolder(), name));
        CheckUpdatesFragment check = (CheckUpdatesFragment) activity.allFragments.get(0);
        // Skip on the check page jumps past the download page.
        check.tvSkip.performClick();
        // The second of idle time runs what the connection page posted with a delay.
        idle(1000);
        return (SwitchConnectionFragment) activity.allFragments.get(2);
    }

    @Test
    public void connectionListsLocalFirmwareAndFollowsTheConnection() throws Exception {
        StandIns.drone();
        FirmwareUpgradeActivity activity = Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup().get();
        // Only names ending in .bin with something before the extension may be listed, so
        // notes.txt and ".bin" are left out.
        SwitchConnectionFragment connection = connectionPage(activity, "b.bin", "a.bin", "notes.txt", ".bin");
        List<Object> listed = items(connection.lvFirmwareList.getAdapter());
        // The listing order is not fixed, so the names are sorted before comparing.
        Collections.sort((List) listed);
        assertEquals(Arrays.asList("a.bin", "b.bin"), listed);
        assertEquals("Connect to the drone's Wi-Fi", connection.tvConnectDrone.getText().toString());
        assertFalse(on(connection.tvNext));
        connection.rlConnection.performClick();
        // Tapping the connection row opens the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        Intent intent = new Intent("com.dravenor.kudroneThieye.connectivity.change.LOCAL_BROADCAST");
        // sendBroadcastSync delivers at once. The extra values, as the assertions read them, are 1
        // connecting, 2 connected, 3 failed and 0 not connected; only 2 turns Next on.
        broadcasts.sendBroadcastSync(intent.putExtra("wifi_is_connected_to_drone", 1));
        assertEquals("Connecting…", connection.tvConnectDrone.getText().toString());
        broadcasts.sendBroadcastSync(intent.putExtra("wifi_is_connected_to_drone", 2));
        assertEquals("Connected to the drone", connection.tvConnectDrone.getText().toString());
        assertTrue(on(connection.tvNext));
        broadcasts.sendBroadcastSync(intent.putExtra("wifi_is_connected_to_drone", 3));
        assertEquals("Connecting failed", connection.tvConnectDrone.getText().toString());
        assertFalse(on(connection.tvNext));

        // opened on the drone's Wi-Fi, which then goes
        MyApplication.getInstance().setWifiHasConnectedToDrone(true);
        // No files are written this time; the state comes only from the app's Wi-Fi flag.
        connection = connectionPage(Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup().get());
        assertEquals("Connected to the drone", connection.tvConnectDrone.getText().toString());
        broadcasts.sendBroadcastSync(intent.putExtra("wifi_is_connected_to_drone", 0));
        assertEquals("Connect to the drone's Wi-Fi", connection.tvConnectDrone.getText().toString());
        assertFalse(on(connection.tvNext));
    }

    // on the drone's Wi-Fi from the connection page to install fw_9.bin, whose upgrade has started
    private static InstallFirmwareFragment install(CameraInfo cameraInfo) throws Exception {
        // The camera info and the Wi-Fi flag are set before the wizard opens, and the command
        // socket must be connected, so the install page can reach the drone.
        StandIns.drone();
        MyApplication.getInstance().setCameraInfo(cameraInfo);
        MyApplication.getInstance().setWifiHasConnectedToDrone(true);
        StandIns.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TachControl.getControl().isConnectSocket();
            }
        });
        FirmwareUpgradeActivity activity = Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup().get();
        connectionPage(activity, "fw_9.bin").tvNext.performClick();
        // Next on the connection page goes to page 3 and starts the install.
        assertEquals(3, activity.noScrollViewpager.getCurrentItem());
        idle(1000);
        return (InstallFirmwareFragment) activity.allFragments.get(3);
    }

    @Test
    public void installUploadsSendsTheCommandAndReachesTheDonePage() throws Exception {
        // The card is plugged in, with 1 << 30, that is 1073741824, for both size arguments.
        InstallFirmwareFragment install = install(new CameraInfo(CameraInfo.STS_SD.STS_SD_PLUG_IN.ordinal(), 1 << 30, 1 << 30));
        // the timed bar (225 s) ends at once
        Field field = InstallFirmwareFragment.class.getDeclaredField("uiHandler");
        field.setAccessible(true);
        ((Handler) field.get(install)).sendEmptyMessage(InstallFirmwareFragment.OPT_FAKE_PROCESS_DONE);
        // Progress is driven by the uiHandler message sent above.
        final FirmwareUpgradeActivity activity = (FirmwareUpgradeActivity) install.getActivity();
        awaitIdling(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Page 4 is the done page.
                return activity.noScrollViewpager.getCurrentItem() == 4;
            }
        });
        // The copy on the drone's card must match the local fw_9.bin byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(upgradeFolder(), "fw_9.bin").toPath()), Files.readAllBytes(new File(StandIns.card, "fw_9.bin").toPath()));
        assertEquals("Firmware upgrade complete", ShadowToast.getTextOfLatestToast());
        assertEquals("fw_9.bin", ((TextView) activity.findViewById(R.id.tv_firmware_name)).getText().toString());
        activity.findViewById(R.id.tv_done).performClick();
        assertTrue(activity.isFinishing());
    }

    private static boolean barRunning() {
        // The progress thread is not reachable from the test, so every live thread is scanned for
        // the nested class name.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getClass().getName().endsWith("InstallFirmwareFragment$FakeProcessThread")) return true;
        }
        return false;
    }

    @Test
    public void leavingTheInstallPageEndsItsStartAndItsBar() throws Exception {
        StandIns.drone();
        MyApplication.getInstance().setCameraInfo(new CameraInfo(CameraInfo.STS_SD.STS_SD_PLUG_IN.ordinal(), 1 << 30, 1 << 30));
        MyApplication.getInstance().setWifiHasConnectedToDrone(true);
        // left within the second before the upgrade starts
        ActivityController<FirmwareUpgradeActivity> wizard = Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup();
        connectionPage(wizard.get(), "fw_9.bin").tvNext.performClick();
        // The wizard is destroyed right after Next. The idle that follows then runs what the page
        // had posted for that second after the wizard is gone.
        wizard.pause().stop().destroy();
        idle(1000);

        // left while the timed bar runs
        wizard = Robolectric.buildActivity(FirmwareUpgradeActivity.class).setup();
        connectionPage(wizard.get(), "fw_9.bin").tvNext.performClick();
        idle(1000);
        // After the second has passed, the progress thread is expected to be running, and
        // destroying the wizard must make it end.
        assertTrue(barRunning());
        wizard.pause().stop().destroy();
        awaitIdling(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !barRunning();
            }
        });
    }

    @Test
    public void installAsksForACardAndOffersRetryWhenTheDroneRejects() throws Exception {
        // A card that is plugged out with zero sizes must bring up the "TF card" dialog instead of
        // uploading.
        InstallFirmwareFragment install = install(new CameraInfo(CameraInfo.STS_SD.STS_SD_PLUG_OUT.ordinal(), 0, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("TF card", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // Confirming the dialog finishes the wizard, and fw_9.bin never reaches the card.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertTrue(install.getActivity().isFinishing());
        assertFalse(new File(StandIns.card, "fw_9.bin").exists());

        // the card loses the file between upload and command
        final InstallFirmwareFragment rejected = install(new CameraInfo(CameraInfo.STS_SD.STS_SD_PLUG_IN.ordinal(), 1 << 30, 1 << 30));
        final File onCard = new File(StandIns.card, "fw_9.bin");
        // The upload is complete only once the card holds all 40000 bytes, so the deletion happens
        // between the upload and the command.
        StandIns.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return onCard.length() == 40000;
            }
        });
        // assertTrue on delete() also confirms that the file was there to delete.
        assertTrue(onCard.delete());
        awaitIdling(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The drone's rejection must leave Retry clickable, labelled "Retry", and report
                // the failure in a toast.
                return rejected.tvRetry.isClickable();
            }
        });
        assertEquals("The upgrade failed, please retry", ShadowToast.getTextOfLatestToast());
        assertEquals("Retry", rejected.tvRetry.getText().toString());
    }
}
