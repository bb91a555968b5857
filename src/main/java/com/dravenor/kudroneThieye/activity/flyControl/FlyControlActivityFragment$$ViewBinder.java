/*
 * Connects the view fields of FlyControlActivityFragment to views found in its layout, and clears
 * them again later. bind looks up each id through the Finder, casts the view where the field has a
 * narrower type, and writes it straight into the target's field. It then returns an InnerUnbinder
 * that holds the target. Calling unbind on that object nulls the same fields, so it must come
 * after bind and can run only once. No listeners are registered here, so unbinding only drops
 * references.
 */
package com.dravenor.kudroneThieye.activity.flyControl;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.gcssloop.widget.RockerView;
import com.gcssloop.widget.RockerViewRight;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.widget.CircleImageView;
import com.dravenor.kudroneThieye.widget.ScrollForeverTextView;

/**
 * The type parameter lets this binder serve FlyControlActivityFragment and its subclasses, because
 * the target is used only through fields declared on that class.
 */
public class FlyControlActivityFragment$$ViewBinder<T extends FlyControlActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and returned after all lookups. If any lookup throws, bind
    // ends without returning it, and the fields assigned up to that point stay set.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception naming the quoted field when the id is not found in
    // the source view, so every id below must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    // Assigned without castView because the field accepts a plain View; rockViewRoot and
    // rockViewRootMask are assigned the same way.
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    // castView casts to the field's declared type. If the layout has a view of another type at
    // this id, the binding fails and the message carries the quoted field name.
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.iv_settings, "field 'ivSettings'");
    target.ivSettings = finder.castView(view, R.id.iv_settings, "field 'ivSettings'");
    view = finder.findRequiredView(source, R.id.iv_rotate, "field 'ivRotate'");
    target.ivRotate = finder.castView(view, R.id.iv_rotate, "field 'ivRotate'");
    view = finder.findRequiredView(source, R.id.iv_calibration, "field 'ivCalibration'");
    target.ivCalibration = finder.castView(view, R.id.iv_calibration, "field 'ivCalibration'");
    view = finder.findRequiredView(source, R.id.iv_emergency, "field 'ivEmergency'");
    target.ivEmergency = finder.castView(view, R.id.iv_emergency, "field 'ivEmergency'");
    view = finder.findRequiredView(source, R.id.tv_camera_storage_status, "field 'tvCameraStorageStatus'");
    target.tvCameraStorageStatus = finder.castView(view, R.id.tv_camera_storage_status, "field 'tvCameraStorageStatus'");
    view = finder.findRequiredView(source, R.id.iv_wifi_signal_status, "field 'ivWifiSignalStatus'");
    target.ivWifiSignalStatus = finder.castView(view, R.id.iv_wifi_signal_status, "field 'ivWifiSignalStatus'");
    view = finder.findRequiredView(source, R.id.iv_drone_power_status, "field 'ivDronePowerStatus'");
    target.ivDronePowerStatus = finder.castView(view, R.id.iv_drone_power_status, "field 'ivDronePowerStatus'");
    view = finder.findRequiredView(source, R.id.tv_drone_power_status, "field 'tvDronePowerStatus'");
    target.tvDronePowerStatus = finder.castView(view, R.id.tv_drone_power_status, "field 'tvDronePowerStatus'");
    view = finder.findRequiredView(source, R.id.surfaceView, "field 'mSurfaceView'");
    target.mSurfaceView = finder.castView(view, R.id.surfaceView, "field 'mSurfaceView'");
    view = finder.findRequiredView(source, R.id.rockerview_root, "field 'rockViewRoot'");
    target.rockViewRoot = view;
    view = finder.findRequiredView(source, R.id.rockerview_root_mask, "field 'rockViewRootMask'");
    target.rockViewRootMask = view;
    // leftRocker and rightRocker are cast to the rocker widget types declared on the fragment, so
    // the layout must use those widget classes at these ids.
    view = finder.findRequiredView(source, R.id.rocker_left, "field 'leftRocker'");
    target.leftRocker = finder.castView(view, R.id.rocker_left, "field 'leftRocker'");
    view = finder.findRequiredView(source, R.id.rocker_right, "field 'rightRocker'");
    target.rightRocker = finder.castView(view, R.id.rocker_right, "field 'rightRocker'");
    view = finder.findRequiredView(source, R.id.iv_takeoff_land, "field 'ivTakeoffOrLand'");
    target.ivTakeoffOrLand = finder.castView(view, R.id.iv_takeoff_land, "field 'ivTakeoffOrLand'");
    view = finder.findRequiredView(source, R.id.iv_func_flick, "field 'ivFuncFlick'");
    target.ivFuncFlick = finder.castView(view, R.id.iv_func_flick, "field 'ivFuncFlick'");
    view = finder.findRequiredView(source, R.id.ll_recording_timer, "field 'recordingTimerLayout'");
    target.recordingTimerLayout = finder.castView(view, R.id.ll_recording_timer, "field 'recordingTimerLayout'");
    view = finder.findRequiredView(source, R.id.recording_timer, "field 'recordingTimer'");
    target.recordingTimer = finder.castView(view, R.id.recording_timer, "field 'recordingTimer'");
    view = finder.findRequiredView(source, R.id.iv_capture_review, "field 'ivCaptureReview'");
    target.ivCaptureReview = finder.castView(view, R.id.iv_capture_review, "field 'ivCaptureReview'");
    view = finder.findRequiredView(source, R.id.iv_takePhoto, "field 'ivTakePhoto'");
    target.ivTakePhoto = finder.castView(view, R.id.iv_takePhoto, "field 'ivTakePhoto'");
    view = finder.findRequiredView(source, R.id.iv_startRecord, "field 'ivStartRecord'");
    target.ivStartRecord = finder.castView(view, R.id.iv_startRecord, "field 'ivStartRecord'");
    view = finder.findRequiredView(source, R.id.iv_stopRecord, "field 'ivStopRecord'");
    target.ivStopRecord = finder.castView(view, R.id.iv_stopRecord, "field 'ivStopRecord'");
    view = finder.findRequiredView(source, R.id.pb_stopVideo, "field 'pbStopVideo'");
    target.pbStopVideo = finder.castView(view, R.id.pb_stopVideo, "field 'pbStopVideo'");
    view = finder.findRequiredView(source, R.id.maskContainer, "field 'maskContainer'");
    target.maskContainer = finder.castView(view, R.id.maskContainer, "field 'maskContainer'");
    return viewBinding;
  }

  /**
   * This is a separate protected method so that a subclass binder can return its own InnerUnbinder
   * subclass, which can clear extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound target until unbind runs; setting it to null afterwards is what marks the
   * binding as cleared.
   */
  protected static class InnerUnbinder<T extends FlyControlActivityFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, instead of running unbind(T) on null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind assigned, in the same order, so the fragment holds no views once
     * its view is gone. A subclass that overrides this should call super to keep that behaviour.
     */
    protected void unbind(T target) {
      target.mRootView = null;
      target.ivBack = null;
      target.ivSettings = null;
      target.ivRotate = null;
      target.ivCalibration = null;
      target.ivEmergency = null;
      target.tvCameraStorageStatus = null;
      target.ivWifiSignalStatus = null;
      target.ivDronePowerStatus = null;
      target.tvDronePowerStatus = null;
      target.mSurfaceView = null;
      target.rockViewRoot = null;
      target.rockViewRootMask = null;
      target.leftRocker = null;
      target.rightRocker = null;
      target.ivTakeoffOrLand = null;
      target.ivFuncFlick = null;
      target.recordingTimerLayout = null;
      target.recordingTimer = null;
      target.ivCaptureReview = null;
      target.ivTakePhoto = null;
      target.ivStartRecord = null;
      target.ivStopRecord = null;
      target.pbStopVideo = null;
      target.maskContainer = null;
    }
  }
}
