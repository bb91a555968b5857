package com.dravenor.kudroneThieye.activity.flyControl;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.StandIns;
import com.dravenor.kudroneThieye.bean.local.AlbumFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaPreviewInFlyControlActivityTest {

    @Test
    public void swipesThroughTheListWithItsLabelAndLoadsCardPhotos() throws Exception {
        StandIns.drone();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(StandIns.card, "PHOTO/IMG_9.jpg"));
        ArrayList<AlbumFile> files = new ArrayList<>();
        files.add(new AlbumFile("/sdcard/a.jpg", AlbumFile.TYPE_PHOTO, false));
        files.add(new AlbumFile("/PHOTO/IMG_9.jpg", AlbumFile.TYPE_PHOTO, true));
        files.add(new AlbumFile("/VIDEO/VID_1.mp4", AlbumFile.TYPE_VIDEO, true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPreviewInFlyControlActivity.class)
                .putExtra(MediaPreviewInFlyControlActivity.PREVIEW_ALBUM_LIST, files)
                .putExtra(MediaPreviewInFlyControlActivity.PREVIEW_CURRENT_POSITION, 1);
        final MediaPreviewInFlyControlActivity activity = Robolectric.buildActivity(MediaPreviewInFlyControlActivity.class, intent).setup().get();
        assertEquals("2/3", activity.tvPager.getText().toString());

        StandIns.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                ImageView page = (ImageView) activity.imageViewPager.getChildAt(1);
                return page.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) page.getDrawable()).getBitmap() != null;
            }
        });

        activity.imageViewPager.setCurrentItem(2);
        assertEquals("3/3", activity.tvPager.getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
