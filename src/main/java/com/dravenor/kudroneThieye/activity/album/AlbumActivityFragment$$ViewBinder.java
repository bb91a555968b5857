/*
 * Connects the album fragment to its layout. Each required view is looked up by id in source, cast
 * to the type the fragment field declares and stored on target, and ten of these views also get a
 * debouncing click listener. The listeners forward to three handlers: back and choose go to
 * onClick, the phone/TF switch and the four photo/video labels go to onSwitchClick, and share,
 * sync and delete go to onActionClick. The returned InnerUnbinder keeps the ten listener views so
 * that unbind can detach them and null every field that bind set on the fragment.
 */
package com.dravenor.kudroneThieye.activity.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.widget.MagicTextView;
import com.dravenor.kudroneThieye.widget.containRecyclerScrollView;

public class AlbumActivityFragment$$ViewBinder<T extends AlbumActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // mRootView is declared as a plain View, so no cast is needed. A missing id stops bind with an
    // exception naming the field.
    view = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'ivBack' and method 'onClick'");
    // castView checks the found view against ImageView and reports the field name if the layout
    // uses another type.
    target.ivBack = (ImageView) finder.castView(view, R.id.actionbar_back, "field 'ivBack'");
    // The unbinder keeps its own reference to each clickable view, so unbind can clear the
    // listener without reading the fragment's field.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.actionbar_title, "field 'tvTitle'");
    // mActionbarChoose is both a field and a click source. Its clicks reach the same onClick as
    // the back button, with the clicked view passed through.
    view = finder.findRequiredView(source, R.id.actionbar_choose, "field 'mActionbarChoose' and method 'onClick'");
    target.mActionbarChoose = (TextView) finder.castView(view, R.id.actionbar_choose, "field 'mActionbarChoose'");
    unbinder.chooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This switch and the four labels below it all pass the clicked view to onSwitchClick, so one
    // handler serves five views.
    view = finder.findRequiredView(source, R.id.tv_switch_phone_tf, "field 'tvSwitchPhoneTF' and method 'onSwitchClick'");
    target.tvSwitchPhoneTF = (TextView) finder.castView(view, R.id.tv_switch_phone_tf, "field 'tvSwitchPhoneTF'");
    unbinder.switchPhoneTFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSwitchClick(clickedView);
      }
    });
    // Photo and video each have separate selected and unselected MagicTextViews, and each of the
    // four is its own click source.
    view = finder.findRequiredView(source, R.id.tv_photo_selected, "field 'tvPhotoSelected' and method 'onSwitchClick'");
    target.tvPhotoSelected = (MagicTextView) finder.castView(view, R.id.tv_photo_selected, "field 'tvPhotoSelected'");
    unbinder.photoSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSwitchClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_photo_unselected, "field 'tvPhotoUnselected' and method 'onSwitchClick'");
    target.tvPhotoUnselected = (MagicTextView) finder.castView(view, R.id.tv_photo_unselected, "field 'tvPhotoUnselected'");
    unbinder.photoUnselectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSwitchClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_video_selected, "field 'tvVideoSelected' and method 'onSwitchClick'");
    target.tvVideoSelected = (MagicTextView) finder.castView(view, R.id.tv_video_selected, "field 'tvVideoSelected'");
    unbinder.videoSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSwitchClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_video_unselected, "field 'tvVideoUnselected' and method 'onSwitchClick'");
    target.tvVideoUnselected = (MagicTextView) finder.castView(view, R.id.tv_video_unselected, "field 'tvVideoUnselected'");
    unbinder.videoUnselectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSwitchClick(clickedView);
      }
    });
    // scrollView, rlAction and the four RecyclerViews are plain fields with no listener, so the
    // unbinder keeps no reference to them.
    view = finder.findRequiredView(source, R.id.contain_recycler_scroll_view, "field 'scrollView'");
    target.scrollView = (containRecyclerScrollView) finder.castView(view, R.id.contain_recycler_scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.rl_action, "field 'rlAction'");
    target.rlAction = (RelativeLayout) finder.castView(view, R.id.rl_action, "field 'rlAction'");
    // Share, sync and delete form the third handler group, onActionClick.
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onActionClick'");
    target.ivShare = (ImageView) finder.castView(view, R.id.iv_share, "field 'ivShare'");
    unbinder.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActionClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sync, "field 'ivSync' and method 'onActionClick'");
    target.ivSync = (ImageView) finder.castView(view, R.id.iv_sync, "field 'ivSync'");
    unbinder.syncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActionClick(clickedView);
      }
    });
    // tvSelectCount sits among the action buttons but gets no listener; only its field is set.
    view = finder.findRequiredView(source, R.id.tv_select_count, "field 'tvSelectCount'");
    target.tvSelectCount = (TextView) finder.castView(view, R.id.tv_select_count, "field 'tvSelectCount'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onActionClick'");
    target.ivDelete = (ImageView) finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    unbinder.deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onActionClick(clickedView);
      }
    });
    // Four separate RecyclerViews are bound, one per id. bind attaches no adapter or layout
    // manager to any of them.
    view = finder.findRequiredView(source, R.id.rv_photo_list, "field 'rvPhotoList'");
    target.rvPhotoList = (RecyclerView) finder.castView(view, R.id.rv_photo_list, "field 'rvPhotoList'");
    view = finder.findRequiredView(source, R.id.rv_video_list, "field 'rvVideoList'");
    target.rvVideoList = (RecyclerView) finder.castView(view, R.id.rv_video_list, "field 'rvVideoList'");
    view = finder.findRequiredView(source, R.id.rv_photo_tf_list, "field 'rvPhotoTFList'");
    target.rvPhotoTFList = (RecyclerView) finder.castView(view, R.id.rv_photo_tf_list, "field 'rvPhotoTFList'");
    view = finder.findRequiredView(source, R.id.rv_video_tf_list, "field 'rvVideoTFList'");
    target.rvVideoTFList = (RecyclerView) finder.castView(view, R.id.rv_video_tf_list, "field 'rvVideoTFList'");
    // The returned unbinder is the only handle for detaching these listeners. If it is dropped,
    // the listeners stay attached.
    return unbinder;
  }

  /**
   * Protected factory, so a subclass binder can return an InnerUnbinder subtype that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the fragment and the ten listener views from bind until unbind.
   */
  protected static class InnerUnbinder<T extends AlbumActivityFragment> implements Unbinder {
    private T target;

    View backView;

    View chooseView;

    View switchPhoneTFView;

    View photoSelectedView;

    View photoUnselectedView;

    View videoSelectedView;

    View videoUnselectedView;

    View shareView;

    View syncView;

    View deleteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeat call throws instead of nulling fields
      // on a fragment that may have been bound again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Runs in bind order. For each clickable view it clears the listener before nulling the
     * matching fragment field; a field bound without a listener is only nulled.
     */
    protected void unbind(T target) {
      target.mRootView = null;
      backView.setOnClickListener(null);
      target.ivBack = null;
      target.tvTitle = null;
      chooseView.setOnClickListener(null);
      target.mActionbarChoose = null;
      switchPhoneTFView.setOnClickListener(null);
      target.tvSwitchPhoneTF = null;
      photoSelectedView.setOnClickListener(null);
      target.tvPhotoSelected = null;
      photoUnselectedView.setOnClickListener(null);
      target.tvPhotoUnselected = null;
      videoSelectedView.setOnClickListener(null);
      target.tvVideoSelected = null;
      videoUnselectedView.setOnClickListener(null);
      target.tvVideoUnselected = null;
      // These two had no listener in bind, so only the fragment field is cleared.
      target.scrollView = null;
      target.rlAction = null;
      shareView.setOnClickListener(null);
      target.ivShare = null;
      syncView.setOnClickListener(null);
      target.ivSync = null;
      target.tvSelectCount = null;
      deleteView.setOnClickListener(null);
      target.ivDelete = null;
      // By the end, every fragment field that bind set is null. The unbinder's own view references
      // are not cleared.
      target.rvPhotoList = null;
      target.rvVideoList = null;
      target.rvPhotoTFList = null;
      target.rvVideoTFList = null;
    }
  }
}
