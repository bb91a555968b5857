/*
 * Hosts a firmware upgrade flow as five pages in a non-scrolling pager, with a StepperIndicator
 * following the pager. onCreate binds the views and builds the page list with initFragments. It
 * then hands that list to a FragmentPagerAdapter, so each pager position is simply an index into
 * the list. A page can take control of navigation by registering a FragmentToFragment through
 * setFragmentForward; forSkip then passes the pager to that callback. setFragmentArguments
 * delivers a Bundle to a page chosen by its list index.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.base.PageFragment;
import com.dravenor.kudroneThieye.base.SwipeBackActivityBase;
import com.dravenor.kudroneThieye.widget.NoScrollViewPager;
import com.dravenor.kudroneThieye.widget.StepperIndicator;

import java.util.ArrayList;
import java.util.List;

public class FirmwareUpgradeActivity extends SwipeBackActivityBase {

    public static final String DOWNLOAD_FIRMWARE_PATH_KEY = "download_firmware_path";

    public static final String UPGRADE_FIRMWARE_PATH_KEY = "upgrade_firmware_path";

    public static final String REMOTE_FIRMWARE_NAME_KEY = "remote_firmware_name";

    public static final String DONE_FIRMWARE_NAME_KEY = "done_upgrade_firmware_name";


    /**
     * 步骤1 检测升级
     */
    public static final int PAGE_CHECK = 1;

    /**
     * 步骤2 下载数据包
     */
    public static final int PAGE_DOWNLOAD = 2;


    /**
     * 步骤3 切换连接
     */
    public static final int PAGE_CONN = 3;

    /**
     * 步骤4 安装升级包
     */
    public static final int PAGE_INSTALL = 4;

    /**
     * 结束
     */
    public static final int PAGE_DONE = 5;


    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;

    @BindView(R.id.actionbar_back)
    ImageView actionbarBack;

    @BindView(R.id.ll_titleView)
    LinearLayout llTitleView;

    @BindView(R.id.stepper_indicator)
    StepperIndicator stepperIndicator;
    @BindView(R.id.no_scroll_viewpager)
    NoScrollViewPager noScrollViewpager;

    /**
     * The adapter reads positions straight from this list, so its order is the pager's page order.
     */
    List<PageFragment> allFragments = new ArrayList<>();

    PageFragment mFragment1Check;
    PageFragment mFragment2Download;
    PageFragment mFragment3Connection;
    PageFragment mFragment4Install;
    PageFragment mFragment5Done;


    /**
     * A page implements this so that forSkip can let it move the pager, for example on to a later
     * step.
     */
    public interface FragmentToFragment {

        void gotoFragment(NoScrollViewPager viewPager);

    }

    /**
     * Only the most recently registered callback is kept. While it is null, forSkip does nothing.
     */
    private FragmentToFragment fragmentForward;

    public void setFragmentForward(FragmentToFragment fragmentToFragment) {
        fragmentForward = fragmentToFragment;
    }

    public void forSkip() {
        if (fragmentForward != null) {
            fragmentForward.gotoFragment(noScrollViewpager);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_upgrade);
        ButterKnife.bind(this);

        initFragments();

        // getItem and getCount both read allFragments, so the pager always shows exactly the five
        // pages built by initFragments, in list order.
        noScrollViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return allFragments.get(position);
            }

            @Override
            public int getCount() {
                return allFragments.size();
            }


        });
        stepperIndicator.setViewPager(noScrollViewpager, true);

    }

    /**
     * This ends the whole upgrade flow, whichever step is currently showing.
     */
    @OnClick(R.id.actionbar_back)
    public void backOnClicked() {
        finish();
    }

    /**
     * Fixes the step order: check for updates, download, switch connection, install, done. List
     * index 0 is the check page.
     */
    private void initFragments() {
        mFragment1Check = CheckUpdatesFragment.newInstance();
        mFragment2Download = DownloadFirmwareFragment.newInstance();
        mFragment3Connection = SwitchConnectionFragment.newInstance();
        mFragment4Install = InstallFirmwareFragment.newInstance();
        mFragment5Done = UpgradeDoneFragment.newInstance();

        // The list is already created at its declaration, so normally the branch clears it.
        // Clearing stops a repeated call from appending a second set of five pages.
        if (null == allFragments) {
            allFragments = new ArrayList<>();
        } else {
            allFragments.clear();
        }

        allFragments.add(mFragment1Check);
        allFragments.add(mFragment2Download);
        allFragments.add(mFragment3Connection);
        allFragments.add(mFragment4Install);
        allFragments.add(mFragment5Done);

        // After a re-creation the pager shows the pages the manager restored, under the pager's
        // tags, so those take the new instances' places.
        for (int i = 0; i < allFragments.size(); i++) {
            // The tag follows FragmentPagerAdapter's default naming of pager id plus position, so
            // position 2 looks up "android:switcher:<pager id>:2". The cast assumes any fragment
            // stored under that tag is a PageFragment.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.no_scroll_viewpager + ":" + i);
            if (restored != null) {
                allFragments.set(i, (PageFragment) restored);
            }
        }
    }

    /**
     * fragmentIndex is a zero-based list index, so 1 targets the download page. An index outside
     * 0–4 makes get throw IndexOutOfBoundsException.
     */
    public void setFragmentArguments(int fragmentIndex, Bundle bundle) {
        allFragments.get(fragmentIndex).setFragmentArguments(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
