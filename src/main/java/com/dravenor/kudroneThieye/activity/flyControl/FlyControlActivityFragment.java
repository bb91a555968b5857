/*
 * Runs the flight screen over three channels. Stick positions and flight buttons go into
 * FlyControlThread's static state. Camera commands go as JSON through TachControl on short-lived
 * threads, and their replies arrive in upData. Drone status beans come from UdpControlClient
 * through receiveHandle, and both inbound paths move to the main thread before touching views.
 * Camera info, drone status and flight settings are kept on mainApp, so the takeoff button and the
 * storage line read what the last report stored there; for a tutorial task, showMask chains mask
 * fragments until the last step calls setExit.
 */
package com.dravenor.kudroneThieye.activity.flyControl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gcssloop.widget.RockerView;
import com.gcssloop.widget.RockerViewRight;
import com.dravenor.kudroneThieye.MyApplication;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.activity.setting.SettingActivity;
import com.dravenor.kudroneThieye.activity.tutorial.InteractiveTutorialActivity;
import com.dravenor.kudroneThieye.activity.tutorial.TutorialLayoutResConstant;
import com.dravenor.kudroneThieye.base.BackHandledFragment;
import com.dravenor.kudroneThieye.bean.local.AlbumFile;
import com.dravenor.kudroneThieye.bean.local.LocalTutorialListEntity;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkBasicInfo;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkSensorStatusInfo;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkStatus;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkVersionInfo;
import com.dravenor.kudroneThieye.transplantM.camera.CmdResultParser;
import com.dravenor.kudroneThieye.transplantM.contants.Config;
import com.dravenor.kudroneThieye.transplantM.controlHandler.ClientController;
import com.dravenor.kudroneThieye.transplantM.controlHandler.TachControl;
import com.dravenor.kudroneThieye.transplantM.controller.CalibrationThread;
import com.dravenor.kudroneThieye.transplantM.controller.FlyControlThread;
import com.dravenor.kudroneThieye.transplantM.controller.SendGpsInfoThread;
import com.dravenor.kudroneThieye.transplantM.controller.UdpControlClient;
import com.dravenor.kudroneThieye.transplantM.model.CameraInfo;
import com.dravenor.kudroneThieye.transplantM.util.JsonUtil;
import com.dravenor.kudroneThieye.utils.LogUtils;
import com.dravenor.kudroneThieye.widget.CircleImageView;
import com.dravenor.kudroneThieye.widget.ScrollForeverTextView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The flight screen. The sticks and flight buttons drive FlyControlThread over the UDP link, the
 * camera buttons go over TachControl, and what the drone reports shows in the top bar. Started
 * for a tutorial task, it steps through the task's mask layouts over the screen.
 */
public class FlyControlActivityFragment extends BackHandledFragment implements ClientController {
    private static final String TAG = "FlyControlActivityFragment";
    /**
     * Request code for the settings screen; a result under it re-applies the speed, joystick and
     * flight modes.
     */
    static final int REQUEST_SETTINGS = 14;

    View mRootView;
    ImageView ivBack;
    ImageView ivSettings;
    ImageView ivRotate;
    ImageView ivCalibration;
    ImageView ivEmergency;
    ScrollForeverTextView tvCameraStorageStatus;
    ImageView ivWifiSignalStatus;
    ImageView ivDronePowerStatus;
    TextView tvDronePowerStatus;
    SurfaceView mSurfaceView;
    View rockViewRoot;
    View rockViewRootMask;
    RockerView leftRocker;
    RockerViewRight rightRocker;
    ImageView ivTakeoffOrLand;
    ImageView ivFuncFlick;
    LinearLayout recordingTimerLayout;
    Chronometer recordingTimer;
    CircleImageView ivCaptureReview;
    ImageView ivTakePhoto;
    ImageView ivStartRecord;
    ImageView ivStopRecord;
    ProgressBar pbStopVideo;
    FrameLayout maskContainer;

    /**
     * Main-thread handler; each background callback here posts through it before touching a view.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * The photos taken on this screen, on the TF card.
     */
    private final ArrayList<AlbumFile> photos = new ArrayList<>();
    /**
     * Read from the arguments; only showMask uses it, for the task id that picks the mask style
     * and is passed to setExit.
     */
    private LocalTutorialListEntity.TutorialListEntity tutorialEntity;
    /**
     * The mask shown now, or 0 when none is shown; the task masks' onNext derives the next layout
     * from it.
     */
    private int maskLayoutID;
    /**
     * Set only by camera replies, so the record buttons follow what the drone confirmed rather
     * than the tap.
     */
    private boolean recording;
    /**
     * Whether the image is flipped now, as the replies report it; it picks the value the rotate
     * button sends.
     */
    private boolean imageFlipped;
    /**
     * Set by the calibration button and cleared by the first sensor report that says calibrated,
     * which also shows the toast.
     */
    private boolean calibrating;

    /**
     * The beans arrive on the UDP receive thread and are shown on the main thread.
     */
    private final UdpControlClient.ReceiveHandle receiveHandle = new UdpControlClient.ReceiveHandle() {
        @Override
        public void process(final Object object) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showDroneInfo(object);
                }
            });
        }
    };

    /**
     * A maskLayoutID of 0 starts the screen without a tutorial mask.
     */
    public static FlyControlActivityFragment newInstance(int maskLayoutID, LocalTutorialListEntity.TutorialListEntity entity) {
        FlyControlActivityFragment fragment = new FlyControlActivityFragment();
        Bundle args = new Bundle();
        args.putInt("maskLayoutID", maskLayoutID);
        args.putSerializable("tutorialEntity", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fly_control, container, false);
        ButterKnife.bind(this, view);
        tutorialEntity = (LocalTutorialListEntity.TutorialListEntity) getArguments().getSerializable("tutorialEntity");

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onControlClick(v);
            }
        };
        // All eleven buttons share one listener, which dispatches on the view id in
        // onControlClick.
        for (View control : new View[]{ivBack, ivSettings, ivRotate, ivCalibration, ivEmergency, ivTakeoffOrLand,
                ivFuncFlick, ivCaptureReview, ivTakePhoto, ivStartRecord, ivStopRecord}) {
            control.setOnClickListener(listener);
        }
        leftRocker.setOnPositionChangeListener(new RockerView.OnPositionChangeListener() {
            @Override
            public void onPositionChange(float x, float y) {
                // Only the latest stick position is stored; FlyControlThread takes it from there.
                FlyControlThread.setLeftRocker(x, y);
            }
        });
        rightRocker.setOnPositionChangeListener(new RockerView.OnPositionChangeListener() {
            @Override
            public void onPositionChange(float x, float y) {
                FlyControlThread.setRightRocker(x, y);
            }
        });

        // Loads the stored speed, joystick and flight modes into FlyControlThread;
        // onActivityResult does the same after the settings screen.
        applyFlightSettings();
        // A null thread pool means the UDP client is not running yet, so it is started with this
        // handle; otherwise the running client is just given this screen's handle.
        if (UdpControlClient.threadPool == null) {
            UdpControlClient.startClient(mainApp, receiveHandle);
        } else {
            UdpControlClient.setReceviceHandle(receiveHandle);
        }
        // Shows the card space from camera info stored earlier, if there is any; the reply to
        // onResume's request updates it.
        showStorage();
        int firstMask = getArguments().getInt("maskLayoutID");
        // Zero means no tutorial, so the screen and the sticks stay uncovered.
        if (firstMask != 0) {
            showMask(firstMask);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Camera replies come here until another screen takes them; the card space is asked anew.
        TachControl.getControl().setClientController(this);
        send(JsonUtil.creatJson(Config.SEQ_CMD.CMD_REQ_SYS_PARAM_GET.ordinal(), -1));
        // The phone's position goes to the drone in the GPS frames, where location is allowed.
        if (ContextCompat.checkSelfPermission(mainApp, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates come from the network provider with a minimum time of 1000 ms and no minimum
            // distance, and they stop in onPause.
            locationManager().requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        locationManager().removeUpdates(locationListener);
    }

    private LocationManager locationManager() {
        return (LocationManager) mainApp.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Hands each new latitude and longitude to SendGpsInfoThread.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            SendGpsInfoThread.setLocation(location.getLatitude(), location.getLongitude());
        }

        // Only the position matters here.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Beans that arrive after this are no longer posted to this fragment's views.
        UdpControlClient.setReceviceHandle(null);
        // The control frames go on after the screen: the sticks it fed come to rest.
        FlyControlThread.setLeftRocker(0, 0);
        FlyControlThread.setRightRocker(0, 0);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller that the back press was handled here.
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            applyFlightSettings();
        }
    }

    private void applyFlightSettings() {
        FlyControlThread.setFlightSettings(mainApp.getFlightSettingsSpeedMode(),
                mainApp.getFlightSettingsJoystickMode(), mainApp.getFlightSettingsFlightMode());
    }

    private void onControlClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_settings:
                // Started from the activity, with the request code that onActivityResult checks.
                getActivity().startActivityForResult(new Intent(getActivity(), SettingActivity.class), REQUEST_SETTINGS);
                break;
            case R.id.iv_rotate:
                // Sends 1 to flip when the image is not flipped and 0 to unflip; the flag changes
                // only when the reply reports success.
                send(JsonUtil.creatJson(Config.SEQ_CMD.CMD_REQ_FLIP_SET.ordinal(), imageFlipped ? 0 : 1));
                break;
            case R.id.iv_calibration:
                calibrating = true;
                // calibrating is set first, so a sensor report that arrives soon after is matched
                // to this tap.
                CalibrationThread.calibrate();
                break;
            case R.id.iv_emergency:
                FlyControlThread.sendCommand(FlyControlThread.COMMAND_EMERGENCY_STOP);
                break;
            case R.id.iv_takeoff_land:
                // Uses the status that showDroneInfo last stored: flying lands, and any other
                // status takes off.
                FlyControlThread.sendCommand(mainApp.getStatus() == AwlinkStatus.flying
                        ? FlyControlThread.COMMAND_LAND : FlyControlThread.COMMAND_TAKE_OFF);
                break;
            case R.id.iv_func_flick:
                FlyControlThread.sendCommand(FlyControlThread.COMMAND_FLIP);
                break;
            case R.id.iv_capture_review:
                // Only photos taken while this fragment lives are listed; the preview opens on the
                // latest one.
                if (photos.isEmpty()) {
                    showShortToast(R.string.fly_no_capture);
                } else {
                    startActivity(new Intent(getActivity(), MediaPreviewInFlyControlActivity.class)
                            .putExtra(MediaPreviewInFlyControlActivity.PREVIEW_ALBUM_LIST, photos)
                            .putExtra(MediaPreviewInFlyControlActivity.PREVIEW_CURRENT_POSITION, photos.size() - 1));
                }
                break;
            case R.id.iv_takePhoto:
                // The photo joins photos only when the reply has RESULT 0, using its FILE path.
                send(JsonUtil.creatJson(Config.SEQ_CMD.CMD_REQ_VID_ENC_CAPTURE.ordinal(), -1));
                break;
            case R.id.iv_startRecord:
                // The buttons and the timer change only when the start reply arrives.
                send(JsonUtil.creatJson(Config.SEQ_CMD.CMD_REQ_VID_ENC_START.ordinal(), -1));
                break;
            case R.id.iv_stopRecord:
                // The stop is pending until the drone has written the file.
                ivStopRecord.setVisibility(View.GONE);
                pbStopVideo.setVisibility(View.VISIBLE);
                send(JsonUtil.creatJson(Config.SEQ_CMD.CMD_REQ_VID_ENC_STOP.ordinal(), -1));
                break;
            default:
                break;
        }
    }

    /**
     * Sends a camera command off the main thread; the reply comes through upData.
     */
    private void send(final String json) {
        // testCmd runs off the main thread. When it returns false, a not-connected toast shows and
        // the record buttons are reset from recording, which also hides the spinner that a stop
        // tap showed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TachControl.getControl().testCmd(json)) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showShortToast(R.string.fly_camera_not_connected);
                            // The post may run after the view is gone, and showRecordState touches
                            // views.
                            if (getView() != null) {
                                showRecordState();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void upData(final String msg) {
        // Posted so that the reply is handled on the main thread, whatever thread delivered it.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                onCameraReply(msg);
            }
        });
    }

    private void onCameraReply(String msg) {
        // Replies can arrive after the view is destroyed; they are dropped then.
        if (getView() == null) {
            return;
        }
        // A file came or went on the card: ask its space again.
        if (msg.equals("sdcard_update")) {
            send(JsonUtil.creatJson(Config.SEQ_CMD.CMD_REQ_SYS_PARAM_GET.ordinal(), -1));
            return;
        }
        try {
            // Replies carry CMD as an ordinal of Config.SEQ_CMD and RESULT as 0 on success; a
            // malformed reply or an out-of-range CMD throws and is only logged.
            JSONObject json = new JSONObject(msg);
            int result = json.getInt("RESULT");
            switch (Config.SEQ_CMD.values()[json.getInt("CMD")]) {
                case CMD_REQ_SYS_PARAM_GET:
                    if (result == 0) {
                        mainApp.setCameraInfo(CmdResultParser.parseSystemParameters(json));
                        showStorage();
                    }
                    break;
                case CMD_REQ_FLIP_SET:
                    // XOR with the success flag: from false, a reply with RESULT 0 gives true; a
                    // failed reply leaves the flag as it was.
                    imageFlipped ^= result == 0;
                    break;
                case CMD_REQ_VID_ENC_CAPTURE:
                    if (result == 0) {
                        photos.add(new AlbumFile(json.getString("FILE"), AlbumFile.TYPE_PHOTO, true));
                    }
                    break;
                case CMD_REQ_VID_ENC_START:
                    // A failed start leaves recording false, so the start button shows again.
                    recording = result == 0;
                    if (recording) {
                        // The timer counts from the moment the confirming reply arrives.
                        recordingTimer.setBase(SystemClock.elapsedRealtime());
                        recordingTimer.start();
                    }
                    showRecordState();
                    break;
                case CMD_REQ_VID_ENC_STOP:
                    // Cleared whatever RESULT says; showRecordState then also hides the pending
                    // spinner.
                    recording = false;
                    recordingTimer.stop();
                    showRecordState();
                    break;
                default:
                    // Other commands return here, so they never raise the failure toast below.
                    return;
            }
            if (result != 0) {
                // For example, a capture reply whose RESULT equals the SD_IS_PLUG_OUT ordinal adds
                // no photo and shows the no-card message; any other nonzero RESULT shows the
                // general failure.
                showShortToast(result == Config.CFM_RESULT.MSG_RESPONSE_RESULT_SD_IS_PLUG_OUT.ordinal()
                        ? R.string.fly_no_card : R.string.fly_camera_failed);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "camera reply " + msg + ": " + e);
        }
    }

    private void showRecordState() {
        // Each call hides the stop spinner, which ends the pending state that the stop tap set.
        recordingTimerLayout.setVisibility(recording ? View.VISIBLE : View.GONE);
        ivStartRecord.setVisibility(recording ? View.GONE : View.VISIBLE);
        ivStopRecord.setVisibility(recording ? View.VISIBLE : View.GONE);
        pbStopVideo.setVisibility(View.GONE);
    }

    private void showStorage() {
        CameraInfo info = mainApp.getCameraInfo();
        // Null until the first system parameter reply has been stored on mainApp.
        if (info == null) {
            return;
        }
        // The status is stored as an ordinal of STS_SD; any state other than plugged in shows as
        // no card.
        if (info.getStatus() == CameraInfo.STS_SD.STS_SD_PLUG_IN.ordinal()) {
            // Free and total space are formatted as readable sizes and passed in that order to the
            // format string.
            tvCameraStorageStatus.setText(getString(R.string.fly_storage_format,
                    Formatter.formatFileSize(getActivity(), info.getSdcardFreeSpace()),
                    Formatter.formatFileSize(getActivity(), info.getSdcardTotalSpace())));
        } else {
            tvCameraStorageStatus.setText(R.string.fly_no_card);
        }
    }

    private void showDroneInfo(Object object) {
        if (getView() == null) {
            return;
        }
        if (object instanceof AwlinkBasicInfo) {
            AwlinkBasicInfo info = (AwlinkBasicInfo) object;
            // Stored on mainApp so that other code, such as the takeoff button here, reads the
            // last status.
            mainApp.setBasicInfo(info);
            mainApp.setStatus(info.getStatus());
            // The power value is used directly as the drawable level and in the label.
            ivDronePowerStatus.setImageLevel(info.getPower());
            tvDronePowerStatus.setText(getString(R.string.fly_power_format, info.getPower()));
            ivTakeoffOrLand.setImageResource(info.getStatus() == AwlinkStatus.flying
                    ? R.drawable.ic_fly_land : R.drawable.ic_fly_take_off);
            WifiManager wifiManager = (WifiManager) mainApp.getSystemService(Context.WIFI_SERVICE);
            // The Wi-Fi strength comes from the phone's connection, not from the bean, and is
            // mapped to one of the levels 0 to 3.
            ivWifiSignalStatus.setImageLevel(WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 4));
        } else if (object instanceof AwlinkVersionInfo) {
            mainApp.setVersionInfo((AwlinkVersionInfo) object);
        } else if (object instanceof AwlinkSensorStatusInfo) {
            AwlinkSensorStatusInfo info = (AwlinkSensorStatusInfo) object;
            MyApplication.setSensorStatusInfo(info);
            // Only a report after a calibration tap shows the toast, and it shows only once.
            if (calibrating && info.isCalibrated()) {
                calibrating = false;
                showShortToast(R.string.fly_calibrated);
            }
        }
    }

    /**
     * Shows a tutorial mask over the screen and the sticks; 0 means the task's last step is done.
     * The familiar task's masks explain and go on with a tap anywhere, the other tasks' masks go on
     * with a tap on their target.
     */
    private void showMask(int layoutID) {
        maskLayoutID = layoutID;
        // Zero hides both the mask container and the stick cover and ends the task.
        int visibility = layoutID == 0 ? View.GONE : View.VISIBLE;
        maskContainer.setVisibility(visibility);
        rockViewRootMask.setVisibility(visibility);
        if (layoutID == 0) {
            ((FlyControlActivity) getActivity()).setExit(tutorialEntity.getId());
            return;
        }
        Fragment mask;
        // The familiar task's MaskFragment names the next layout itself; other tasks'
        // TaskMaskFragment only reports next or finish, and the next layout is derived from
        // maskLayoutID.
        if (tutorialEntity.getId() == InteractiveTutorialActivity.TASK_ID_FAMILIAR) {
            MaskFragment maskFragment = MaskFragment.newInstance(layoutID);
            maskFragment.setCallback(new MaskFragment.OnNextViewClickCallback() {
                @Override
                public void onNext(int nextViewID) {
                    showMask(nextViewID);
                }
            });
            mask = maskFragment;
        } else {
            TaskMaskFragment taskMaskFragment = TaskMaskFragment.newInstance(layoutID);
            taskMaskFragment.setCallback(new TaskMaskFragment.OnNextViewClickCallback() {
                @Override
                public void onNext() {
                    showMask(TutorialLayoutResConstant.getNextLayoutID(maskLayoutID));
                }

                @Override
                public void onFinish() {
                    showMask(0);
                }
            });
            mask = taskMaskFragment;
        }
        // replace removes the previous step's mask, so only one mask shows at a time.
        getChildFragmentManager().beginTransaction().replace(R.id.maskContainer, mask).commit();
    }
}
