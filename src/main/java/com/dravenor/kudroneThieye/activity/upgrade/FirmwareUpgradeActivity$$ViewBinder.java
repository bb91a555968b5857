/*
 * Binds the firmware upgrade screen's views into the activity's fields and wires the back button.
 * It returns an unbinder that can later clear those fields. bind looks up each required view by id
 * through the Finder, casts it into the matching target field, and attaches a debouncing click
 * listener to the back view that calls backOnClicked. The unbinder keeps its own reference to the
 * back view so it can detach that listener. Its unbind may run only once, because a second call
 * finds the target already cleared and throws.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.widget.NoScrollViewPager;
import com.dravenor.kudroneThieye.widget.StepperIndicator;

public class FirmwareUpgradeActivity$$ViewBinder<T extends FirmwareUpgradeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    target.actionbarTitle = finder.castView(finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'"), R.id.actionbar_title, "field 'actionbarTitle'");
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack' and method 'backOnClicked'");
    target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    // The view is kept here as well as in the target, so unbind can still reach it to remove the
    // listener after it has nulled the target's fields.
    unbinder.actionbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClicked();
      }
    });
    target.llTitleView = finder.castView(finder.findRequiredView(source, R.id.ll_titleView, "field 'llTitleView'"), R.id.ll_titleView, "field 'llTitleView'");
    target.stepperIndicator = finder.castView(finder.findRequiredView(source, R.id.stepper_indicator, "field 'stepperIndicator'"), R.id.stepper_indicator, "field 'stepperIndicator'");
    target.noScrollViewpager = finder.castView(finder.findRequiredView(source, R.id.no_scroll_viewpager, "field 'noScrollViewpager'"), R.id.no_scroll_viewpager, "field 'noScrollViewpager'");
    return unbinder;
  }

  /**
   * This is an overridable hook, so a subclass binder can return its own unbinder that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends FirmwareUpgradeActivity> implements Unbinder {
    private T target;

    View actionbarBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the "still bound" flag. The first unbind sets it to null, so calling
      // unbind again fails here instead of clearing already-null fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This undoes exactly what bind set up. Any field that bind assigns must also be nulled here,
     * or the activity keeps holding its views after unbinding.
     */
    protected void unbind(T target) {
      target.actionbarTitle = null;
      actionbarBackView.setOnClickListener(null);
      target.actionbarBack = null;
      target.llTitleView = null;
      target.stepperIndicator = null;
      target.noScrollViewpager = null;
    }
  }
}
