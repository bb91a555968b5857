/*
 * Shows the About Us page. It inflates its layout and binds the three clickable views through
 * ButterKnife. A click either closes the screen or opens ShowPdfActivity with an extra that
 * selects the contact or the policy document. All three clicks share one time gate in onClick, so
 * a click is acted on only when more than MIN_CLICK_DELAY_TIME milliseconds have passed since the
 * last accepted click.
 */
package com.dravenor.kudroneThieye.activity.aboutUs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.activity.showPdf.ShowPdfActivity;
import com.dravenor.kudroneThieye.base.FragmentBase;

public class AboutUsActivityFragment extends FragmentBase {

    /**
     * 定义一个超时时间
     * 防止关于我们界面的按钮被重复点击，启动多个Activity，而重复显示界面
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * 记录点击的时间
     */
    private long lastClickTime = 0;

    public static AboutUsActivityFragment newInstance() {
        return new AboutUsActivityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about_us, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance across activity re-creation keeps lastClickTime, so a rotation
        // does not reopen the gate early.
        setRetainInstance(true);
    }

    @OnClick({R.id.actionbar_back, R.id.contactUsRoot, R.id.privateRoot})
    public void onClick(View v) {
        long clickTime = System.currentTimeMillis();
        // The comparison is strictly greater. With the last accepted click at 10000, a click at
        // 12000 is ignored and one at 12001 is accepted. Ignored clicks do not move lastClickTime.
        // A first click passes because lastClickTime starts at 0.
        if (clickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = clickTime;
            switch (v.getId()) {
                case R.id.actionbar_back:
                    finish();
                    break;
                case R.id.contactUsRoot:
                    Intent contactUsIntent = new Intent(getActivity(), ShowPdfActivity.class);
                    // The value of this extra is the only difference between the contact intent
                    // and the privacy intent.
                    contactUsIntent.putExtra(ShowPdfActivity.ASSET_PDF_KEY, ShowPdfActivity.TYPE_SHOW_CONTACT);
                    startActivity(contactUsIntent);
                    break;
                case R.id.privateRoot:
                    Intent privateIntent = new Intent(getActivity(), ShowPdfActivity.class);
                    privateIntent.putExtra(ShowPdfActivity.ASSET_PDF_KEY, ShowPdfActivity.TYPE_SHOW_POLICY);
                    startActivity(privateIntent);
                    break;
                default:
                    break;
            }
        }
    }
}
