/*
 * Connects the fragment's ten view fields to views found in a layout and clears them again later.
 * bind looks up each view by id, casts it and stores it on the target, then returns an unbinder
 * that holds the same target. Calling that unbinder's unbind sets every bound field back to null.
 * A second call throws instead of running again.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.widget.CirclePointLoadingView;

public class SwitchConnectionFragment$$ViewBinder<T extends SwitchConnectionFragment> implements ViewBinder<T> {
  /**
   * Each findRequiredView and castView pair gets its view from source by id and casts it to the
   * field's type. The quoted field text goes into the error raised when the id is missing or the
   * type does not match. The unbinder is created first, but it only starts to matter once every
   * field below has been assigned.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvConnectionNotice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_connection_notice, "field 'tvConnectionNotice'"), R.id.tv_connection_notice, "field 'tvConnectionNotice'");
    target.rlConnection = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_connection, "field 'rlConnection'"), R.id.rl_connection, "field 'rlConnection'");
    target.tvConnectDrone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_connect_drone, "field 'tvConnectDrone'"), R.id.tv_connect_drone, "field 'tvConnectDrone'");
    target.ivStatus = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'"), R.id.iv_status, "field 'ivStatus'");
    target.connectLoadingView = (CirclePointLoadingView) finder.castView((View) finder.findRequiredView(source, R.id.connectLoadingView, "field 'connectLoadingView'"), R.id.connectLoadingView, "field 'connectLoadingView'");
    target.rlFirmware = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_firmware, "field 'rlFirmware'"), R.id.rl_firmware, "field 'rlFirmware'");
    target.lvFirmwareList = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_firmware_list, "field 'lvFirmwareList'"), R.id.lv_firmware_list, "field 'lvFirmwareList'");
    target.llActionBar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_action_bar, "field 'llActionBar'"), R.id.ll_action_bar, "field 'llActionBar'");
    target.tvNext = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'"), R.id.tv_next, "field 'tvNext'");
    target.pbLoadList = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_load_list, "field 'pbLoadList'"), R.id.pb_load_list, "field 'pbLoadList'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own InnerUnbinder, for example one that also
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target until unbind is called, which releases it so the unbinder no longer
   * references the fragment.
   */
  protected static class InnerUnbinder<T extends SwitchConnectionFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Setting target to null after clearing makes a repeated unbind fail with the exception above
     * instead of running again on a stale target.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Sets each field assigned in bind back to null.
     */
    protected void unbind(T target) {
      target.tvConnectionNotice = null;
      target.rlConnection = null;
      target.tvConnectDrone = null;
      target.ivStatus = null;
      target.connectLoadingView = null;
      target.rlFirmware = null;
      target.lvFirmwareList = null;
      target.llActionBar = null;
      target.tvNext = null;
      target.pbLoadList = null;
    }
  }
}
