/*
 * Routes clicks on TaskMaskFragment's maskTargetPosition view to its onClick method through a
 * debouncing listener, and removes that listener on unbind. The view is kept in the InnerUnbinder
 * so that unbind can reach it. unbind works once and throws IllegalStateException if called again.
 */
package com.dravenor.kudroneThieye.activity.flyControl;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravenor.kudroneThieye.R;

public class TaskMaskFragment$$ViewBinder<T extends TaskMaskFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // The id is required, so a task mask layout without maskTargetPosition makes bind throw.
    view = finder.findRequiredView(source, R.id.maskTargetPosition, "method 'onClick'");
    viewBinding.maskTargetPosition = view;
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

  protected static class InnerUnbinder<T extends TaskMaskFragment> implements Unbinder {
    View maskTargetPosition;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clearing the listener drops its reference to the target fragment.
     */
    protected void unbind(T target) {
      maskTargetPosition.setOnClickListener(null);
    }
  }
}
