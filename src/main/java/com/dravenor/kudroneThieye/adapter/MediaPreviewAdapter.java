/*
 * ViewPager adapter giving each album file one ImageView page, added in instantiateItem and
 * removed in destroyItem. The view itself serves as the page key. A video shows the video
 * placeholder and a phone photo is decoded at full size at once. A TF-card photo is fetched on a
 * new thread through the application's FTP connection into the image cache, unless a file of that
 * name is already there. It is then decoded and set on the UI thread through the view's post.
 */
package com.dravenor.kudroneThieye.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravenor.kudroneThieye.MyApplication;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.bean.local.AlbumFile;
import com.dravenor.kudroneThieye.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * One page a file: a photo is shown whole, from the phone or, once fetched over FTP into the
 * image cache, from the TF card; a video shows the video placeholder.
 */
public class MediaPreviewAdapter extends PagerAdapter {
    private final Context context;
    private final List<AlbumFile> albumFiles;

    public MediaPreviewAdapter(Context context, List<AlbumFile> albumFiles) {
        this.context = context;
        this.albumFiles = albumFiles;
    }

    @Override
    public int getCount() {
        return albumFiles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so a page matches its key only
        // by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        container.addView(imageView);
        show(imageView, albumFiles.get(position));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void show(final ImageView imageView, final AlbumFile albumFile) {
        if (albumFile.getType() == AlbumFile.TYPE_VIDEO) {
            imageView.setImageResource(R.drawable.ic_video);
        } else if (!albumFile.isOnTFCard()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(albumFile.getPath()));
        } else {
            final MyApplication app = MyApplication.getInstance();
            // The cache file is named by the photo's name alone, so a cached file of that name is
            // reused without downloading again.
            final File cached = new File(app.getImageCachePath(), albumFile.getName());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The existence check and the download both run on the worker thread, off
                        // the UI thread.
                        if (!cached.exists()) {
                            app.ftpConnection.download(albumFile.getPath(), cached);
                        }
                        // post runs the decode and setImageBitmap on the UI thread, where views
                        // may be changed.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(BitmapFactory.decodeFile(cached.getPath()));
                            }
                        });
                    } catch (IOException e) {
                        // On an IOException the page keeps an empty ImageView; only the log
                        // records the failure.
                        LogUtils.e("preview of " + albumFile.getPath() + " failed: " + e);
                    }
                }
            }).start();
        }
    }
}
