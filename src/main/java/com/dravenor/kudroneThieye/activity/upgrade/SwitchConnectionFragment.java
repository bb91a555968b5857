/*
 * Fragment page for the firmware upgrade flow. It lists firmware files found in a folder on
 * external storage, shows whether Wi-Fi is connected to the drone, and enables Next only when the
 * drone is connected and firmware exists. setFragmentArguments scans the files, then posts delayed
 * messages to a handler. The handler fills the list and sets the first connection state from
 * mainApp. After that, a local broadcast receiver redraws the connection row only when the status
 * changes. Next passes the chosen file path on to the install page through the hosting activity.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.adapter.FirmwareRecycleListAdapter;
import com.dravenor.kudroneThieye.activity.main.MainLomoActivity;
import com.dravenor.kudroneThieye.base.PageFragment;
import com.dravenor.kudroneThieye.constant.Constant;
import com.dravenor.kudroneThieye.constant.DirectoryConstant;
import com.dravenor.kudroneThieye.transplantM.model.CameraInfo;
import com.dravenor.kudroneThieye.utils.CheckUtils;
import com.dravenor.kudroneThieye.utils.Utility;
import com.dravenor.kudroneThieye.widget.CirclePointLoadingView;
import com.dravenor.kudroneThieye.widget.NoScrollViewPager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SwitchConnectionFragment extends PageFragment {

    @BindView(R.id.tv_connection_notice)
    TextView tvConnectionNotice;
    @BindView(R.id.rl_connection)
    RelativeLayout rlConnection;
    @BindView(R.id.tv_connect_drone)
    TextView tvConnectDrone;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.connectLoadingView)
    CirclePointLoadingView connectLoadingView;
    @BindView(R.id.rl_firmware)
    RelativeLayout rlFirmware;
    @BindView(R.id.lv_firmware_list)
    ListView lvFirmwareList;
    @BindView(R.id.ll_action_bar)
    LinearLayout llActionBar;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.pb_load_list)
    ProgressBar pbLoadList;

    /**
     * Last connection status shown, from the list load or the receiver, 0 to 3 as handled in
     * changeConnectButtonStatus.
     * It starts at 0, so a first broadcast of 0 redraws nothing.
     */
    private int connectionStatus = Constant.DEV_CONNECT_INIT;

    /**
     * Absolute paths of firmware files that pass the name check, kept in the same order as
     * firmwareNameList so one index picks both.
     */
    private List<String> firmwarePathList = new ArrayList<>();
    /**
     * Display names (the text after the last slash) for each path. The adapter is given this same
     * list object.
     */
    private List<String> firmwareNameList = new ArrayList<>();
    private FirmwareRecycleListAdapter localFirmwareListAdapter;
    /**
     * Index into firmwarePathList that Next forwards. Both the list taps and the matching path
     * from the arguments set it.
     */
    private int selectFirmwarePosition = 0;
    private LocalBroadcastManager localBroadcastManager;


    /**
     * Message codes for SwitchConnectionHandler: fill the list, report that no firmware was found,
     * or ask for an SD card.
     */
    public static final int OPT_REFRESH_ADAPTER = 1;
    public static final int OPT_LOAD_LIST_ERROR = 2;
    public static final int OPT_NEED_INSERT_SD = 3;


    private Handler switchConnectionHandler;

    /**
     * Reads the status extra and falls back to DEV_CONNECT_FAILED when it is absent. Equal
     * statuses are ignored, so repeated broadcasts do not restart the loading animation.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (MainLomoActivity.LOCAL_BROADCAST.equals(action)) {
                int status = intent.getIntExtra(MainLomoActivity.WIFI_IS_CONNECTED_TO_DRONE, Constant.DEV_CONNECT_FAILED);
                if (connectionStatus != status) {
                    connectionStatus = status;
                    changeConnectButtonStatus(connectionStatus);
                }
            }
        }
    };

    public static SwitchConnectionFragment newInstance() {
        return new SwitchConnectionFragment();
    }

    /**
     * Builds the handler and the list data before any view may exist. The handler's messages touch
     * pbLoadList and the adapter, which onCreateView sets, so they depend on the view being
     * created by the time they arrive. The handler is built with no looper argument, so it runs on
     * the calling thread's looper. With a null bundle nothing is scanned or posted.
     */
    @Override
    public void setFragmentArguments(Bundle bundle) {
        switchConnectionHandler = new SwitchConnectionHandler(this);
        if (bundle != null) {
            String upgradeFirmwareRemotePath = bundle.getString(FirmwareUpgradeActivity.DOWNLOAD_FIRMWARE_PATH_KEY, "");
            firmwarePathList = getLocalFirmwareList();
            // If no files are found, the error message is posted and the name list stays empty.
            if (Utility.isCollectionEmpty(firmwarePathList)) {
                switchConnectionHandler.sendMessageDelayed(switchConnectionHandler.obtainMessage(OPT_LOAD_LIST_ERROR),
                        500);
                return;
            }
            // With no requested path the first file is selected. Otherwise the selection is the
            // index whose full path equals the requested one. For example, with paths
            // [/sd/fw/a.bin, /sd/fw/b.bin] and a request for /sd/fw/b.bin, the selection is 1.
            // With no match it stays at its current value.
            if (upgradeFirmwareRemotePath == null || upgradeFirmwareRemotePath.length() == 0) {
                selectFirmwarePosition = 0;
                for (int i = 0; i < firmwarePathList.size(); i++) {
                    firmwareNameList.add(generateFileNameWithExtension(firmwarePathList.get(i)));
                }
            } else {
                for (int i = 0; i < firmwarePathList.size(); i++) {
                    String name = generateFileNameWithExtension(firmwarePathList.get(i));
                    firmwareNameList.add(name);
                    if (firmwarePathList.get(i).equals(upgradeFirmwareRemotePath)) {
                        selectFirmwarePosition = i;
                    }
                }
            }
            if (!Utility.isCollectionEmpty(firmwareNameList)) {
                switchConnectionHandler.sendMessageDelayed(switchConnectionHandler.obtainMessage(OPT_REFRESH_ADAPTER), 1000);
                return;
            } else {
                switchConnectionHandler.sendMessageDelayed(switchConnectionHandler.obtainMessage(OPT_LOAD_LIST_ERROR), 500);
                return;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before the listeners below, because they use fields that
        // ButterKnife.bind assigns.
        View view = inflater.inflate(R.layout.fragment_switch_connection, container, false);
        ButterKnife.bind(this, view);

        rlConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Wi-Fi settings so the user can join the drone's network. A
                // missing settings activity is only logged.
                try {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Next forwards only when a firmware path exists. Otherwise it shows a not-found
                // toast.
                if (firmwarePathList.size() > 0) {
                    doForward(FirmwareUpgradeActivity.PAGE_INSTALL);
                } else {
                    showShortToast(getResources().getString(R.string.settings_upgrade_firmware_not_exist));
                }
            }
        });


        // The adapter shares firmwareNameList, so names added before or after this point show up
        // once the handler refreshes the list.
        localFirmwareListAdapter = new FirmwareRecycleListAdapter(getActivity(), firmwareNameList);

        lvFirmwareList.setAdapter(localFirmwareListAdapter);
        lvFirmwareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectFirmwarePosition = position;
                localFirmwareListAdapter.setSelectPosition(position);
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instance is kept across configuration changes, so the scanned lists and the
        // selection survive. The receiver is registered here, and onDestroy unregisters it.
        setRetainInstance(true);
        initLocalBroadcastReceiver();
    }

    public void initLocalBroadcastReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction(MainLomoActivity.LOCAL_BROADCAST);
        localBroadcastManager.registerReceiver(mReceiver, filter);
    }

    /**
     * Registers a callback on the hosting activity, then calls forSkip. The callback stores the
     * selected path under UPGRADE_FIRMWARE_PATH_KEY and both passes it and moves the pager to
     * forwardPageIndex - 1. The path is read when the callback runs, not when it is set up. The
     * host must be a FirmwareUpgradeActivity, or the cast fails.
     */
    private void doForward(final int forwardPageIndex) {
        FirmwareUpgradeActivity upgradeActivity =
                (FirmwareUpgradeActivity)getActivity();

        upgradeActivity.setFragmentForward(new FirmwareUpgradeActivity.FragmentToFragment() {
            @Override
            public void gotoFragment(NoScrollViewPager mViewPager) {
                Bundle bundle = new Bundle();
                bundle.putString(FirmwareUpgradeActivity.UPGRADE_FIRMWARE_PATH_KEY, firmwarePathList.get(selectFirmwarePosition));
                upgradeActivity.setFragmentArguments(forwardPageIndex - 1 ,bundle);
                mViewPager.setCurrentItem(forwardPageIndex - 1);
            }
        });
        upgradeActivity.forSkip();
    }

    /**
     * Scans one level of the firmware folder under external storage and keeps each entry whose
     * name passes CheckUtils. The result is empty when the folder is missing, cannot be listed
     * (listFiles returns null), or has nothing that matches.
     */
    private List<String> getLocalFirmwareList() {
        List<String> result = new ArrayList<>();

        File upgradeFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                DirectoryConstant.MR_FIRMWARE_DIR);

        if (upgradeFile.exists()) {
            File[] firmwareFiles = upgradeFile.listFiles();
            if (firmwareFiles != null && firmwareFiles.length > 0) {
                for (File child : firmwareFiles) {
                    if (CheckUtils.isXpolloFirmwareNameValid(child.getName())) {
                        result.add(child.getAbsolutePath());
                    }
                }
            }
        }
        return result;
    }


    /**
     * Returns the text after the last '/'. For example, "/sdcard/fw/a.bin" gives "a.bin", and a
     * string with no slash comes back whole because lastIndexOf returns -1. A null or empty input
     * returns null.
     */
    private String generateFileNameWithExtension(String absolutePath) {
        if (absolutePath != null && absolutePath.length() > 0) {
            return absolutePath.substring(absolutePath.lastIndexOf("/") + 1);
        }
        return null;
    }

    /**
     * Redraws the connection row for states 0 to 3. Connecting and connected make the row
     * unclickable, init and failed let the user tap through to Wi-Fi settings, and any other value
     * changes nothing.
     */
    private void changeConnectButtonStatus(int status) {
        switch (status) {
            case Constant.DEV_CONNECT_INIT:
                rlConnection.setClickable(true);
                tvConnectDrone.setText(getResources().getString(R.string.settings_upgrade_go_connect));
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_next));
                connectLoadingView.stop();
                changeNextButtonStatus(false);
                break;
            case Constant.DEV_CONNECTING:
                rlConnection.setClickable(false);
                tvConnectDrone.setText(getResources().getString(R.string.settings_upgrade_connecting));
                ivStatus.setVisibility(View.INVISIBLE);
                connectLoadingView.start();
                changeNextButtonStatus(false);
                break;
            case Constant.DEV_CONNECTED:
                rlConnection.setClickable(false);
                tvConnectDrone.setText(getResources().getString(R.string.settings_upgrade_connected));
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_done_white_alpha));
                connectLoadingView.stop();
                // Even when connected, Next stays disabled unless at least one firmware file was
                // found.
                if (firmwarePathList.size() > 0) {
                    changeNextButtonStatus(true);
                } else {
                    changeNextButtonStatus(false);
                }
                break;
            case Constant.DEV_CONNECT_FAILED:
                rlConnection.setClickable(true);
                tvConnectDrone.setText(getResources().getString(R.string.main_connecting_failed));
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_next));
                connectLoadingView.stop();
                changeNextButtonStatus(false);
                break;
        }
    }

    /**
     * The colour and the clickable flag change together, so a grey Next never responds to taps.
     */
    private void changeNextButtonStatus(boolean isGreenButton) {
        if (isGreenButton) {
            tvNext.setTextColor(getResources().getColor(R.color.green_a100));
            tvNext.setClickable(true);
        } else {
            tvNext.setTextColor(getResources().getColor(R.color.stpi_default_circle_color));
            tvNext.setClickable(false);
        }
    }

    private void loadFirmwareListError() {
        pbLoadList.setVisibility(View.GONE);
        showLongToast(getResources().getString(R.string.settings_upgrade_firmware_not_exist));
    }

    /**
     * An SD card counts as needed when there is no camera info, when the status equals the
     * plug-out ordinal, or when the total space is 0. The message is posted with no delay.
     */
    private void checkIfNeedInsertSdCard() {
        CameraInfo cameraInfo = mainApp.getCameraInfo();
        boolean needSdCard = cameraInfo == null
                ||cameraInfo.getStatus() == CameraInfo.STS_SD.STS_SD_PLUG_OUT.ordinal()
                || cameraInfo.getSdcardTotalSpace() == 0;
        if (needSdCard) {
            switchConnectionHandler.sendMessage(switchConnectionHandler.obtainMessage(OPT_NEED_INSERT_SD));
        }
    }


    @Override
    public void onDestroy() {
        // mReceiver is set to null after unregistering, so this block runs at most once per
        // instance. It relies on onActivityCreated having set localBroadcastManager.
        if (mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }



    /**
     * Handler
     */
    static class SwitchConnectionHandler extends Handler {
        /**
         * A weak reference, so pending delayed messages do not keep a destroyed fragment in
         * memory. Messages that arrive after it is collected, or while it is being removed, are
         * dropped.
         */
        WeakReference<SwitchConnectionFragment> mFragment;

        public SwitchConnectionHandler(SwitchConnectionFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SwitchConnectionFragment fragment = mFragment.get();
            if (fragment == null || fragment.isRemoving()) {
                return;
            }
            switch (msg.what) {
                case OPT_REFRESH_ADAPTER:
                    fragment.pbLoadList.setVisibility(View.GONE);
                    fragment.localFirmwareListAdapter.setFirmwareList(fragment.firmwareNameList);
                    fragment.localFirmwareListAdapter.setSelectPosition(fragment.selectFirmwarePosition);
                    // The initial connect state comes from mainApp rather than a broadcast, and
                    // the receiver compares the next broadcast against it.
                    if (fragment.mainApp.isWifiHasConnectedToDrone()) {
                        fragment.connectionStatus = Constant.DEV_CONNECTED;
                        fragment.changeConnectButtonStatus(Constant.DEV_CONNECTED);
                    } else {
                        fragment.connectionStatus = Constant.DEV_CONNECT_INIT;
                        fragment.changeConnectButtonStatus(Constant.DEV_CONNECT_INIT);
                    }
                    break;
                case OPT_LOAD_LIST_ERROR:
                    if (fragment.mainApp.isWifiHasConnectedToDrone()) {
                        fragment.connectionStatus = Constant.DEV_CONNECTED;
                        fragment.changeConnectButtonStatus(Constant.DEV_CONNECTED);
                    } else {
                        fragment.connectionStatus = Constant.DEV_CONNECT_INIT;
                        fragment.changeConnectButtonStatus(Constant.DEV_CONNECT_INIT);
                    }
                    // Next is forced off after the connection state is set, because the connected
                    // state would otherwise turn it green whenever paths exist.
                    fragment.changeNextButtonStatus(false);
                    fragment.loadFirmwareListError();
                    break;
                case OPT_NEED_INSERT_SD:
                    fragment.showLongToast(fragment.getString(R.string.fly_control_sdcard_needed));
                    fragment.changeNextButtonStatus(false);
                    break;
            }
        }
    }
}
