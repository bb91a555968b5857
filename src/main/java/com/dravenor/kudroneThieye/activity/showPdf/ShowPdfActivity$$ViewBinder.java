/*
 * Connects ShowPdfActivity's layout to its fields and click handler. bind finds the PDF view and
 * the back icon in the source, assigns the PDF view to the activity, and wires the back icon so a
 * click calls onBackClick. The returned InnerUnbinder keeps the back icon and the target, so
 * unbind can later null the field and remove the listener.
 */
package com.dravenor.kudroneThieye.activity.showPdf;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.dravenor.kudroneThieye.R;

public class ShowPdfActivity$$ViewBinder<T extends ShowPdfActivity> implements ViewBinder<T>
{
    @Override public Unbinder bind(final Finder finder, final T target, Object source)
    {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails on a missing view instead of returning null, so the layout must
        // contain R.id.pdfView; the message string names the field for that error.
        view = (View) finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'");
        target.pdfView = (PDFView) finder.castView(view, R.id.pdfView, "field 'pdfView'");
        view = (View) finder.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        // The activity has no field for the back icon, so the unbinder keeps it to remove the
        // listener in unbind.
        unbinder.ivBack = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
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

    protected static class InnerUnbinder<T extends ShowPdfActivity> implements Unbinder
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
            // Clearing target makes a second unbind throw instead of touching an activity whose
            // bindings are already gone.
            target = null;
        }

        protected void unbind(T target)
        {
            target.pdfView = null;

            ivBack.setOnClickListener(null);
        }
    }
}
