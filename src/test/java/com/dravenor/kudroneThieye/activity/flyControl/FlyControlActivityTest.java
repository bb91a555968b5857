/*
 * Robolectric tests of the flight screen, run against the drone from StandIns with the phone
 * joined to its Wi-Fi. They press flight buttons and check the drone's recorded state and the
 * icons and texts that follow. They move both sticks and read the control frames the drone
 * receives under different speed and joystick settings. They take a photo and a video and check
 * the card and the review screen, and they step through tutorial masks to the result the screen
 * returns. Every wait polls through StandIns.await, which fails after ten seconds.
 */
package com.dravenor.kudroneThieye.activity.flyControl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravenor.kudroneThieye.MyApplication;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.StandIns;
import com.dravenor.kudroneThieye.activity.setting.SettingActivity;
import com.dravenor.kudroneThieye.activity.tutorial.InteractiveTutorialRecyclerViewCardActivity;
import com.dravenor.kudroneThieye.bean.local.AlbumFile;
import com.dravenor.kudroneThieye.bean.local.LocalTutorialListEntity;
import com.dravenor.kudroneThieye.constant.Constant;
import com.dravenor.kudroneThieye.transplantM.controlHandler.TachControl;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import drone.StandInDrone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlyControlActivityTest {

    /**
     * Polls the condition, running the main thread's posted work before each look.
     */
    private static void awaitShown(final Callable<Boolean> condition) throws Exception {
        StandIns.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Work posted to the main thread from elsewhere reaches the views only after this
                // idle, so the condition sees the latest screen.
                shadowOf(Looper.getMainLooper()).idle();
                return condition.call();
            }
        });
    }

    private static FlyControlActivity open(Intent intent) throws Exception {
        // The phone joins the drone's Wi-Fi before the activity is built, so the activity sees
        // that network from its first lifecycle calls. The idle afterwards runs the work the setup
        // posted.
        StandIns.joinDroneWifi();
        FlyControlActivity activity = Robolectric.buildActivity(FlyControlActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Robolectric's shadow keeps the resource id the drawable was made from, so the tests check
     * which icon shows by its drawable id.
     */
    private static int iconOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A finger on the stick at x, y (-1..1, right and up positive), or lifted.
     */
    private static void touch(View stick, float x, float y, int action) {
        // Maps -1..1 to pixels from the stick's centre, flipping y because screen y grows
        // downward. On a 200-pixel stick, (1, 0) lands at (200, 100) and (0, 1) at (100, 0).
        float r = stick.getWidth() / 2f;
        stick.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r + x * r, r - y * r, 0));
    }

    /**
     * Compares the first axes.length bytes of the drone's last frame, read as unsigned, so an
     * expected 255 matches the byte -1 and 128 matches -128.
     */
    private static void awaitControl(final StandInDrone drone, final int... axes) throws Exception {
        StandIns.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                byte[] frame = drone.lastControl;
                for (int i = 0; i < axes.length; i++) {
                    if ((frame[i] & 0xFF) != axes[i]) return false;
                }
                return true;
            }
        });
    }

    @Test
    public void flightButtonsReachTheDroneAndItsStateShows() throws Exception {
        final StandInDrone drone = StandIns.drone();
        // Clears the drone's flags and records its frame and flip counts, so the waits below see
        // only what this test causes.
        drone.flying = false;
        drone.stopped = false;
        drone.calibrated = false;
        final int frames = drone.controlFrames;
        final int flips = drone.flips;
        // The location permission and the simulated position let take-off hand these exact
        // coordinates to the drone, which the wait after take-off checks.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        final FlyControlActivity activity = open(null);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // Waits for more than three new control frames, so the link is sending before any button
        // is pressed.
        StandIns.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drone.controlFrames > frames + 3;
            }
        });

        // Take-off sends the position and sets the drone flying, and the button then shows the
        // landing icon.
        activity.findViewById(R.id.iv_takeoff_land).performClick();
        awaitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drone.latitude == 22.5431 && drone.longitude == 114.0579
                        && drone.flying && iconOf(activity, R.id.iv_takeoff_land) == R.drawable.ic_fly_land;
            }
        });
        // Flip and calibrate are clicked back to back: the flip count goes up by exactly one, the
        // drone is calibrated, and the calibrated toast is the latest.
        activity.findViewById(R.id.iv_func_flick).performClick();
        activity.findViewById(R.id.iv_calibration).performClick();
        awaitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drone.flips == flips + 1 && drone.calibrated
                        && activity.getString(R.string.fly_calibrated).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Emergency stop leaves the drone stopped and not flying, and the button goes back to the
        // take-off icon.
        activity.findViewById(R.id.iv_emergency).performClick();
        awaitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return drone.stopped && !drone.flying && iconOf(activity, R.id.iv_takeoff_land) == R.drawable.ic_fly_take_off;
            }
        });

        final TextView power = activity.findViewById(R.id.tv_drone_power_status);
        final TextView storage = activity.findViewById(R.id.tv_camera_storage_status);
        // drone() has just emptied the card, so free and total space both show the full capacity,
        // formatted by Android's Formatter and passed twice to the storage string. The battery
        // text is the drone's level followed by a percent sign.
        final String card = Formatter.formatFileSize(activity, StandInDrone.CARD_CAPACITY);
        awaitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return power.getText().toString().equals(drone.battery + "%")
                        && storage.getText().toString().equals(activity.getString(R.string.fly_storage_format, card, card));
            }
        });

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sticksMoveTheFramesAsSpeedAndJoystickModeSay() throws Exception {
        StandInDrone drone = StandIns.drone();
        MyApplication app = MyApplication.getInstance();
        // Both modes are saved before the screen opens, so the first frames already use high speed
        // and Japan mode.
        app.setFlightSettingsSpeedMode(Constant.FS_SPEED_HIGH);
        app.setFlightSettingsJoystickMode(Constant.FS_JOYSTICK_JAPAN);
        FlyControlActivity activity = open(null);
        View left = activity.findViewById(R.id.rocker_left);
        View right = activity.findViewById(R.id.rocker_right);

        // roll, pitch, throttle, yaw; Japan mode: the left stick pitches
        touch(right, 1, 0, MotionEvent.ACTION_DOWN);
        touch(left, 0, 1, MotionEvent.ACTION_DOWN);
        // Right stick fully right gives roll 255 and left stick fully up gives pitch 255 in Japan
        // mode. Throttle and yaw stay at the centre value 128.
        awaitControl(drone, 255, 255, 128, 128);

        activity.findViewById(R.id.iv_settings).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(14, settings.requestCode);
        // The preferences change while Settings is open. The cancelled result is still enough for
        // the screen to read both modes again, so the next frames follow USA mode and low speed.
        app.setFlightSettingsSpeedMode(Constant.FS_SPEED_LOW);
        app.setFlightSettingsJoystickMode(Constant.FS_JOYSTICK_USA);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // USA mode: the left stick gives throttle; low speed halves roll
        awaitControl(drone, 192, 128, 255, 128);

        // Lifting both fingers brings all four axes back to the centre value 128.
        touch(right, 0, 0, MotionEvent.ACTION_UP);
        touch(left, 0, 0, MotionEvent.ACTION_UP);
        awaitControl(drone, 128, 128, 128, 128);
    }

    @Test
    public void photosAndVideosLandOnTheCardAndReviewShowsThePhotos() throws Exception {
        StandIns.drone();
        final TachControl link = TachControl.getControl();
        // Waits for TachControl's camera socket to connect, so the photo click comes after the
        // link is up.
        StandIns.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return link.isConnectSocket();
            }
        });
        final FlyControlActivity activity = open(null);
        // Before any capture, review shows a toast and starts nothing.
        activity.findViewById(R.id.iv_capture_review).performClick();
        assertEquals(activity.getString(R.string.fly_no_capture), ShadowToast.getTextOfLatestToast());

        // Each poll presses review again until one press starts an activity, since the new photo
        // is known to the screen only once the capture has gone through.
        activity.findViewById(R.id.iv_takePhoto).performClick();
        awaitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                activity.findViewById(R.id.iv_capture_review).performClick();
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPreviewInFlyControlActivity.class.getName(), review.getComponent().getClassName());
        ArrayList<AlbumFile> photos = (ArrayList<AlbumFile>) review.getSerializableExtra(MediaPreviewInFlyControlActivity.PREVIEW_ALBUM_LIST);
        // The file name the drone gave the photo is read from the card's PHOTO directory; review
        // lists that one photo as /PHOTO/name, marked as on the TF card.
        String[] onCard = new File(StandIns.card, "PHOTO").list();
        assertEquals(1, photos.size());
        assertEquals("/PHOTO/" + onCard[0], photos.get(0).getPath());
        assertTrue(photos.get(0).isOnTFCard());

        final View timer = activity.findViewById(R.id.ll_recording_timer);
        final View stop = activity.findViewById(R.id.iv_stopRecord);
        final View pending = activity.findViewById(R.id.pb_stopVideo);
        // The time is taken before the record click, so the chronometer base, which uses the same
        // elapsedRealtime clock, must be at or after it.
        long started = SystemClock.elapsedRealtime();
        activity.findViewById(R.id.iv_startRecord).performClick();
        awaitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return timer.getVisibility() == View.VISIBLE && stop.getVisibility() == View.VISIBLE;
            }
        });
        // the timer counts from the start
        assertTrue(((Chronometer) activity.findViewById(R.id.recording_timer)).getBase() >= started);
        // The pending spinner shows as soon as stop is clicked. The wait then needs one video file
        // on the card, timer and spinner hidden, and the start button showing again.
        stop.performClick();
        assertEquals(View.VISIBLE, pending.getVisibility());
        awaitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new File(StandIns.card, "VIDEO").list().length == 1 && timer.getVisibility() == View.GONE
                        && pending.getVisibility() == View.GONE && activity.findViewById(R.id.iv_startRecord).isShown();
            }
        });
    }

    @Test
    public void masksStepOnATapAndTheLastStepReturnsTheTask() throws Exception {
        StandIns.drone();
        // Parses the app's stored tutorial JSON. Entry 0, the familiar task, finishes with id 1,
        // and entry 3, the take-off task, finishes with id 4.
        LocalTutorialListEntity tasks = new Gson().fromJson(MyApplication.getInstance().getTutorialListString(), LocalTutorialListEntity.class);
        // the familiar task: a tap anywhere goes on
        FlyControlActivity activity = open(new Intent()
                .putExtra("maskLayoutID", R.layout.mask_familiar_top_bar)
                .putExtra(FlyControlActivity.TUTORIAL_ENTITY_KEY, tasks.getTutorialList().get(0)));
        View masks = activity.findViewById(R.id.maskContainer);
        // Each tap on the root mask moves on one of the three steps, and exactly one view shows
        // each step's text while the rocker mask stays shown.
        for (int text : new int[]{R.string.mask_familiar_top_bar, R.string.mask_familiar_sticks, R.string.mask_familiar_camera}) {
            assertTrue(activity.findViewById(R.id.rockerview_root_mask).isShown());
            ArrayList<View> shown = new ArrayList<>();
            masks.findViewsWithText(shown, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, shown.size());
            activity.findViewById(R.id.rootMaskView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the last step the mask container is gone, and the screen sets RESULT_OK with the
        // tutorial return marker and finish id 1.
        assertEquals(View.GONE, masks.getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_RETURN_RESULT, result.getStringExtra(InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_RETURN));
        assertEquals(1, result.getIntExtra(InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_FINISH_ID, 0));

        // the take-off task: a tap on the target goes on; a mask's back closes the screen
        activity = open(new Intent()
                .putExtra("maskLayoutID", R.layout.mask_task_take_off)
                .putExtra(FlyControlActivity.TUTORIAL_ENTITY_KEY, tasks.getTutorialList().get(3)));
        // In the take-off task only the target advances; two taps on it finish the task with id 4.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.maskTargetPosition).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(4, shadowOf(activity).getResultIntent().getIntExtra(InteractiveTutorialRecyclerViewCardActivity.TUTORIAL_FINISH_ID, 0));
        activity = open(new Intent()
                .putExtra("maskLayoutID", R.layout.mask_familiar_sticks)
                .putExtra(FlyControlActivity.TUTORIAL_ENTITY_KEY, tasks.getTutorialList().get(0)));
        // The mask's back finishes the screen with RESULT_CANCELED.
        activity.findViewById(R.id.maskBack).performClick();
        // lets ButterKnife's debouncing, shared by all its binders, take clicks again
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
