/*
 * Connects InteractiveTutorialActivityFragment to views in its inflated layout. bind assigns the
 * refresh layout and recycler view fields and wires the action bar back view to onBackClick. The
 * InnerUnbinder holds the target and that back view, so unbind can null both fields and remove the
 * click listener; a second unbind throws.
 */
package com.dravenor.kudroneThieye.activity.tutorial;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravenor.kudroneThieye.R;

public class InteractiveTutorialActivityFragment$$ViewBinder<T extends InteractiveTutorialActivityFragment> implements ViewBinder<T>
{
    @Override public Unbinder bind(final Finder finder, final T target, Object source)
    {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // All three lookups are required: if the layout lacks refreshLayout, recyclerView or
        // actionbar_back, bind fails instead of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.actionbar_back, "method 'onBackClick'");
        // The fragment keeps no field for this view, so the unbinder stores it to clear the
        // listener later.
        unbinder.ivBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0)
          {
            target.onBackClick();
          }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target)
    {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends InteractiveTutorialActivityFragment> implements Unbinder
    {
        private T target;

        View ivBack;

        protected InnerUnbinder(T target)
        {
            this.target = target;
        }

        @Override public final void unbind()
        {
            if (target == null)
            {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            // After this the fragment's view fields are null and must not be used until bind runs
            // again.
            target = null;
        }

        protected void unbind(T target)
        {
            target.mRefreshLayout = null;
            target.mRecyclerView = null;

            ivBack.setOnClickListener(null);
        }
    }
}
