/*
 * Tests that MediaPreviewInFlyControlActivity pages through a mixed list of album entries. The
 * test writes a solid red 40×30 JPEG under StandIns.card and opens the preview on the second of
 * three entries. It waits until one page's ImageView holds a decoded bitmap of that size with a
 * red centre, then turns the pager and closes the screen. The pager label is read as the one-based
 * index over the list size.
 */
package com.dravenor.kudroneThieye.activity.flyControl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import org.robolectric.annotation.GraphicsMode;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPreviewInFlyControlActivityTest {

    @Test
    public void swipesThroughTheListWithItsLabelAndLoadsCardPhotos() throws Exception {
        StandIns.drone();
        // The 30-pixel height is what later tells this photo's decoded bitmap apart from whatever
        // the other pages show.
        BufferedImage photo = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D pen = photo.createGraphics();
        pen.setColor(java.awt.Color.RED);
        pen.fillRect(0, 0, 40, 30);
        // The file goes where the second list entry's path "/PHOTO/IMG_9.jpg" points inside the
        // card directory.
        ImageIO.write(photo, "jpg", new File(StandIns.card, "PHOTO/IMG_9.jpg"));
        ArrayList<AlbumFile> files = new ArrayList<>();
        files.add(new AlbumFile("/sdcard/a.jpg", AlbumFile.TYPE_PHOTO, false));
        files.add(new AlbumFile("/PHOTO/IMG_9.jpg", AlbumFile.TYPE_PHOTO, true));
        files.add(new AlbumFile("/VIDEO/VID_1.mp4", AlbumFile.TYPE_VIDEO, true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPreviewInFlyControlActivity.class)
                .putExtra(MediaPreviewInFlyControlActivity.PREVIEW_ALBUM_LIST, files)
                .putExtra(MediaPreviewInFlyControlActivity.PREVIEW_CURRENT_POSITION, 1);
        // The PREVIEW_CURRENT_POSITION extra of 1 selects the second entry, so the label must read
        // 2 of 3 entries.
        final MediaPreviewInFlyControlActivity activity = Robolectric.buildActivity(MediaPreviewInFlyControlActivity.class, intent).setup().get();
        assertEquals("2/3", activity.tvPager.getText().toString());

        // the card photo's page shows the photo's own picture, fetched and decoded on this machine
        StandIns.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll runs whatever the image loading has posted to the main thread before
                // the pages are inspected.
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < activity.imageViewPager.getChildCount(); i++) {
                    Drawable shown = ((ImageView) activity.imageViewPager.getChildAt(i)).getDrawable();
                    Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
                    // Only a bitmap 30 pixels high counts, so a placeholder or the other photo
                    // cannot pass as the card photo.
                    if (bitmap != null && bitmap.getHeight() == 30) {
                        int pixel = bitmap.getPixel(20, 15);
                        // Pixel (20, 15) is the centre of the 40×30 image; the loose bounds allow
                        // for the colour drift of JPEG compression.
                        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
                    }
                }
                // No page holds the photo yet, so this poll reports not ready.
                return false;
            }
        });

        // Moving to index 2 must refresh the label to "3/3" at once, without idling the looper.
        activity.imageViewPager.setCurrentItem(2);
        assertEquals("3/3", activity.tvPager.getText().toString());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
