/*
 * Runs the install step of the firmware upgrade: it checks the chosen file, uploads it to the
 * camera through UpgradeManager, sends the install command over TachControl and then moves the
 * pager to the done page. Upload callbacks, the device reply in upData and a timed progress thread
 * all post messages to UIHandler, and that handler acts on them. The bar shows timed progress
 * rather than device reports. The done page appears only after the bar has reached 100 and the
 * device has reported success. setFragmentArguments must run first, since it creates the handler
 * and the UpgradeManager and queues the first start.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.base.PageFragment;
import com.dravenor.kudroneThieye.transplantM.contants.Config;
import com.dravenor.kudroneThieye.transplantM.controlHandler.ClientController;
import com.dravenor.kudroneThieye.transplantM.controlHandler.TachControl;
import com.dravenor.kudroneThieye.transplantM.device.UpgradeListener;
import com.dravenor.kudroneThieye.transplantM.device.UpgradeManager;
import com.dravenor.kudroneThieye.transplantM.model.CameraInfo;
import com.dravenor.kudroneThieye.transplantM.util.JsonUtil;
import com.dravenor.kudroneThieye.utils.LogUtils;
import com.dravenor.kudroneThieye.widget.MagicTextView;
import com.dravenor.kudroneThieye.widget.NoScrollViewPager;
import com.dravenor.kudroneThieye.widget.UpgradeInstallProgressBar;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Registered with TachControl as its ClientController, so device replies arrive in upData.
 */
public class InstallFirmwareFragment extends PageFragment implements ClientController {
    public static final String TAG = "FirmwareUpgrade";
    @BindView(R.id.pb_upgrade)
    UpgradeInstallProgressBar pbUpgrade;
    @BindView(R.id.tv_upgrade_notice)
    TextView tvUpgradeNotice;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.ll_action_bar)
    LinearLayout llActionBar; 
    
    @BindView(R.id.tv_pre_install)
    TextView tvPreInstall;

    /**
     * Values for Message.what in UIHandler. Senders elsewhere in this class only post these codes,
     * so the work each one names runs on the handler's thread.
     */
    public static final int OPT_START_UPGRADE = 1;
    public static final int OPT_START_FAKE_PROCESS = 2;
    public static final int OPT_FAKE_PROCESS_DONE = 3;
    public static final int OPT_REFRESH_PROCESS = 4;
    public static final int OPT_UPGRADE_FINISH = 5;
    public static final int OPT_UPGRADE_FAILED = 6;
    public static final int OPT_START_PRE_INSTALL_FLICK = 7;
    public static final int OPT_STOP_PRE_INSTALL_FLICK = 8;
    public static final int OPT_MR100_SEND_UPGRADE_CMD = 9;

    private String firmwarePath = null;
    /**
     * True from a start until the device reports finish or failure. It blocks retry clicks and,
     * with isFakeProcessRuning, decides which of the two completion messages forwards to the done
     * page.
     */
    private boolean isUpgrading = false;
    private boolean isFakeProcessRuning = false;
    /**
     * Last percentage drawn. It starts at -1 so the first update, 0, is always drawn.
     */
    private long currentProcess = -1;

    private UpgradeManager upgradeManager;
    private TachControl tachControl;
    
    private boolean preInstallFlickStarted = false;

    private Handler uiHandler;
    private FakeProcessThread fakeProcessThread = null;

    public static InstallFirmwareFragment newInstance() {
        return new InstallFirmwareFragment();
    }
    
    @Override
    public void setFragmentArguments(Bundle args) {
        // The handler is made here, so nothing can be posted to it before this call.
        uiHandler = new UIHandler(this);

        if (null != args) {
            // A missing key yields an empty path, which checkUpgradeValid rejects.
            firmwarePath = args.getString(FirmwareUpgradeActivity.UPGRADE_FIRMWARE_PATH_KEY, "");
            // The upgrade starts by itself 1000 ms later, with no user action.
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_START_UPGRADE), 1000);
            
            upgradeManager = new UpgradeManager(upgradeListener);
            // This registration routes device replies to upData.
            tachControl.setClientController(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_install_firmware, container, false);
        ButterKnife.bind(this, view);

        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click posts a start only when none is running; the start handling also makes
                // the button unclickable.
                if (!isUpgrading) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(OPT_START_UPGRADE));
                }
            }
        });

        pbUpgrade.setProgress(0);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Because the fragment is retained, the same handler, flags and thread field survive a
        // configuration change.
        setRetainInstance(true);
        tachControl = TachControl.getControl();
    }

    private void doForward(final int position) {
        // The callback is handed to the activity and forSkip is then called. The page at index
        // position - 1 receives the firmware file name under DONE_FIRMWARE_NAME_KEY before the
        // pager switches to it.
        final FirmwareUpgradeActivity activity = (FirmwareUpgradeActivity) getActivity();
        activity.setFragmentForward(new FirmwareUpgradeActivity.FragmentToFragment() {
            @Override
            public void gotoFragment(NoScrollViewPager viewPager) {
                Bundle bundle = new Bundle();
                bundle.putString(FirmwareUpgradeActivity.DONE_FIRMWARE_NAME_KEY, generateFileNameWithExtension(firmwarePath));
                activity.setFragmentArguments(position - 1, bundle);
                viewPager.setCurrentItem(position - 1);
            }
        });
        activity.forSkip();
    }

    /**
     * Valid only when the path is non-empty, the file exists and the file is longer than 10 * 1024
     * = 10240 bytes. A 10240-byte file fails; a 10241-byte file passes.
     */
    private boolean checkUpgradeValid() {
        boolean result = true;
        LogUtils.d(TAG, "Upgrade firmware path: "+firmwarePath);
        if (null != firmwarePath && firmwarePath.length() > 0) {
            File firmwareFile = new File(firmwarePath);

            if (!firmwareFile.exists() || firmwareFile.length() <= 10 * 1024) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * isOn sets both the colour and clickability, and isRetry picks the label: retry text when
     * true, failed text when false. Callers use (false, true) while installing, (true, true) after
     * a failure and (false, false) when the file or SD card is missing.
     */
    private void changeRetryButtonStatus(boolean isOn, boolean isRetry) {
        if (isOn) {
            tvRetry.setTextColor(getResources().getColor(R.color.green_a100));
            tvRetry.setClickable(true);
        } else {
            tvRetry.setTextColor(getResources().getColor(R.color.stpi_default_circle_color));
            tvRetry.setClickable(false);
        }

        if (isRetry) {
            tvRetry.setText(getResources().getString(R.string.settings_upgrade_install_retry));
        } else {
            tvRetry.setText(getResources().getString(R.string.settings_upgrade_failed));
        }
    }

    /**
     * Returns the text after the last '/': "/sdcard/fw/cam.bin" gives "cam.bin". With no '/',
     * lastIndexOf returns -1, so the whole string comes back; a null or empty path gives null.
     */
    private String generateFileNameWithExtension(String path) {
        String result = null;

        if (null != path && path.length() > 0) {
            result = path.substring(path.lastIndexOf("/") + 1);
        }

        return result;
    }

    @Override
    public void onDestroy() {
        // The page is gone for good (it is retained across rotation), so the bar's thread ends
        // with it; UIHandler drops the messages still pending.
        stopFakeProcessThread();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Holds the fragment weakly so delayed messages do not keep it alive. Messages are dropped
     * once it is collected, being removed or has left its activity (an upload may still report).
     * Every state flag is changed only here, on this handler's thread.
     */
    static class UIHandler extends Handler {
        WeakReference<InstallFirmwareFragment> mFragment;

        public UIHandler(InstallFirmwareFragment fragment) {
            mFragment = new WeakReference<InstallFirmwareFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            InstallFirmwareFragment fragment = mFragment.get();

            if (null != fragment) {
                if (!fragment.isRemoving() && null != fragment.getActivity()) {
                    switch (msg.what) {
                    // The bar is reset and the retry button locked before the file check, so a
                    // click cannot queue a second start.
                    case OPT_START_UPGRADE: {
                        fragment.isUpgrading = true;
                        fragment.changeRetryButtonStatus(false, true);
                        fragment.pbUpgrade.setProgress(0);
                        
                        boolean isFirmwarePathValid = fragment.checkUpgradeValid();
                        if (isFirmwarePathValid) {
                            // doMR100Upgrade can still stop at its SD card check.
                            fragment.doMR100Upgrade();
                        } else {
                            fragment.changeRetryButtonStatus(false, false);
                            fragment.showShortToast(fragment.getResources().getString(
                                    R.string.settings_upgrade_firmware_not_exist));
                        }
                        break;
                    }

                    case OPT_START_FAKE_PROCESS:
                        fragment.startFakeProcessThread();
                        break;

                    // This message and OPT_UPGRADE_FINISH form a pair, and whichever arrives
                    // second forwards. If the device is still working when the bar reaches 100,
                    // only isFakeProcessRuning is cleared. If the device has already finished,
                    // isUpgrading is false and this message moves to the done page.
                    case OPT_FAKE_PROCESS_DONE:
                        fragment.stopFakeProcessThread();
                        
                        if (fragment.isUpgrading) {
                            fragment.isFakeProcessRuning = false;
                        } else {
                            fragment.showShortToast(fragment.getResources().getString(R.string.settings_drone_upgrade_done));
                            fragment.doForward(FirmwareUpgradeActivity.PAGE_DONE);
                        }
                        break;

                    case OPT_REFRESH_PROCESS:
                        // obj is the boxed percent from FakeProcessThread, so the cast expects an
                        // Integer. A value equal to the last one drawn is not redrawn.
                        if (null != msg.obj) {
                            int process = (int) msg.obj;

                            if (process != fragment.currentProcess) {
                                fragment.currentProcess = process;
                                fragment.pbUpgrade.setProgress(process);
                            }
                        }
                        break;

                    // With the bar still running, clearing isUpgrading hands the forward to the
                    // bar's done message. Otherwise the bar has already reached 100, so this
                    // message forwards.
                    case OPT_UPGRADE_FINISH:
                        if (fragment.isFakeProcessRuning) {
                            fragment.isUpgrading = false;
                        } else {
                            fragment.showShortToast(fragment.getResources().getString(R.string.settings_drone_upgrade_done));
                            fragment.doForward(FirmwareUpgradeActivity.PAGE_DONE);
                        }
                        break;

                    // Upload, install and command-send failures all arrive here. The bar stops
                    // where it is, and isUpgrading is cleared so retry clicks work again. The
                    // button is turned on with the retry label.
                    case OPT_UPGRADE_FAILED:
                        fragment.stopFakeProcessThread();
                        fragment.isUpgrading = false;
                        fragment.changeRetryButtonStatus(true, true);
                        fragment.showShortToast(fragment.getResources().getString(R.string.settings_upgrade_failed_alert));
                        break;

                    // tvPreInstall fades in and out until OPT_STOP_PRE_INSTALL_FLICK clears the
                    // animation and hides the view.
                    case OPT_START_PRE_INSTALL_FLICK:
                        fragment.preInstallFlickStarted = true;
                        
                        fragment.tvPreInstall.setVisibility(View.VISIBLE);
                        fragment.startFlick(fragment.tvPreInstall, 1000);
                        break;

                    case OPT_STOP_PRE_INSTALL_FLICK:
                        fragment.stopFlick(fragment.tvPreInstall);
                        
                        fragment.tvPreInstall.setVisibility(View.GONE);
                        fragment.preInstallFlickStarted = false;
                        break;
                        
                    // obj is the upgradeCpu name from onUploadFinish, which becomes the argument
                    // of the install command.
                    case OPT_MR100_SEND_UPGRADE_CMD:
                        if (null != msg.obj) {
                            fragment.sendUpgradeCmd((String)msg.obj);
                        }
                        break;

                    default:
                        break;
                    }

                }
            }
        }
    }

    /**
     * Alpha runs from 1 to 0 and back with no end, so with a duration of 1000 one full
     * fade-out-and-in takes 2000 ms. A null view is ignored.
     */
    private void startFlick(View view, int duration) {
        if (null == view) {
            return;
        }
        
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        //闪烁时间间隔
        animation.setDuration(duration);
        //匀速
        animation.setInterpolator(new LinearInterpolator());
        //重复次数
        animation.setRepeatCount(Animation.INFINITE);
        //重复模式
        animation.setRepeatMode(Animation.REVERSE);
        
        view.startAnimation(animation);
    }
    
    private void stopFlick(View view) {
        if (null == view) {
            return;
        }
        
        view.clearAnimation();
    }
    
    /**
     * The install needs a card in the camera. No CameraInfo, a status equal to the ordinal of
     * STS_SD_PLUG_OUT, or zero total space each count as no card. Without a card the retry button
     * is disabled with the failed label and the dialog is shown.
     */
    private void doMR100Upgrade() {
        CameraInfo cameraInfo =  mainApp.getCameraInfo();
        boolean tfcardNeededFlag = cameraInfo == null || cameraInfo.getStatus() == CameraInfo.STS_SD.STS_SD_PLUG_OUT.ordinal() || cameraInfo.getSdcardTotalSpace() == 0;
        if (tfcardNeededFlag) {
            changeRetryButtonStatus(false, false);
            showTFCardNeededDialog();
        } else {
            // This code runs inside the OPT_START_UPGRADE handling, so the posted message starts
            // the bar only after startUpradeMR100 has returned.
            uiHandler.sendMessage(uiHandler.obtainMessage(OPT_START_FAKE_PROCESS));
            upgradeManager.startUpradeMR100(getActivity(), firmwarePath);
        }
    }

    /**
     * Close only dismisses the dialog and leaves this page with its retry button off. Confirm
     * dismisses it and leaves through exit. Touches outside the dialog do not cancel it.
     */
    public void showTFCardNeededDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_common_use_3, null);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        ImageView close = view.findViewById(R.id.iv_close);
        MagicTextView confirm = view.findViewById(R.id.tv_confirm);
        title.setText(getString(R.string.settings_upgrade_sdcard));
        content.setText(getString(R.string.settings_upgrade_sdcard_needed));
        confirm.setText(getString(R.string.confirm));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exit();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
    }
    
    private void exit() {
        this.finish();
    }

    /**
     * Each callback only posts a message, so it can be called from any thread, including the
     * command thread in sendUpgradeCmd and the thread that delivers upData. Version and
     * upload-progress reports are ignored, because FakeProcessThread drives the bar.
     */
    private UpgradeListener upgradeListener = new UpgradeListener() {
        @Override
        public void onCheckNewVersion(String upgradeVersion) {
        }

        @Override
        public void onUploadingFile(int progress) {
        }

        // A finished upload is not the end: the reported upgradeCpu name is passed on so the
        // handler can send the install command.
        @Override
        public void onUploadFinish(String upgradeCpu) {
            Message message = uiHandler.obtainMessage();
            message.what = OPT_MR100_SEND_UPGRADE_CMD;
            message.obj = upgradeCpu;
            uiHandler.sendMessage(message);
        }

        @Override
        public void onUploadFailed() {
            uiHandler.sendMessage(uiHandler.obtainMessage(OPT_UPGRADE_FAILED));
        }

        @Override
        public void onUpgradeFailed() {
            uiHandler.sendMessage(uiHandler.obtainMessage(OPT_UPGRADE_FAILED));
        }

        @Override
        public void onUpgradeSuccess() {
            uiHandler.sendMessage(uiHandler.obtainMessage(OPT_UPGRADE_FINISH));
        }
    };

    /**
     * Counts from 0 to 100 and posts each value, sleeping 2250 ms between steps. 100 sleeps make
     * 225000 ms, so the done message arrives about 3 min 45 s after the start unless the thread is
     * stopped.
     */
    private class FakeProcessThread extends Thread {
        private boolean needFakeProcessRuning = false;
        
        private FakeProcessThread() {
            super();
            needFakeProcessRuning = true;
        }
        
        private void setNeedRuning(boolean needProcessRuning) {
            needFakeProcessRuning = needProcessRuning;
        }
        
        @Override
        public void run() {
            try {
                int percent = 0;
                
                // stopFakeProcessThread clears needFakeProcessRuning, and the interrupt that
                // follows ends a sleep at once through the catch below.
                while (needFakeProcessRuning) {
                    if (percent <= 100) {
                        uiHandler.sendMessage(uiHandler.obtainMessage(OPT_REFRESH_PROCESS, percent));
                        
                        // At 100 the value and the done message are posted back to back, and the
                        // loop ends without sleeping.
                        if (percent == 100) {
                            uiHandler.sendMessage(uiHandler.obtainMessage(OPT_FAKE_PROCESS_DONE));
                            break;
                        }
                        
                        percent++;
                        Thread.sleep(2250);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Called only from the handler, so isFakeProcessRuning is set on that thread. Each call
     * creates a new thread.
     */
    private void startFakeProcessThread() {
        fakeProcessThread = new FakeProcessThread();
        fakeProcessThread.start();
        isFakeProcessRuning = true;
    }
    
    /**
     * Because the field is cleared, repeat calls do nothing. The calls from the done message, a
     * failure and onDestroy can therefore come in any order.
     */
    private void stopFakeProcessThread() {
        if (null != fakeProcessThread) {
            fakeProcessThread.setNeedRuning(false);
            fakeProcessThread.interrupt();
            fakeProcessThread = null;
        }
    }
    
    /**
     * Runs on a new thread. The request JSON carries the ordinal of the firmware-update command
     * and the package name. A false return from testCmd is reported as an install failure, which
     * reaches the handler as OPT_UPGRADE_FAILED. The install result itself comes later through
     * upData.
     */
    private void sendUpgradeCmd(final String upgradePackageName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resultJson = JsonUtil.creatJson(
                        Config.SEQ_CMD.CMD_REQ_FIRMWARE_UPDATE.ordinal(), upgradePackageName);
                if (tachControl.testCmd(resultJson)) {
                    LogUtils.d(TAG, "Send upgrade cmd successful");
                } else {
                    LogUtils.d(TAG, "Send upgrade cmd failed");
                    upgradeListener.onUpgradeFailed();
                }
            }
        }).start();
    }
    
    /**
     * Two plain-text notices are only logged. Anything else is read as JSON whose CMD and RESULT
     * values are strings holding integers, with CMD used as an ordinal into Config.SEQ_CMD.
     */
    @Override
    public void upData(String result) {
        LogUtils.d("upData:"+result);
        if (result.equals("tcp_fail_receive")) {
            LogUtils.d("Receive msg TCP_FAIL_RECEIVE.");
        } else if (result.equals("sdcard_update")) {
            LogUtils.d("Receive msg SDCARD_UPDATE.");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                int cmd = Integer.valueOf(jsonObject.getString("CMD"));
                int resultCode = Integer.valueOf(jsonObject.getString("RESULT"));
                // A CMD outside the enum's range throws ArrayIndexOutOfBoundsException. The catch
                // below logs it like bad JSON, a missing key or a non-numeric value.
                Config.SEQ_CMD seq_cmd = Config.SEQ_CMD.values()[cmd];
                switch (seq_cmd) {
                case CMD_REQ_FIRMWARE_UPDATE:
                    // RESULT 0 means the install succeeded. Any other code fails the upgrade,
                    // which re-enables retry.
                    if (resultCode == 0) {
                        upgradeListener.onUpgradeSuccess();
                    } else {
                    	upgradeListener.onUpgradeFailed();
                    }
                    break;
                default:
                    break;
                }
                LogUtils.d("seq:" + seq_cmd.toString() + " " + seq_cmd.ordinal());

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d(TAG, "upData: Exception " + e.toString());
            }
        }
    }


}
