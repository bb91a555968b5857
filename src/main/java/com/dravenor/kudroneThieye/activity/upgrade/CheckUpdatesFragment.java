/*
 * Shows the firmware files found in remote OSS storage and lets the user pick one, then moves
 * either to the download page or ahead to the connection page. After the activity exists, initData
 * disables Next and, when isWifiHasConnectedToDrone returns false, setDataInListView starts a
 * worker thread. That thread checks that the firmware directory exists, lists it, blocks until the
 * listing returns and posts the file names to the UI thread. The list, the selected position and
 * the adapter are shared by the click handlers and the posted update. Both buttons go through
 * doForward, which hands the selected name to the next page.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.adapter.FirmwareRecycleListAdapter;
import com.dravenor.kudroneThieye.api.ApiUrlConstant;
import com.dravenor.kudroneThieye.base.PageFragment;
import com.dravenor.kudroneThieye.utils.LogUtils;
import com.dravenor.kudroneThieye.utils.Utility;
import com.dravenor.kudroneThieye.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CheckUpdatesFragment extends PageFragment {

    public static final String TAG = "FirmwareUpgrade";
    @BindView(R.id.tv_skip) TextView tvSkip;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_download_notice)
    TextView tvDownloadNotice;
    @BindView(R.id.rl_switch)
    RelativeLayout rlSwitch;
    @BindView(R.id.lv_fc_list)
    ListView lvFcList;
    @BindView(R.id.rl_fc_bin)
    RelativeLayout rlFcBin;
    @BindView(R.id.ll_action_bar) LinearLayout llActionBar;
    @BindView(R.id.pb_load_list) ProgressBar pbLoadList;
    @BindView(R.id.ll_9611M) LinearLayout ll9611M;

    private FirmwareRecycleListAdapter remoteFcListAdapter;

    /**
     * Names of files found under the remote directory; replaced rather than mutated when a listing
     * completes, and read by doForward.
     */
    private List<String> remoteFcList = new ArrayList<>();
    /**
     * Index into remoteFcList of the chosen file; it stays 0 until a row is tapped, so the first
     * listed file is the default.
     */
    private int fcSelectPosition = 0;

    public static CheckUpdatesFragment newInstance() {
        return  new CheckUpdatesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_updates, container, false);
        ButterKnife.bind(this, view);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doForward(FirmwareUpgradeActivity.PAGE_CONN);
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doForward(FirmwareUpgradeActivity.PAGE_DOWNLOAD);
            }
        });
        // The adapter starts on the still-empty shared list; setDataInListView later gives it the
        // loaded list.
        remoteFcListAdapter = new FirmwareRecycleListAdapter(getActivity(), remoteFcList);
        lvFcList.setAdapter(remoteFcListAdapter);
        lvFcList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored for doForward and also pushed to the adapter so the row shows as
                // selected.
                fcSelectPosition = position;
                remoteFcListAdapter.setSelectPosition(position);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance across activity re-creation, so the list and selection held in
        // fields survive it.
        setRetainInstance(true);
        initData();
    }

    /**
     * Page constants are one above the pager index: the item at PAGE_DOWNLOAD minus 1 gets the
     * arguments and becomes current. The switch is wrapped in a callback given to the activity
     * before forSkip is called, and it runs with the activity's pager.
     */
    private void doForward(final int forwardPageIndex){
        final FirmwareUpgradeActivity upgradeActivity = (FirmwareUpgradeActivity) getActivity();
        upgradeActivity.setFragmentForward(new FirmwareUpgradeActivity.FragmentToFragment() {
            @Override
            public void gotoFragment(NoScrollViewPager viewPager) {
                Bundle arguments = new Bundle();
                // With an empty list no name is put, so the next page gets an empty bundle.
                if (!Utility.isCollectionEmpty(remoteFcList)){
                    arguments.putString(FirmwareUpgradeActivity.REMOTE_FIRMWARE_NAME_KEY, remoteFcList.get(fcSelectPosition));
                }
                upgradeActivity.setFragmentArguments(forwardPageIndex - 1, arguments);
                viewPager.setCurrentItem(forwardPageIndex - 1);
            }
        });
        upgradeActivity.forSkip();
    }

    private void initData(){
        // Next starts unclickable and becomes clickable only once a listing returns at least one
        // file.
        changeNextButtonStatus(false);
        //加载远程列表
        boolean isConnectedWifi = mainApp.isWifiHasConnectedToDrone();
        // When a drone Wi-Fi link is reported, no listing is requested: the spinner is hidden and
        // the list stays empty.
        if (!isConnectedWifi){
            setDataInListView();
        }else {
            pbLoadList.setVisibility(View.GONE);
        }
    }

    private void setDataInListView(){
        pbLoadList.setVisibility(View.VISIBLE);
        remoteFcList.clear();
        // The listing waits on the network, so it runs on its own thread, and the list is shown
        // on the UI thread while the page still has its activity.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> list = asyncRemoteFirmwareObjectList();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // The worker's list replaces the field, and the earlier selection index is
                        // reapplied to the adapter.
                        remoteFcList = list;
                        remoteFcListAdapter.setFirmwareList(remoteFcList);
                        remoteFcListAdapter.setSelectPosition(fcSelectPosition);
                        boolean hasFcFirmware = false;
                        if (!Utility.isCollectionEmpty(remoteFcList)){
                            hasFcFirmware = true;
                        }
                        pbLoadList.setVisibility(View.GONE);
                        // An empty or failed listing leaves Next disabled.
                        if (hasFcFirmware){
                            changeNextButtonStatus(true);
                        }else {
                            changeNextButtonStatus(false);
                        }
                    }
                });
            }
        }).start();
    }

    private void changeNextButtonStatus(boolean enabled){
        if (enabled){
            tvNext.setTextColor(getResources().getColor(R.color.green_a100));
            tvNext.setClickable(true);
        }else {
            tvNext.setTextColor(getResources().getColor(R.color.stpi_default_circle_color));
            tvNext.setClickable(false);
        }
    }

    /**
     * Returns the file names directly under the firmware directory, or an empty list when the
     * directory check or the listing fails. The callback fills the list while this method blocks
     * in waitUntilFinished, so it must run off the UI thread.
     */
    private List<String> asyncRemoteFirmwareObjectList(){
        final List<String> remoteFirmwareList = new ArrayList<>();
        final String remoteFirmwareObject = generateRemoteFirmwareObject();
        if (remoteFirmwareObject != null && remoteFirmwareObject.length() > 0) {
            // With the directory as prefix and "/" as delimiter, the listing returns the objects
            // one level below it in the "drone" bucket.
            ListObjectsRequest listObjectsRequest = new ListObjectsRequest("drone");
            listObjectsRequest.setDelimiter("/");
            listObjectsRequest.setPrefix(remoteFirmwareObject);
            OSSAsyncTask asyncTask = mainApp.getOss().asyncListObjects(listObjectsRequest, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
                @Override
                public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                    if (!Utility.isCollectionEmpty(result.getObjectSummaries())){
                        for (OSSObjectSummary objectSummary : result.getObjectSummaries()){
                            String endPoint = objectSummary.getKey();
                            //跳过本级目录
                            if (endPoint.equals(remoteFirmwareObject))
                                continue;
                            // Only the part after the last slash is kept, e.g. key dir/fw.bin
                            // gives fw.bin; a key ending in a slash gives an empty name and is
                            // dropped.
                            String fileName = generateFileNameWithExtension(endPoint);
                            if (fileName != null && fileName.length() > 0) {
                                LogUtils.d("获取到固件路径: " + endPoint + ", 目标固件名 = " + fileName);
                                remoteFirmwareList.add(fileName);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(ListObjectsRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        LogUtils.e("ErrorCode: " + serviceException.getErrorCode());
                        LogUtils.e("RequestId: " + serviceException.getRequestId());
                        LogUtils.e("HostId: " + serviceException.getHostId());
                        LogUtils.e("RawMessage: " + serviceException.getRawMessage());
                    }
                }
            });
            /*阻塞线程*/
            asyncTask.waitUntilFinished();
        }
        return remoteFirmwareList;
    }

    /**
     * 检测远程文件是否存在
     */
    private boolean checkRemoteObjectExist(String endPoint){
        boolean isFileExist = false;
        try {
            // A synchronous check on the calling thread; either exception is logged and reported
            // as not found.
            isFileExist = mainApp.getOss().doesObjectExist("drone", endPoint);
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
            LogUtils.e("ErrorCode: " + e.getErrorCode());
            LogUtils.e("RequestId: " + e.getRequestId());
            LogUtils.e("HostId: " + e.getHostId());
            LogUtils.e("RawMessage: " + e.getRawMessage());
        }
        return isFileExist;
    }

    /**
     * 获取远程固件目录
     * @return 在OSS上对应的固件库目录, 不存在时为 null
     */
    private String generateRemoteFirmwareObject(){
        // The directory is the fixed prefix plus the element at index 4 of FV_SERIES_OBJECT_LIST;
        // when that key is not found, null makes the caller skip the listing.
        String fc = "devFirmware/flightControlBin/";
        fc += ApiUrlConstant.FV_SERIES_OBJECT_LIST.get(4);
        boolean isFcExtsit = checkRemoteObjectExist(fc);
        return isFcExtsit? fc : null;
    }

    private String generateFileNameWithExtension(final String remoteFileName){
        String fileName = null;
        // Null or empty input gives null; input without a slash comes back whole, since
        // lastIndexOf gives -1 and the substring starts at 0.
        if (remoteFileName != null && remoteFileName.length() > 0){
            fileName = remoteFileName.substring(remoteFileName.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    @Override
    public void setFragmentArguments(Bundle arguments) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
