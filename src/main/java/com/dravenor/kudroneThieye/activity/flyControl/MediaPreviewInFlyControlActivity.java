/*
 * Pages through a list of album files passed in the launch intent. It starts at a given position
 * and shows a one-based counter of the current position and the total. onCreate reads the intent
 * extras into albumList and currentItem before calling initView. initView builds the adapter,
 * selects the start page, and updates the counter on each page change. The back button only
 * finishes the activity.
 */
package com.dravenor.kudroneThieye.activity.flyControl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.adapter.MediaPreviewAdapter;
import com.dravenor.kudroneThieye.base.FragmentActivityBaseSimple;
import com.dravenor.kudroneThieye.bean.local.AlbumFile;
import com.dravenor.kudroneThieye.widget.HackyViewPager;

import java.util.ArrayList;

public class MediaPreviewInFlyControlActivity extends FragmentActivityBaseSimple {
    public static final String PREVIEW_ALBUM_LIST = "preview_album_list";
    public static final String PREVIEW_CURRENT_POSITION = "preview_current_position";

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.hvp_image_view)
    HackyViewPager imageViewPager;
    @BindView(R.id.tv_pager)
    TextView tvPager;
    private static final String TAG = "MediaPreviewInFlyControlActivity";
    private int currentItem;
    private ArrayList<AlbumFile> albumList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_preview_in_fly_control);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The list extra must be present: initView calls albumList.size(), so a missing extra ends
        // in a NullPointerException.
        albumList = (ArrayList<AlbumFile>) intent.getSerializableExtra(PREVIEW_ALBUM_LIST);
        // If the position extra is missing, the preview starts at the first page.
        currentItem = intent.getIntExtra(PREVIEW_CURRENT_POSITION, 0);
        initView();
    }

    private void initView() {
        final MediaPreviewAdapter previewPhotoAdapter = new MediaPreviewAdapter(this, albumList);
        imageViewPager.setAdapter(previewPhotoAdapter);
        // Keeps up to five pages on each side of the current page alive, so nearby pages are not
        // destroyed and rebuilt while swiping.
        imageViewPager.setOffscreenPageLimit(5);
        imageViewPager.setCurrentItem(currentItem);
        imageViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                tvPager.setText(String.format(getString(R.string.pager_format), String.valueOf(currentItem + 1), String.valueOf(albumList.size())));
            }
        });
        // The counter is set once here because the listener is added after setCurrentItem and does
        // not fire for the start page. For example, with currentItem 2 and 10 items, the arguments
        // are "3" and "10".
        tvPager.setText(String.format(getString(R.string.pager_format), String.valueOf(currentItem + 1), String.valueOf(albumList.size())));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    /**
     * Finishes without setting a result.
     */
    public void exit() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
