/*
 * Wires the clicks on MaskFragment's rootMaskView and maskBack views to its onClick method, and
 * removes those listeners on unbind. The two views are kept in the InnerUnbinder rather than in
 * the fragment, because unbinding needs them to clear the listeners.
 */
package com.dravenor.kudroneThieye.activity.flyControl;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravenor.kudroneThieye.R;

public class MaskFragment$$ViewBinder<T extends MaskFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rootMaskView, "method 'onClick'");
    viewBinding.rootMaskView = view;
    // ButterKnife's debouncing listener drops clicks that follow one another too quickly, so a
    // fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.maskBack, "method 'onClick'");
    viewBinding.maskBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MaskFragment> implements Unbinder {
    View rootMaskView;

    View maskBack;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws here instead of clearing the listeners again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Setting the listeners to null releases the anonymous listener classes, which hold the target
     * fragment.
     */
    protected void unbind(T target) {
      rootMaskView.setOnClickListener(null);
      maskBack.setOnClickListener(null);
    }
  }
}
