/*
 * Runs the app's home screen. Its buttons open the album, tutorials, PDF guides, settings, upgrade
 * and about pages, and it tracks whether the phone's Wi-Fi is on the drone's network and whether a
 * command session has been set up. A connect starts 3000 ms after such Wi-Fi is found, either at
 * creation or through the connectivity receiver: a 10 s timeout Timer is armed and InitThread
 * waits for TachControl's socket, then sends a request. Replies come back through upData as
 * handler messages. A good parameter reply triggers a date-time set, a good date-time reply marks
 * the device connected, and any failure or the timeout marks it failed. View changes and local
 * status broadcasts run through MainHandler, and devConnectStatus is the state shared by the
 * worker threads, the receiver and the handler.
 */
package com.dravenor.kudroneThieye.activity.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.activity.aboutUs.AboutUsActivity;
import com.dravenor.kudroneThieye.activity.album.AlbumActivity;
import com.dravenor.kudroneThieye.activity.flyControl.FlyControlActivity;
import com.dravenor.kudroneThieye.activity.setting.SettingActivity;
import com.dravenor.kudroneThieye.activity.showPdf.ShowPdfActivity;
import com.dravenor.kudroneThieye.activity.tutorial.InteractiveTutorialActivity;
import com.dravenor.kudroneThieye.activity.upgrade.UpgradeAndUpdateActivity;
import com.dravenor.kudroneThieye.base.FragmentActivityBaseSimple;
import com.dravenor.kudroneThieye.constant.Constant;
import com.dravenor.kudroneThieye.transplantM.camera.CmdResultParser;
import com.dravenor.kudroneThieye.transplantM.contants.Config;
import com.dravenor.kudroneThieye.transplantM.controlHandler.ClientController;
import com.dravenor.kudroneThieye.transplantM.controlHandler.TachControl;
import com.dravenor.kudroneThieye.transplantM.model.CameraInfo;
import com.dravenor.kudroneThieye.transplantM.util.JsonUtil;
import com.dravenor.kudroneThieye.utils.ActivityUtils;
import com.dravenor.kudroneThieye.utils.LogUtils;
import com.dravenor.kudroneThieye.widget.CirclePointLoadingView;
import com.dravenor.kudroneThieye.widget.MagicTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainLomoActivity extends FragmentActivityBaseSimple implements ClientController {
    private static final String TAG = "MainLomoActivity";

    static {
        // Loaded once when the class is first initialized, before any instance exists; if a
        // library cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class
        // cannot be used.
        System.loadLibrary("avutil-55");
        System.loadLibrary("swscale-4");
        System.loadLibrary("swresample-2");
        System.loadLibrary("avcodec-57");
        System.loadLibrary("avformat-57");
        System.loadLibrary("avfilter-6");
        System.loadLibrary("gnustl_shared"); //加载共享库gnustl
        System.loadLibrary("live555"); //加载动态库live555
        System.loadLibrary("Mp4v2");//加载动态库
        System.loadLibrary("main");
    }

    /**
     * Action of the local broadcast that carries devConnectStatus under the
     * WIFI_IS_CONNECTED_TO_DRONE extra; the value put there is an int status code.
     */
    public static final String LOCAL_BROADCAST = "com.dravenor.kudroneThieye.connectivity.change.LOCAL_BROADCAST";
    public static final String WIFI_IS_CONNECTED_TO_DRONE = "wifi_is_connected_to_drone";

    /**
     * Received by the receiver registered in onCreate; any sender of this action makes the
     * activity finish.
     */
    public static final String FINISH_MAIN_ACTIVITY = "com.dravenor.kudroneThieye.FINISH_MAIN_ACTIVITY";

    public static final int OPT_TOTAL_EXIT = 1;   //全部退出
    public static final int OPT_WIFI_STATUS_BROADCAST = 2;
    public static final int OPT_CONNECT_VIEW_REFRESH = 3;
    public static final int OPT_TOAST_CONNECT_MESSAGE = 4;
    public static final int OPT_START_9611M_CONNECTION = 5;
    public static final int OPT_STOP_9611M_CONNECTION = 6;
    public static final int OPT_9611M_CONNECTION_TIMEOUT = 7;
    public static final int OPT_SHOW_SERIES_MISMATCH = 8;

    /**
     * Codes 1 to 8 are posted by this activity's own steps; 21, 22, 51 and 52 come from command
     * replies in upData, and 52 also from a failed send in startTcpTimeThread.
     */
    private static final int MSG_CMD_REQ_DATE_TIME_SET = 51;
    private static final int MSG_CMD_REQ_DATE_TIME_SET_FAIL = 52;

    protected static final int MSG_CMD_REQ_SYS_PARAM_GET = 21;
    protected static final int MSG_CMD_REQ_SYS_PARAM_GET_FAIL = 22;

    @BindView(R.id.freeFlight)
    TextView mFreeFlight;
    @BindView(R.id.freeFlightDisabled)
    TextView mFreeFlightDisabled;
    @BindView(R.id.connectLoadingView)
    CirclePointLoadingView connectLoading;

    /**
     * Last Wi-Fi result the receiver acted on; a connect is started or stopped only when a fresh
     * check differs from it.
     */
    private boolean wifiHasConnectedToDrone = false;
    /**
     * One of the Constant.DEV_* states; volatile because InitThread writes it off the main thread
     * while the handler and onClick read it.
     */
    private volatile int devConnectStatus = Constant.DEV_CONNECT_INIT;
    private boolean needShowSeriesNotSupportDialog = false;
    private Handler mainHandler;

    /**
     * A single 2000 ms window used both for the back-press exit and for ignoring rapid clicks in
     * onClick.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long exitTime = 0;
    IntentFilter mFilter;
    /**
     * Time of the last accepted click, shared by all buttons, so one accepted click blocks every
     * button for the window.
     */
    private long lastClickTime = 0;
    private InitThread initThread;

    private TachControl tachControl;
    private LocalBroadcastManager localBroadcastManager;
    private Timer connectFailedTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_lomo);
        ButterKnife.bind(this);

        mainHandler = new MainHandler(this);

        // Read before this activity checks Wi-Fi itself: the application keeps this flag across
        // activities, and this activity sets it true only after the date-time reply succeeds.
        final boolean prewifiHasConnectedToDrone = mainApp.isWifiHasConnectedToDrone();
        wifiHasConnectedToDrone = hasWifiConnectedToDrone();

        // Later connectivity broadcasts are compared against wifiHasConnectedToDrone, already set
        // above, so an unchanged network starts no second connect.
        initBroadcastReceiver();

        tachControl = TachControl.getControl();
        // A connect is scheduled here only on a fresh start on the drone's Wi-Fi; if a finished
        // connect is recorded and Wi-Fi is still on the drone, the status stays DEV_CONNECT_INIT
        // and nothing is sent.
        if(!prewifiHasConnectedToDrone){
            // 未连接过
            if (wifiHasConnectedToDrone){
                devConnectStatus = Constant.DEV_CONNECTING;
                mainHandler.sendMessage(mainHandler.obtainMessage(MainLomoActivity.OPT_CONNECT_VIEW_REFRESH));
                LogUtils.d("------ 主页初始化时，开始连接设备 ------");
                // The connect starts 3000 ms later through OPT_START_9611M_CONNECTION; if Wi-Fi
                // drops first, the receiver removes this message so the connect never starts.
                mainHandler.sendMessageDelayed(mainHandler.obtainMessage(MainLomoActivity.OPT_START_9611M_CONNECTION), 3000L);
            }else{
                // 未连接wifi
                mainApp.setWifiHasConnectedToDrone(false);
                if(needShowSeriesNotSupportDialog) {
                    mainHandler.sendMessage(mainHandler.obtainMessage(OPT_SHOW_SERIES_MISMATCH));
                }
            }
        }else{
            // 已连接过
            if (!wifiHasConnectedToDrone){
                // 连接过，但当前wifi未连接
                mainApp.setWifiHasConnectedToDrone(false);
                if(needShowSeriesNotSupportDialog) {
                    mainHandler.sendMessage(mainHandler.obtainMessage(OPT_SHOW_SERIES_MISMATCH));
                }
            }
        }

        // Runs on every creation; permissions already granted are skipped, so a repeat start asks
        // only for the missing ones.
        getPermissions();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within MIN_CLICK_DELAY_TIME exit. A press at t shows the toast and a
        // second at t+1500 ms exits, but one at t+2500 ms only shows the toast again and restarts
        // the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  //按下的如果是BACK
            if ((System.currentTimeMillis() - exitTime) > MIN_CLICK_DELAY_TIME) {
                showShortToast(getString(R.string.main_press_again_exit));
                exitTime = System.currentTimeMillis();
            } else {
                mainHandler.sendMessage(mainHandler.obtainMessage(OPT_TOTAL_EXIT));
                connectLoading.stop();
                // Stops the spinner and finishes right after queuing the exit, then System.exit(0)
                // ends the process on this call.
                finish();
                System.exit(0);
            }
            // The back key is consumed in both branches, so the default back handling never runs
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({
            R.id.tv_album
            , R.id.tv_tutorial
            , R.id.tv_novice
            , R.id.ll_guide
            , R.id.ll_safetyWarning
            , R.id.ll_specialFlightStatus
            , R.id.ll_setting
            , R.id.ll_upgrade
            , R.id.ll_aboutUs
            , R.id.freeFlight
            , R.id.freeFlightDisabled
    })
    public void onClick(View view) {
        Intent intent;
        long currentTimeMillis = System.currentTimeMillis();
        // Clicks within 2000 ms of the last accepted one are dropped whole, on any button. A click
        // at t is handled, one at t+1000 ms is ignored, and one at t+2500 ms is handled.
        if (currentTimeMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTimeMillis;
            switch (view.getId()) {
                case R.id.tv_album:
                    startActivity(AlbumActivity.class);
                    break;
                case R.id.tv_tutorial:
                    startActivity(InteractiveTutorialActivity.class);
                    break;
                case R.id.tv_novice:
                    // All four PDF entries open ShowPdfActivity and differ only in the type passed
                    // under ASSET_PDF_KEY.
                    intent = new Intent(this, ShowPdfActivity.class);
                    intent.putExtra(ShowPdfActivity.ASSET_PDF_KEY, ShowPdfActivity.TYPE_MUST_SEE);
                    startActivity(intent);
                    break;
                case R.id.ll_guide:
                    intent = new Intent(this, ShowPdfActivity.class);
                    intent.putExtra(ShowPdfActivity.ASSET_PDF_KEY, ShowPdfActivity.TYPE_SHOW_GUIDE);
                    startActivity(intent);
                    break;
                case R.id.ll_safetyWarning:
                    intent = new Intent(this, ShowPdfActivity.class);
                    intent.putExtra(ShowPdfActivity.ASSET_PDF_KEY, ShowPdfActivity.TYPE_SHOW_SAFETY);
                    startActivity(intent);
                    break;
                case R.id.ll_specialFlightStatus:
                    intent = new Intent(this, ShowPdfActivity.class);
                    intent.putExtra(ShowPdfActivity.ASSET_PDF_KEY, ShowPdfActivity.TYPE_SHOW_EMERGENCY);
                    startActivity(intent);
                    break;
                case R.id.ll_setting:
                    startActivity(SettingActivity.class);
                    break;
                case R.id.ll_upgrade:
                    startActivity(UpgradeAndUpdateActivity.class);
                    break;
                case R.id.ll_aboutUs:
                    startActivity(AboutUsActivity.class);
                    break;
                case R.id.freeFlight:
                    mFreeFlight.setEnabled(false);
                    // From SDK level 27, the flight screen starts only when coarse location is
                    // granted; otherwise a dialog offers the app's settings page.
                    if (Build.VERSION.SDK_INT >= 27 && lacksPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        showNeedPermissionDialog();
                    } else {
                        startActivity(FlyControlActivity.class);
                    }
                    mFreeFlight.setEnabled(true);
                    break;
                case R.id.freeFlightDisabled:
                    // The disabled button is visible only in DEV_CONNECT_FAILED, where a tap
                    // repeats the failure toast; in other states the tap does nothing.
                    if (devConnectStatus == Constant.DEV_CONNECT_FAILED) {
                        showShortToast(getString(R.string.main_connecting_failed));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Changes views, so worker threads reach it only through OPT_CONNECT_VIEW_REFRESH. Only
     * DEV_CONNECT_FAILED swaps the enabled button for the disabled one, and only DEV_CONNECTING
     * runs the spinner.
     */
    private void refreshConnectStatusView() {
        switch (devConnectStatus) {
            case Constant.DEV_CONNECT_INIT: //无wifi/未连接
                mFreeFlight.setVisibility(View.VISIBLE);
                mFreeFlightDisabled.setVisibility(View.GONE);
                connectLoading.stop();
                break;
            case Constant.DEV_CONNECTING: //加载中
                mFreeFlight.setVisibility(View.VISIBLE);
                mFreeFlightDisabled.setVisibility(View.GONE);
                connectLoading.start();
                break;
            case Constant.DEV_CONNECTED: //已连接
                mFreeFlight.setVisibility(View.VISIBLE);
                mFreeFlightDisabled.setVisibility(View.GONE);
                connectLoading.stop();
                break;
            case Constant.DEV_CONNECT_FAILED: //连接失败
                mFreeFlight.setVisibility(View.GONE);
                mFreeFlightDisabled.setVisibility(View.VISIBLE);
                connectLoading.stop();
                break;
            default:
                break;
        }
    }

    /**
     * Only the two final states produce a toast; DEV_CONNECT_INIT and DEV_CONNECTING stay silent.
     */
    private void toastConnectResultMessage() {
        switch (devConnectStatus) {
            case Constant.DEV_CONNECTED:
                showShortToast(getString(R.string.main_connected_success));
                break;
            case Constant.DEV_CONNECT_FAILED:
                showShortToast(getString(R.string.main_connecting_failed));
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when Wi-Fi is enabled and the phone's address shares its first three
     * groups with the fixed drone address; any host number on that subnet matches. It clears
     * needShowSeriesNotSupportDialog on every call, before any Wi-Fi test.
     */
    private boolean hasWifiConnectedToDrone() {
        needShowSeriesNotSupportDialog = false;
        WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiMgr && wifiMgr.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            String name = "" + wifiInfo.getSSID();
            String ipAddress = intToIp(wifiInfo.getIpAddress());
            LogUtils.d("Get current ip = " + ipAddress + ", SSID = " + name);
            if (ipAddress.length() > 0) {
                // Cuts at the last dot and appends .1 before comparing. intToIp always yields four
                // dot-separated groups, so lastIndexOf finds a dot here.
                String ipAddressCheck = ipAddress.substring(0, ipAddress.lastIndexOf(".")) + ".1";
                if (ipAddressCheck.equals("192.168.100.1")) {// 判断是否属于9611设备
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * WifiInfo holds the first group in the lowest byte, so bytes a, b, c, d taken from low to
     * high print as a.b.c.d. Each & 0xFF also drops the sign bits brought in by the shifts.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Waits for TachControl's socket, then sends one system-parameter request, or the time when the
     * drone has already answered that request on this socket. The reply arrives later through
     * upData.
     */
    private class InitThread extends Thread {
        /**
         * Cleared from the main thread through setTag and read on each loop pass here, hence
         * volatile.
         */
        private volatile boolean isTag = true;
        /**
         * True when TachControl reported no connect at start, so the system-parameter request is
         * sent; false skips straight to the time set.
         */
        private boolean isInit;

        public InitThread(boolean isInit) {
            this.isInit = isInit;
        }

        public void setTag(boolean tag) {
            this.isTag = tag;
        }

        @Override
        public void run() {
            while (isTag) {
                // Polls the socket once a second until it is up; an interrupt from stopInitThread
                // ends the thread during the sleep.
                if (!tachControl.isConnectSocket()) {
                    LogUtils.d("Thread is alive! isConnectSocket");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        isTag = false;
                        return;
                    }
                    continue;
                }
                if (isInit) {//待优化，初始化执行
                    String msg = JsonUtil.creatJson(Config.SEQ_CMD.CMD_REQ_SYS_PARAM_GET.ordinal(), -1);
                    // A true result ends the loop without touching the status; the status changes
                    // only when a reply reaches upData or the 10 s timeout fires.
                    if (tachControl.testCmd(msg)) {
                        LogUtils.d("Connect successed!");
                        isTag = false;
                    } else {
                        LogUtils.d("Connect failed!");
                        // Runs on this worker thread, so the view is updated only through the
                        // posted messages. The loop ends here, with no second request.
                        devConnectStatus = Constant.DEV_CONNECT_FAILED;
                        mainHandler.sendMessage(mainHandler.obtainMessage(OPT_CONNECT_VIEW_REFRESH));
                        mainHandler.sendMessage(mainHandler.obtainMessage(OPT_WIFI_STATUS_BROADCAST, devConnectStatus));
                        mainHandler.sendMessage(mainHandler.obtainMessage(OPT_STOP_9611M_CONNECTION));
                        mainHandler.sendMessage(mainHandler.obtainMessage(OPT_TOAST_CONNECT_MESSAGE));
                        isTag = false;
                    }
                } else {
                    // The drone already answered on this socket: the connect goes on with the time.
                    isTag = false;
                    startTcpTimeThread();
                }
            }
        }
    }

    /**
     * Runs on the Timer's own thread, so it only posts a message and the handler applies the
     * failure on the main thread.
     */
    class ConnectTimeOutTask extends TimerTask {
        @Override
        public void run() {
            mainHandler.sendMessage(mainHandler.obtainMessage(OPT_9611M_CONNECTION_TIMEOUT));
        }
    }

    /**
     * Static with a weak reference, so delayed messages such as the 3000 ms start do not keep a
     * closed activity alive. Messages for a destroyed or finishing activity are dropped.
     */
    static class MainHandler extends Handler {
        WeakReference<MainLomoActivity> mActivity;

        public MainHandler(MainLomoActivity activity) {
            mActivity = new WeakReference<MainLomoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MainLomoActivity ac = mActivity.get();
            if (null == ac) {
                return;
            }
            if (ac.isDestroyed() || ac.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MainLomoActivity.OPT_WIFI_STATUS_BROADCAST: {
                    if (msg.obj != null) {
                        // obj is the status boxed by obtainMessage; a message without obj is
                        // ignored.
                        int deviceStatus = (int) msg.obj;
                        Intent localIntent = new Intent(MainLomoActivity.LOCAL_BROADCAST);
                        localIntent.putExtra(MainLomoActivity.WIFI_IS_CONNECTED_TO_DRONE, deviceStatus);
                        ac.localBroadcastManager.sendBroadcast(localIntent);
                    }
                    break;
                }
                case OPT_TOTAL_EXIT:
                    ac.exitAll();
                    break;
                // A timeout, a failed parameter reply and a failed or unsent time set all end the
                // attempt the same way. The timer and InitThread stop, and the state becomes
                // DEV_CONNECT_FAILED, which is shown, broadcast and toasted.
                case OPT_9611M_CONNECTION_TIMEOUT:
                case MSG_CMD_REQ_SYS_PARAM_GET_FAIL:
                case MSG_CMD_REQ_DATE_TIME_SET_FAIL: {
                    ac.stopConnectFailedTimer();
                    ac.devConnectStatus = Constant.DEV_CONNECT_FAILED;
                    ac.refreshConnectStatusView();
                    Intent localIntent = new Intent(MainLomoActivity.LOCAL_BROADCAST);
                    localIntent.putExtra(MainLomoActivity.WIFI_IS_CONNECTED_TO_DRONE, ac.devConnectStatus);
                    ac.localBroadcastManager.sendBroadcast(localIntent);
                    ac.stopInitThread();
                    ac.toastConnectResultMessage();
                    break;
                }
                // Last step of the handshake: only this reply marks the device connected and
                // records it in the application, which onCreate reads on the next start.
                case MSG_CMD_REQ_DATE_TIME_SET: {
                    ac.stopConnectFailedTimer();
                    ac.devConnectStatus = Constant.DEV_CONNECTED;
                    ac.refreshConnectStatusView();
                    ac.mainApp.setWifiHasConnectedToDrone(true);
                    Intent localIntent = new Intent(MainLomoActivity.LOCAL_BROADCAST);
                    localIntent.putExtra(MainLomoActivity.WIFI_IS_CONNECTED_TO_DRONE, ac.devConnectStatus);
                    ac.localBroadcastManager.sendBroadcast(localIntent);
                    ac.stopInitThread();
                    ac.toastConnectResultMessage();
                    break;
                }
                case MSG_CMD_REQ_SYS_PARAM_GET: {//连接成功后需要做的动作，发送时间
                    ac.startTcpTimeThread();

                    // Stores the object parsed in upData in both application fields; the timeout
                    // keeps running until the time-set reply arrives.
                    ac.mainApp.setCameraInfo((CameraInfo) msg.obj);
                    ac.mainApp.setLocalCameraInfo((CameraInfo) msg.obj);
                    break;
                }
                case MainLomoActivity.OPT_CONNECT_VIEW_REFRESH: {
                    ac.refreshConnectStatusView();
                    break;
                }
                case MainLomoActivity.OPT_TOAST_CONNECT_MESSAGE: {
                    ac.toastConnectResultMessage();
                    break;
                }
                case MainLomoActivity.OPT_START_9611M_CONNECTION: {
                    // Arms the 10 s timeout before the thread starts, so a socket that never comes
                    // up still ends in DEV_CONNECT_FAILED.
                    ac.startConnectFailedTimer();
                    ac.startInitThread();
                    break;
                }
                case MainLomoActivity.OPT_STOP_9611M_CONNECTION: {
                    ac.stopInitThread();
                    break;
                }
                case MainLomoActivity.OPT_SHOW_SERIES_MISMATCH: {
                    ac.showSeriesMismatchDialog();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * One receiver handles both connectivity changes and the finish request, and onDestroy
     * unregisters it. localBroadcastManager is set here for the handler's status broadcasts.
     */
    private void initBroadcastReceiver() {
        mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(FINISH_MAIN_ACTIVITY);
        registerReceiver(mReceiver, mFilter);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // No early return here, but an intent carries one action, so a finish intent skips the
            // connectivity check below.
            if(FINISH_MAIN_ACTIVITY.equals(intent.getAction())){
                finish();
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return;
                }
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                boolean nowWifiStatus;
                // Only an active, connected Wi-Fi network is checked against the drone address;
                // mobile data or no network counts as off.
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    nowWifiStatus = hasWifiConnectedToDrone();
                } else {
                    nowWifiStatus = false;
                }
                // Nothing happens when the result is unchanged, so repeated broadcasts for the
                // same network start no new connect.
                if (wifiHasConnectedToDrone != nowWifiStatus) {//wifi状态变化
                    wifiHasConnectedToDrone = nowWifiStatus;
                    if (nowWifiStatus) {//wifi开启
                        devConnectStatus = Constant.DEV_CONNECTING;
                        mainHandler.sendMessage(mainHandler.obtainMessage(OPT_WIFI_STATUS_BROADCAST, devConnectStatus));
                        mainHandler.sendMessage(mainHandler.obtainMessage(OPT_CONNECT_VIEW_REFRESH));
                        LogUtils.d("------ WIFI变化时，开始连接设备 ------");
                        // Points TachControl's replies at this activity again before the connect,
                        // as onResume does.
                        tachControl.setClientController(MainLomoActivity.this);
                        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(OPT_START_9611M_CONNECTION), 3000L);

                    } else {// wifi关闭
                        // A connect that has not started yet is dropped, and a running one loses
                        // its timeout.
                        mainHandler.removeMessages(OPT_START_9611M_CONNECTION);
                        stopConnectFailedTimer();
                        mainHandler.sendMessage(mainHandler.obtainMessage(OPT_STOP_9611M_CONNECTION));
                        // Returns to DEV_CONNECT_INIT, which shows the enabled button with no
                        // spinner, whether the last state was failed or connected.
                        devConnectStatus = Constant.DEV_CONNECT_INIT;
                        mainHandler.sendMessage(mainHandler.obtainMessage(OPT_WIFI_STATUS_BROADCAST, devConnectStatus));
                        mainHandler.sendMessage(mainHandler.obtainMessage(OPT_CONNECT_VIEW_REFRESH));
                        // Clearing the application flag makes the next onCreate on the drone's
                        // Wi-Fi start a fresh connect.
                        mainApp.setWifiHasConnectedToDrone(false);
                    }
                }

                if(needShowSeriesNotSupportDialog) {
                    mainHandler.sendMessage(mainHandler.obtainMessage(OPT_SHOW_SERIES_MISMATCH));
                }
            }
        }
    };

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;


    @TargetApi(23)
    private void getPermissions() {
        // Runtime permissions exist from API level 23; earlier versions grant them at install
        // time, so nothing is asked.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<>();

            // 读存储卡的内容
            if (addPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.READ_EXTERNAL_STORAGE Deny \n";
            }

            // 挂载、反挂载外部文件系统
            if (addPermission(permissions, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS)) {
                permissionInfo += "Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS Deny \n";
            }

            // 写外部存储器
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }

            // 允许连接/断开WiFi  获取WiFi状态
            if (addPermission(permissions, Manifest.permission.ACCESS_NETWORK_STATE)) {
                permissionInfo += "Manifest.permission.ACCESS_NETWORK_STATE Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.ACCESS_WIFI_STATE)) {
                permissionInfo += "Manifest.permission.ACCESS_WIFI_STATE Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.CHANGE_WIFI_STATE)) {
                permissionInfo += "Manifest.permission.CHANGE_WIFI_STATE Deny \n";
            }

            // 允许程序连接网络，进行网络操作
            if (addPermission(permissions, Manifest.permission.INTERNET)) {
                permissionInfo += "Manifest.permission.INTERNET Deny \n";
            }
            // 读系统日志
            if (addPermission(permissions, Manifest.permission.READ_LOGS)) {
                permissionInfo += "Manifest.permission.READ_LOGS Deny \n";
            }
            // 允许程序修改全局系统设置
            if (addPermission(permissions, Manifest.permission.WRITE_SETTINGS)) {
                permissionInfo += "Manifest.permission.WRITE_SETTINGS Deny \n";
            }

            // 允许应用程序访问身体传感器，如心率跳动
            if (addPermission(permissions, Manifest.permission.BODY_SENSORS)) {
                permissionInfo += "Manifest.permission.BODY_SENSORS \n";
            }

            // 震动
            if (addPermission(permissions, Manifest.permission.VIBRATE)) {
                permissionInfo += "Manifest.permission.VIBRATE \n";
            }

            // 录音
            if (addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {
                permissionInfo += "Manifest.permission.RECORD_AUDIO \n";
            }

            // 获取大概的、精准的位置(基站定位)
            if (addPermission(permissions, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissionInfo += "Manifest.permission.ACCESS_COARSE_LOCATION \n";
            }
            // 获取大概的、精准的位置(GPS定位)
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionInfo += "Manifest.permission.ACCESS_FINE_LOCATION \n";
            }

            // Only permissions that addPermission put in the list are requested, all in one system
            // dialog; when none was added, no request is made.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }


    /**
     * 权限检测，返回true：已经获取权限或需要向用户说明理由；返回false：未获取权限，加入待请求列表
     */
    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // shouldShowRequestPermissionRationale is true after an earlier denial without "don't ask
        // again", so such permissions are not requested again here.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The results are only logged and a denial changes nothing here; the freeFlight button
        // checks coarse location again on each tap.
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                LogUtils.d("0");
                for (int i = 0; i < permissions.length; i++) {
                    LogUtils.d(i + " --  " + permissions[i]);
                }
                for (int i = 0; i < grantResults.length; i++) {
                    LogUtils.d(i + " --  " + grantResults[i]);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 缺少权限
     *
     * @return 是否缺少权限
     */
    public static boolean lacksPermissions(Context context, ArrayList<String> permissions) {
        // Returns at the first denied permission; an empty list yields false.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否缺少权限
     */
    private static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }


    /**
     * Only the confirm button leads to the settings page, while close and cancel just dismiss.
     * Touches outside are ignored, so one of the three controls must be used.
     */
    private void showNeedPermissionDialog() {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        View newView = getLayoutInflater().inflate(R.layout.dialog_common_use_2, null);
        ImageView closeView = newView.findViewById(R.id.iv_close);
        TextView tvTitle = newView.findViewById(R.id.title);
        TextView tvContent = newView.findViewById(R.id.content);
        TextView tvLeft = newView.findViewById(R.id.tv_cancel);
        MagicTextView tvRight = newView.findViewById(R.id.tv_confirm);
        tvTitle.setText(getString(R.string.main_permission_location_request_title));
        tvContent.setText(getString(R.string.main_permission_location_request_desc));
        tvRight.setText(getString(R.string.main_permission_location_request_goto));
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gotoDetailsSettings();
            }
        });
        //控制点击对话框之外时无法关闭对话框
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(newView);
        dialog.show();
    }

    /**
     * Opens this app's details page, named by the package URI. NO_HISTORY keeps that page off the
     * back stack once left, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
     */
    private void gotoDetailsSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + this.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        // Re-registers this activity as the receiver of TachControl's replies each time it comes
        // to the front.
        tachControl.setClientController(this);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // The null check and reset keep a second pass from unregistering twice.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Stops the timeout and the worker so neither posts more messages; the handler also drops
        // late ones by checking isDestroyed.
        stopConnectFailedTimer();
        stopInitThread();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Creates a new one-shot Timer each time, cancelling the one before. If no result arrives
     * within 10000 ms, ConnectTimeOutTask marks the connect as failed.
     */
    private void startConnectFailedTimer() {
        // Cancels any earlier timer first, so at most one timeout is pending.
        stopConnectFailedTimer();
        connectFailedTimer = new Timer();
        try {
            connectFailedTimer.schedule(new ConnectTimeOutTask(), 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopConnectFailedTimer() {
        try {
            if (connectFailedTimer != null) {
                connectFailedTimer.cancel();

                // A cancelled Timer cannot be scheduled again, so the next start builds a new one.
                connectFailedTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void exitAll() {
        stopInitThread();
        // Ends the whole process, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private Dialog seriesMismatchDialog = null;
    private void showSeriesMismatchDialog() {
        // 保证只有在前台界面才需要弹窗
        if((null == seriesMismatchDialog || !seriesMismatchDialog.isShowing()) &&
                ActivityUtils.isForeground(this, MainLomoActivity.class.getName()) ) {
            seriesMismatchDialog = new Dialog(this, R.style.Dialog);
            View newView = getLayoutInflater().inflate(R.layout.dialog_common_use_3, null);
            TextView tvTitle = newView.findViewById(R.id.title);
            TextView tvContent = newView.findViewById(R.id.content);
            ImageView closeView = newView.findViewById(R.id.iv_close);
            MagicTextView tvRight = newView.findViewById(R.id.tv_confirm);
            tvTitle.setText(getString(R.string.main_series_mismatch_title));
            tvContent.setText(getString(R.string.main_series_mismatch_description));
            tvRight.setText(getString(R.string.confirm));
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    seriesMismatchDialog.dismiss();
                    needShowSeriesNotSupportDialog = false;
                    seriesMismatchDialog = null;
                }
            });
            tvRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    seriesMismatchDialog.dismiss();
                    needShowSeriesNotSupportDialog = false;
                    seriesMismatchDialog = null;
                }
            });
            //控制点击对话框之外时无法关闭对话框
            seriesMismatchDialog.setCanceledOnTouchOutside(false);
            seriesMismatchDialog.setContentView(newView);
            seriesMismatchDialog.show();
        }else{
            needShowSeriesNotSupportDialog = false;
        }
    }

    private void stopInitThread() {
        if (initThread != null) {
            LogUtils.e(TAG, "stopInitThread");
            // setTag stops the loop at its next check, and interrupt wakes a thread in its 1000 ms
            // sleep so it ends at once.
            initThread.setTag(false);
            initThread.interrupt();
            initThread = null;
        }
    }

    private void startInitThread() {
        // Keeps at most one InitThread running.
        stopInitThread();
        // isInit is the opposite of TachControl.isConnect(): a fresh session starts with the
        // parameter request, and one already set up goes straight to the time set.
        initThread = new InitThread(!this.tachControl.isConnect());
        initThread.start();
    }


    @Override
    public void upData(String msg) {

        // Two fixed status strings are logged and ignored. Other text is parsed as JSON whose CMD
        // and RESULT are numeric strings, and only parameter and time-set replies are posted, with
        // RESULT 0 meaning success and its value copied to arg1.
        LogUtils.d("upData:" + msg);
        if (msg.equals("tcp_fail_receive")) {
            LogUtils.d("Receive msg TCP_FAIL_RECEIVE.");
            return;
        } else if (msg.equals("sdcard_update")) {
            LogUtils.d("Receive msg SDCARD_UPDATE.");
            return;
        }
        try {
            JSONObject json = new JSONObject(msg);
            // A missing key, non-numeric text or a CMD past the end of SEQ_CMD throws, and the
            // catch below logs and drops that reply.
            int seq = Integer.valueOf(json.getString("CMD"));
            int result = Integer.valueOf(json.getString("RESULT"));
            Message message = null;

            // CMD is read as a SEQ_CMD ordinal, the same index the requests are built with.
            Config.SEQ_CMD actionType = Config.SEQ_CMD.values()[seq];
            boolean needSend = true;
            message = mainHandler.obtainMessage();
            switch (actionType) {
                case CMD_REQ_SYS_PARAM_GET: {//连接成功后需要做的动作，发送设置时间
                    // Parsed whatever RESULT says, so a failed reply also carries an object; the
                    // handler reads obj only on success.
                    message.obj = CmdResultParser.parseSystemParameters(json);
                    message.what = result == 0 ? MSG_CMD_REQ_SYS_PARAM_GET : MSG_CMD_REQ_SYS_PARAM_GET_FAIL;
                    break;
                }
                case CMD_REQ_DATE_TIME_SET: {
                    message.what = result == 0 ? MSG_CMD_REQ_DATE_TIME_SET : MSG_CMD_REQ_DATE_TIME_SET_FAIL;
                    break;
                }
                default:
                    // Other commands are logged but not posted.
                    needSend = false;
                    break;
            }
            LogUtils.d("seq:"+actionType.toString()+" "+actionType.ordinal());
            if (needSend) {
                message.arg1 = result;
                mainHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "upData: Exception " + e.toString());
        }
    }


    /**
     * Starts a new thread on each call, which builds the time-set request from creatTimeJson and
     * sends it through TachControl.
     */
    private void startTcpTimeThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //tcp网络时，新的设置时间
                String msg = JsonUtil.creatTimeJson(Config.SEQ_CMD.CMD_REQ_DATE_TIME_SET.ordinal());
                LogUtils.d(TAG, "sendStr:" + msg);
                // Only a false return posts the failure; a true one leaves the outcome to the
                // reply in upData or to the timeout.
                if (!tachControl.testCmd(msg)) {
                    mainHandler.sendMessage(mainHandler.obtainMessage(MSG_CMD_REQ_DATE_TIME_SET_FAIL));
                }
            }
        }).start();
    }

}
