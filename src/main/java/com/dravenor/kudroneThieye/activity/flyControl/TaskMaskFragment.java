/*
 * Shows one task overlay layout, whose resource id comes from newInstance, and tells the host when
 * its target area is tapped. Unlike MaskFragment, onNext carries no layout id, so the host alone
 * decides the next step.
 */
package com.dravenor.kudroneThieye.activity.flyControl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.base.FragmentBase;

public class TaskMaskFragment extends FragmentBase {

    public interface OnNextViewClickCallback {
        void onNext();

        void onFinish();
    }

    /**
     * Set through setCallback before the view can be tapped; with no callback, taps are ignored.
     */
    OnNextViewClickCallback mCallback;

    /**
     * The id is stored in the arguments bundle, and onCreateView reads it back under the same
     * "layoutID" key.
     */
    public static TaskMaskFragment newInstance(int layoutID) {
        TaskMaskFragment fragment = new TaskMaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("layoutID", layoutID);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCallback(OnNextViewClickCallback callback) {
        this.mCallback = callback;
    }

    int layoutID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        layoutID = arguments.getInt("layoutID", 0);
        // An id of 0, which is also the value when the argument is missing, finishes without
        // inflating anything, so no view or click binding exists.
        if (layoutID == 0) {
            finish();
            return null;
        }
        View view = inflater.inflate(layoutID, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.maskTargetPosition)
    public void onClick(View view) {
        if (view.getId() == R.id.maskTargetPosition) {
            if (mCallback != null) {
                mCallback.onNext();
            }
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
