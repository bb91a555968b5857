/*
 * Looks up the five views of InstallFirmwareFragment's layout by id, stores them in the fragment's
 * fields and returns an unbinder that sets those same fields back to null. Each lookup goes
 * through the Finder's required-view and cast calls, with a field description used in its error
 * messages.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.widget.UpgradeInstallProgressBar;

public class InstallFirmwareFragment$$ViewBinder<T extends InstallFirmwareFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvUpgradeNotice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_upgrade_notice, "field 'tvUpgradeNotice'"), R.id.tv_upgrade_notice, "field 'tvUpgradeNotice'");
    target.pbUpgrade = (UpgradeInstallProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.pb_upgrade, "field 'pbUpgrade'"), R.id.pb_upgrade, "field 'pbUpgrade'");
    target.tvRetry = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_retry, "field 'tvRetry'"), R.id.tv_retry, "field 'tvRetry'");
    target.llActionBar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_action_bar, "field 'llActionBar'"), R.id.ll_action_bar, "field 'llActionBar'");
    target.tvPreInstall = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pre_install, "field 'tvPreInstall'"), R.id.tv_pre_install, "field 'tvPreInstall'");
    return unbinder;
  }

  /**
   * Overridable hook that supplies the unbinder which bind returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends InstallFirmwareFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, since target is nulled after the first; the nulling also drops
      // this unbinder's hold on the fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the five fields that bind sets.
     */
    protected void unbind(T target) {
      target.tvUpgradeNotice = null;
      target.pbUpgrade = null;
      target.tvRetry = null;
      target.llActionBar = null;
      target.tvPreInstall = null;
    }
  }
}
