/*
 * Fills the nine view fields of a CheckUpdatesFragment from a view source and returns an unbinder
 * that clears them again. bind looks up each id through the Finder, which requires the view to be
 * present. It then casts the view to the field's type and stores it on the target. The quoted
 * field name only labels the error raised when a view is absent or of the wrong type. The unbinder
 * keeps the target until unbind, which nulls the same fields and then drops the target, so
 * unbinding works only once.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravenor.kudroneThieye.R;

public class CheckUpdatesFragment$$ViewBinder<T extends CheckUpdatesFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is made before any lookup, through an overridable factory, so a subclass
        // binder can supply one that clears more fields.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_skip, "field 'tvSkip'");
        target.tvSkip = finder.castView(view, R.id.tv_skip, "field 'tvSkip'");
        view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
        target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
        view = finder.findRequiredView(source, R.id.tv_download_notice, "field 'tvDownloadNotice'");
        target.tvDownloadNotice = finder.castView(view, R.id.tv_download_notice, "field 'tvDownloadNotice'");
        view = finder.findRequiredView(source, R.id.rl_switch, "field 'rlSwitch'");
        target.rlSwitch = finder.castView(view, R.id.rl_switch, "field 'rlSwitch'");
        view = finder.findRequiredView(source, R.id.lv_fc_list, "field 'lvFcList'");
        target.lvFcList = finder.castView(view, R.id.lv_fc_list, "field 'lvFcList'");
        view = finder.findRequiredView(source, R.id.rl_fc_bin, "field 'rlFcBin'");
        target.rlFcBin = finder.castView(view, R.id.rl_fc_bin, "field 'rlFcBin'");
        view = finder.findRequiredView(source, R.id.ll_action_bar, "field 'llActionBar'");
        target.llActionBar = finder.castView(view, R.id.ll_action_bar, "field 'llActionBar'");
        view = finder.findRequiredView(source, R.id.pb_load_list, "field 'pbLoadList'");
        target.pbLoadList = finder.castView(view, R.id.pb_load_list, "field 'pbLoadList'");
        view = finder.findRequiredView(source, R.id.ll_9611M, "field 'll9611M'");
        target.ll9611M = finder.castView(view, R.id.ll_9611M, "field 'll9611M'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the bound target until unbind; a second unbind call finds the target null and throws
     * IllegalStateException.
     */
    protected static class InnerUnbinder<T extends CheckUpdatesFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Dropping the reference after the field reset is what makes a repeat call fail at the
            // null check instead of clearing again.
            target = null;
        }

        /**
         * Kept apart from the final unbind() so a subclass can extend the field reset while the
         * one-time guard stays fixed.
         */
        protected void unbind(T target) {
            target.tvSkip = null;
            target.tvNext = null;
            target.tvDownloadNotice = null;
            target.rlSwitch = null;
            target.lvFcList = null;
            target.rlFcBin = null;
            target.llActionBar = null;
            target.pbLoadList = null;
            target.ll9611M = null;
        }
    }
}
