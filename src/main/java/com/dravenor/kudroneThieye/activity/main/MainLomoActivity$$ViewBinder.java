/*
 * Connects MainLomoActivity to its layout. bind looks up each view by resource ID and stores the
 * three typed views in the activity's fields. It gives the eleven clickable views a debouncing
 * listener that forwards to the activity's single onClick. Each clickable view is also kept in the
 * InnerUnbinder that bind returns. Calling unbind on it removes those listeners and nulls the
 * fields, and it may be done once only; a second call throws.
 */
package com.dravenor.kudroneThieye.activity.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.widget.CirclePointLoadingView;

/**
 * T lets a subclass of the activity reuse this binder. Every listener captures target, so clicks
 * reach the activity instance that was bound.
 */
public class MainLomoActivity$$ViewBinder<T extends MainLomoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error built from the quoted description when the ID is
    // missing from the layout, so binding stops here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.freeFlight, "field 'mFreeFlight' and method 'onClick'");
    // castView checks the found view against the field's declared type and reports a mismatch
    // using the same description.
    target.mFreeFlight = finder.castView(view, R.id.freeFlight, "field 'mFreeFlight'");
    unbinder.freeFlightView = view;
    // Every listener in bind forwards to the same onClick, which tells the buttons apart by view
    // ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.freeFlightDisabled, "field 'mFreeFlightDisabled' and method 'onClick'");
    target.mFreeFlightDisabled = finder.castView(view, R.id.freeFlightDisabled, "field 'mFreeFlightDisabled'");
    unbinder.freeFlightDisabledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The loading view gets a field but no listener, so the unbinder keeps no reference to it and
    // unbind only nulls the field.
    view = finder.findRequiredView(source, R.id.connectLoadingView, "field 'connectLoading'");
    target.connectLoading = finder.castView(view, R.id.connectLoadingView, "field 'connectLoading'");
    // From here on each view is bound only for its click, so it goes into the unbinder instead of
    // a field, solely so that unbind can remove the listener.
    view = finder.findRequiredView(source, R.id.tv_album, "method 'onClick'");
    unbinder.tvAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tutorial, "method 'onClick'");
    unbinder.tvTutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_novice, "method 'onClick'");
    unbinder.tvNoviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_guide, "method 'onClick'");
    unbinder.llGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_safetyWarning, "method 'onClick'");
    unbinder.llSafetyWarningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_specialFlightStatus, "method 'onClick'");
    unbinder.llSpecialFlightStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
    unbinder.llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_upgrade, "method 'onClick'");
    unbinder.llUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_aboutUs, "method 'onClick'");
    unbinder.llAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A separate factory, so a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainLomoActivity> implements Unbinder {
    /**
     * Non-null until the first unbind; the null afterwards marks the bindings as cleared.
     */
    private T target;

    View freeFlightView;

    View freeFlightDisabledView;

    View tvAlbumView;

    View tvTutorialView;

    View tvNoviceView;

    View llGuideView;

    View llSafetyWarningView;

    View llSpecialFlightStatusView;

    View llSettingView;

    View llUpgradeView;

    View llAboutUsView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Runs the per-view cleanup before target is dropped, because that cleanup still writes the
      // activity's fields.
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing the listeners drops the anonymous classes that hold the activity, so these views
      // no longer reach it through them.
      freeFlightView.setOnClickListener(null);
      target.mFreeFlight = null;

      freeFlightDisabledView.setOnClickListener(null);
      target.mFreeFlightDisabled = null;
      target.connectLoading = null;

      tvAlbumView.setOnClickListener(null);
      tvTutorialView.setOnClickListener(null);
      tvNoviceView.setOnClickListener(null);
      llGuideView.setOnClickListener(null);
      llSafetyWarningView.setOnClickListener(null);
      llSpecialFlightStatusView.setOnClickListener(null);
      llSettingView.setOnClickListener(null);
      llUpgradeView.setOnClickListener(null);
      llAboutUsView.setOnClickListener(null);
    }
  }
}
