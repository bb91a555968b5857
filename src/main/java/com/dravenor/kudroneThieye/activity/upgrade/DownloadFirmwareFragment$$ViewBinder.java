/*
 * Binds the Next button and the download progress strip of a DownloadFirmwareFragment from a view
 * source. The Finder fails when either id is missing or has the wrong type. The returned unbinder
 * nulls both fields once; a second unbind throws because its target is already cleared.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.widget.StripProgressBarAnimation;

public class DownloadFirmwareFragment$$ViewBinder<T extends DownloadFirmwareFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
        target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
        view = finder.findRequiredView(source, R.id.spb_download, "field 'spbDownload'");
        target.spbDownload = finder.castView(view, R.id.spb_download, "field 'spbDownload'");
        return unbinder;
    }

    /**
     * Overridable so a subclass binder can return an unbinder that also clears its own fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends DownloadFirmwareFragment> implements Unbinder {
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
         * Must reset the same fields bind sets, so a field added to bind needs a matching line
         * here.
         */
        protected void unbind(T target) {
            target.tvNext = null;
            target.spbDownload = null;
        }
    }
}
