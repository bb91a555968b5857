/*
 * Wires the three clickable views of the About Us fragment's layout (back button, contact row and
 * privacy row) to the fragment's single onClick handler. It returns an unbinder that later
 * detaches them. bind looks up each id in source, keeps the view in the unbinder, and installs a
 * debouncing listener that passes the clicked view to target.onClick. The fragment has no bound
 * view fields, so the only state shared between bind and unbind is the three views held by the
 * unbinder.
 */
package com.dravenor.kudroneThieye.activity.aboutUs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravenor.kudroneThieye.R;

public class AboutUsActivityFragment$$ViewBinder<T extends AboutUsActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id stops bind with an exception whose message includes the description string
    // given here.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.contactUsRoot, "method 'onClick'");
    unbinder.contactUsRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.privateRoot, "method 'onClick'");
    unbinder.privateRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AboutUsActivityFragment> implements Unbinder {
    private T target;

    View backView;

    View contactUsRootView;

    View privateRootView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here instead of touching
      // the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only listeners are cleared; this binder sets no fields on the fragment, so none need
     * nulling.
     */
    protected void unbind(T target) {
      backView.setOnClickListener(null);
      contactUsRootView.setOnClickListener(null);
      privateRootView.setOnClickListener(null);
    }
  }
}
