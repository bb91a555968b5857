/*
 * Binds the back button, the image pager and the page counter of MediaPreviewInFlyControlActivity
 * by id, and nulls them on unbind. bind must run after the activity's content view is set, because
 * each lookup requires the view to exist. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.dravenor.kudroneThieye.activity.flyControl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.widget.HackyViewPager;

public class MediaPreviewInFlyControlActivity$$ViewBinder<T extends MediaPreviewInFlyControlActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.hvp_image_view, "field 'imageViewPager'");
    // castView requires the view at hvp_image_view to be a HackyViewPager; any other view type
    // makes bind fail, and the message names the quoted field.
    target.imageViewPager = finder.castView(view, R.id.hvp_image_view, "field 'imageViewPager'");
    view = finder.findRequiredView(source, R.id.tv_pager, "field 'tvPager'");
    target.tvPager = finder.castView(view, R.id.tv_pager, "field 'tvPager'");
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MediaPreviewInFlyControlActivity> implements Unbinder {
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
     * Only the field references are cleared; the adapter and page listener that the activity set
     * stay attached to the pager.
     */
    protected void unbind(T target) {
      target.ivBack = null;
      target.imageViewPager = null;
      target.tvPager = null;
    }
  }
}
