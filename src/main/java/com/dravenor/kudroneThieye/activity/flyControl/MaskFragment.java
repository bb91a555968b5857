/*
 * Shows one tutorial overlay layout, chosen by the layout id given to newInstance, and reports
 * taps on it. A tap on rootMaskView asks TutorialLayoutResConstant for the layout that follows and
 * hands that id to the registered callback, which decides what to show next. A tap on maskBack
 * finishes. The callback must be set before the first tap, or taps on rootMaskView do nothing.
 */
package com.dravenor.kudroneThieye.activity.flyControl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.activity.tutorial.TutorialLayoutResConstant;
import com.dravenor.kudroneThieye.base.FragmentBase;

/**
 * 教学指导fragment
 */

public class MaskFragment extends FragmentBase {

    public interface OnNextViewClickCallback {
        void onNext(int nextViewID);
    }

    OnNextViewClickCallback mCallback;
    /**
     * The id is stored in the arguments bundle, and onCreateView reads it back under the same
     * "layoutID" key.
     */
    public static MaskFragment newInstance(int layoutID) {
        MaskFragment fragment = new MaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("layoutID", layoutID);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallback(OnNextViewClickCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Set in onCreateView and read by onClick to work out the next tutorial layout.
     */
    int layoutID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        layoutID = arguments.getInt("layoutID", 0);
        // An id of 0, which is also the default when the argument is missing, finishes and returns
        // no view, so nothing is inflated or bound.
        if (layoutID == 0) {
            finish();
            return null;
        }
        View view = inflater.inflate(layoutID, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @OnClick({R.id.rootMaskView, R.id.maskBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rootMaskView:
                if (mCallback != null) {
                    mCallback.onNext(TutorialLayoutResConstant.getNextLayoutID(layoutID));
                }
                break;
            case R.id.maskBack:
                finish();
                break;
            default:
                break;
        }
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
