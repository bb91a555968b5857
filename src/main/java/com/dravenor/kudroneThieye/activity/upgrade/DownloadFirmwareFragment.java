/*
 * Downloads the chosen firmware file over HTTP into external storage, drives a strip progress
 * animation from the download progress, then passes the saved path to the connection page. The
 * activity starts it through setFragmentArguments, which creates the message handler and queues
 * the animation start and the download. Progress and those delayed steps reach the UI through
 * UIHandler, which works on this fragment's fields. A failed download turns Next into a
 * re-download button that queues the same steps again.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.api.ApiUrlConstant;
import com.dravenor.kudroneThieye.base.PageFragment;
import com.dravenor.kudroneThieye.constant.DirectoryConstant;
import com.dravenor.kudroneThieye.utils.LogUtils;
import com.dravenor.kudroneThieye.widget.NoScrollViewPager;
import com.dravenor.kudroneThieye.widget.StripProgressBarAnimation;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadFirmwareFragment extends PageFragment {

    @BindView(R.id.tv_next) TextView tvNext;
    @BindView(R.id.spb_download) StripProgressBarAnimation spbDownload;

    /**
     * Message codes for UIHandler: progress refresh with the percent in obj, start of the strip
     * animation, and start of the download.
     */
    public final static int OPT_REFRESH_PROCESS = 1;
    public final static int OPT_START_ANIMATION = 2;
    public final static int OPT_START_DOWNLOAD = 3;

    /**
     * Created in setFragmentArguments; the click and download paths that use it only run after a
     * download has been queued there.
     */
    private Handler uiHandler;

    private String remoteFirmwareName = null;
    /**
     * Last percent drawn, used to skip repeat refreshes with the same value.
     */
    private int currentProcess = 0;
    /**
     * Set only after a download reports success with an existing file; until then doForward sends
     * null as the path.
     */
    private String binFilePath = null;
    /**
     * True after a failed download, which makes Next download again instead of moving on.
     */
    private boolean needReload = false;

    public static DownloadFirmwareFragment newInstance() {
        return new DownloadFirmwareFragment();
    }

    @Override
    public void setFragmentArguments(Bundle arguments) {
        uiHandler = new UIHandler(this);
        if (arguments != null){
            remoteFirmwareName = arguments.getString(FirmwareUpgradeActivity.REMOTE_FIRMWARE_NAME_KEY);
            // Next is disabled and shows the next-step label while the download runs.
            changeButtonStatus(false, false);
            if (remoteFirmwareName == null){
                showShortToast(getResources().getString(R.string.settings_upgrade_arg_error));
            }else {
                // The animation starts after 500 ms and the download after 1500 ms, so the strip
                // moves a second before the request. A null name only shows an error toast and
                // queues nothing.
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_START_ANIMATION), 500);
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_START_DOWNLOAD), 1500);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_firmware, container, false);
        ButterKnife.bind(this, view);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry resets the strip and the button, then queues the same two delayed steps
                // that setFragmentArguments uses.
                if (needReload){
                    spbDownload.stopDownloading();
                    changeButtonStatus(false, false);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_START_ANIMATION), 500);
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_START_DOWNLOAD), 1500);
                }else {
                    doForward(FirmwareUpgradeActivity.PAGE_CONN);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
    }

    private void doForward(final int forwardPageIndex){
        final FirmwareUpgradeActivity upgradeActivity = (FirmwareUpgradeActivity) getActivity();
        upgradeActivity.setFragmentForward(new FirmwareUpgradeActivity.FragmentToFragment() {
            @Override
            public void gotoFragment(NoScrollViewPager viewPager) {
                Bundle arguments = new Bundle();
                // The pager item at PAGE_CONN minus 1 receives this path, which may be null if no
                // download has succeeded.
                arguments.putString(FirmwareUpgradeActivity.DOWNLOAD_FIRMWARE_PATH_KEY, binFilePath);
                upgradeActivity.setFragmentArguments(forwardPageIndex - 1, arguments);
                viewPager.setCurrentItem(forwardPageIndex - 1);
            }
        });
        upgradeActivity.forSkip();
    }

    public void doDownloadAction(String fileName){
        // -1 first, so the handler draws the 0 over what an earlier download left.
        currentProcess = -1;
        uiHandler.sendMessage(uiHandler.obtainMessage(OPT_REFRESH_PROCESS, 0));
        // The URL is the base from the firmware.url system property, then the same directory the
        // check page lists, then the file name; the file goes to the firmware folder under
        // external storage, created if absent.
        String objectAddress = "devFirmware/flightControlBin/";
        objectAddress += ApiUrlConstant.FV_SERIES_OBJECT_LIST.get(4);
        File saveBinFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), DirectoryConstant.MR_FIRMWARE_DIR);
        String url = System.getProperty("firmware.url", "https://firmware-bucket.example/") + objectAddress + fileName;
        if (!saveBinFile.exists()){
            saveBinFile.mkdirs();
        }
        String path = saveBinFile.getAbsolutePath() + File.separator + fileName;
        downloadRemoteFirmware(url, path);
    }

    public void downloadRemoteFirmware(String url, final String path){
        File saveFile = new File(path);
        // An older file at the path is removed so the download writes a fresh copy.
        if (saveFile.exists()){
            saveFile.delete();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.download(url, path, true, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                LogUtils.d(total + "  " + current);
                // Whole percent: total 2000 and current 500 give 25. With total 0 the float
                // division yields infinity or NaN, which the int cast turns into Integer.MAX_VALUE
                // or 0.
                int process = (int) (((1.0f * current) / total) * 100);
                uiHandler.sendMessage(uiHandler.obtainMessage(OPT_REFRESH_PROCESS, process));
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                File result = responseInfo.result;
                // The button is not changed here; it is enabled when the handler receives the 100
                // percent refresh.
                if (result != null && result.exists()){
                    binFilePath = path;
                    needReload = false;
                    showShortToast(R.string.download_success);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                showShortToast(R.string.settings_upgrade_download_failed);
                // Next becomes clickable with the re-download label.
                needReload = true;
                changeButtonStatus(true, needReload);
            }
        });
    }

    /**
     * Colour and clickability follow enabled; the label follows needReload, a parameter that
     * shadows the field.
     */
    private void changeButtonStatus(boolean enabled, boolean needReload){
        if (enabled){
            tvNext.setTextColor(getResources().getColor(R.color.green_a100));
            tvNext.setClickable(true);
        }else {
            tvNext.setTextColor(getResources().getColor(R.color.stpi_default_circle_color));
            tvNext.setClickable(false);
        }
        if (needReload){
            tvNext.setText(getResources().getString(R.string.settings_upgrade_re_download));
        }else {
            tvNext.setText(getResources().getString(R.string.settings_upgrade_next_step));
        }
    }

    /**
     * Holds the fragment weakly so queued delayed messages do not keep it alive; messages that
     * arrive after it is gone or while it is being removed are dropped.
     */
    static class UIHandler extends Handler {
        WeakReference<DownloadFirmwareFragment> mFragment;

        public UIHandler(DownloadFirmwareFragment fragment){
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadFirmwareFragment fragment = mFragment.get();
            if (fragment != null && !fragment.isRemoving()){
                switch (msg.what){
                    case OPT_REFRESH_PROCESS:
                        if (msg.obj != null){
                            // obj carries a boxed Integer; only a changed value is drawn, and
                            // reaching 100 enables Next with the next-step label.
                            int pro = (int) msg.obj;
                            if (pro != fragment.currentProcess){
                                fragment.currentProcess = pro;
                                fragment.spbDownload.setProgress(pro);
                                if (pro == 100){
                                    fragment.changeButtonStatus(true, false);
                                }
                            }
                        }
                        break;
                    case OPT_START_ANIMATION:
                        fragment.spbDownload.startDownload();
                        break;
                    case OPT_START_DOWNLOAD:
                        // Uses the name stored by setFragmentArguments.
                        fragment.doDownloadAction(fragment.remoteFirmwareName);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
