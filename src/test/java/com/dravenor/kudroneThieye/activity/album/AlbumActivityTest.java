/*
 * Robolectric tests of the album screen, run against the phone's camera folder and the drone card
 * from StandIns. Before each test, setUp puts three images, a video and a text file in the phone
 * folder, writes three photos and one video to the card, and opens AlbumActivity with its
 * fragment. The helpers click views and run the main looper, read the names a list shows, and poll
 * until a list or the latest toast matches. The tests cover switching tabs and sources, opening
 * the preview, and share, sync and delete on a selection.
 */
package com.dravenor.kudroneThieye.activity.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.StandIns;
import com.dravenor.kudroneThieye.activity.flyControl.MediaPreviewInFlyControlActivity;
import com.dravenor.kudroneThieye.bean.local.AlbumFile;
import com.dravenor.kudroneThieye.constant.DirectoryConstant;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    private AlbumActivity activity;
    private AlbumActivityFragment album;
    private File phoneDir;

    /**
     * Starts the drone before the class so the card directory exists. setUp calls drone() again,
     * and that call deletes the files in the card root, PHOTO and VIDEO before each test.
     */
    @BeforeClass
    public static void startDrone() throws Exception {
        StandIns.drone();
    }

    @Before
    public void setUp() throws Exception {
        StandIns.drone();
        phoneDir = new File(Environment.getExternalStorageDirectory() + DirectoryConstant.CAMERA_DIR);
        phoneDir.mkdirs();
        // notes.txt sits among the media files; the phone photo list shows only a.jpg, b.jpg and
        // c.png and the video list only d.mp4, so the text file is left out. Each file holds one
        // byte.
        for (String name : new String[]{"a.jpg", "b.jpg", "c.png", "d.mp4", "notes.txt"}) {
            Files.write(new File(phoneDir, name).toPath(), new byte[]{1});
        }
        // Each card file holds its own relative path as content, so a downloaded copy can be
        // matched to its source by reading it back.
        for (String name : new String[]{"PHOTO/IMG_1.jpg", "PHOTO/IMG_2.jpg", "PHOTO/IMG_3.jpg", "VIDEO/VID_1.mp4"}) {
            Files.write(new File(StandIns.card, name).toPath(), name.getBytes());
        }
        activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        album = (AlbumActivityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Runs the looper after the click so work the click posted is done before the test asserts
     * anything.
     */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out, so
     * tapped positions must be on screen.
     */
    private void tap(RecyclerView list, int... positions) {
        for (int position : positions) {
            click(list.findViewHolderForAdapterPosition(position).itemView);
        }
    }

    /**
     * Reads tv_name from the attached children in child order, so it reports only rows that have
     * been laid out, after the looper has run pending updates.
     */
    private List<String> names(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Card lists can fill in later, so this polls, running the looper each time, until the names
     * shown equal the expected ones exactly and in order.
     */
    private void awaitNames(final RecyclerView list, final String... expected) throws Exception {
        StandIns.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return names(list).equals(Arrays.asList(expected));
            }
        });
    }

    private void awaitToast(final String text) throws Exception {
        StandIns.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idle();
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void eachListShowsItsFilesAndATapOpensThePreviewAtThatFile() throws Exception {
        // The screen opens on phone photos; the video tab hides the photo list and shows only the
        // phone's mp4.
        assertEquals(View.VISIBLE, album.rvPhotoList.getVisibility());
        assertEquals(Arrays.asList("a.jpg", "b.jpg", "c.png"), names(album.rvPhotoList));
        click(album.tvVideoUnselected);
        assertEquals(View.VISIBLE, album.rvVideoList.getVisibility());
        assertEquals(View.GONE, album.rvPhotoList.getVisibility());
        assertEquals(Arrays.asList("d.mp4"), names(album.rvVideoList));

        // Switching the source keeps the video tab, so the card's video list shows first, and the
        // label then reads TF card.
        click(album.tvSwitchPhoneTF);
        assertEquals("TF card", album.tvSwitchPhoneTF.getText().toString());
        assertEquals(View.VISIBLE, album.rvVideoTFList.getVisibility());
        awaitNames(album.rvVideoTFList, "VID_1.mp4");
        click(album.tvPhotoUnselected);
        assertEquals(View.VISIBLE, album.rvPhotoTFList.getVisibility());
        assertEquals(Arrays.asList("IMG_1.jpg", "IMG_2.jpg", "IMG_3.jpg"), names(album.rvPhotoTFList));

        // Outside selection mode, tapping position 1 opens the preview at index 1 with the whole
        // card photo list. Its paths are relative to the card with a leading slash, so IMG_2.jpg
        // is /PHOTO/IMG_2.jpg.
        tap(album.rvPhotoTFList, 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPreviewInFlyControlActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(MediaPreviewInFlyControlActivity.PREVIEW_CURRENT_POSITION, -1));
        List<AlbumFile> list = (List<AlbumFile>) preview.getSerializableExtra(MediaPreviewInFlyControlActivity.PREVIEW_ALBUM_LIST);
        assertEquals("/PHOTO/IMG_2.jpg", list.get(1).getPath());
        assertEquals(3, list.size());

        click(album.ivBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneShareAndDeleteActOnExactlyTheSelection() throws Exception {
        // In selection mode with nothing selected, share starts nothing and delete removes
        // nothing: all five phone files remain and a toast asks for a selection.
        click(album.mActionbarChoose);
        assertEquals(View.VISIBLE, album.rlAction.getVisibility());
        click(album.ivShare);
        click(album.ivDelete);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(5, phoneDir.list().length);
        assertEquals("Select files first", ShadowToast.getTextOfLatestToast());

        // Selecting rows 0 and 2 marks only those rows. Share starts a chooser whose EXTRA_INTENT
        // is an ACTION_SEND_MULTIPLE with the two Uris in selection order, and it ends selection
        // mode.
        tap(album.rvPhotoList, 0, 2);
        assertEquals("2 selected", album.tvSelectCount.getText().toString());
        assertTrue(album.rvPhotoList.getChildAt(2).findViewById(R.id.v_mark).isSelected());
        assertFalse(album.rvPhotoList.getChildAt(1).findViewById(R.id.v_mark).isSelected());
        click(album.ivShare);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("a.jpg", uris.get(0).getLastPathSegment());
        assertEquals("c.png", uris.get(1).getLastPathSegment());
        assertEquals(View.GONE, album.rlAction.getVisibility());

        // Selection mode has to be entered again after the share. Deleting row 1 removes only
        // b.jpg: four of the five files remain and the list redraws without it.
        click(album.mActionbarChoose);
        tap(album.rvPhotoList, 1);
        click(album.ivDelete);
        assertFalse(new File(phoneDir, "b.jpg").exists());
        assertEquals(4, phoneDir.list().length);
        assertEquals(Arrays.asList("a.jpg", "c.png"), names(album.rvPhotoList));
    }

    @Test
    public void syncAndDeleteActOnExactlyTheSelectedCardFiles() throws Exception {
        click(album.tvSwitchPhoneTF);
        awaitNames(album.rvPhotoTFList, "IMG_1.jpg", "IMG_2.jpg", "IMG_3.jpg");
        // Sync and delete are clicked before any row is picked; the card still holding all three
        // photos later shows that the empty delete removed nothing.
        click(album.mActionbarChoose);
        click(album.ivSync);
        click(album.ivDelete);
        tap(album.rvPhotoTFList, 0, 2);
        click(album.ivSync);
        // Syncing rows 0 and 2 copies them to the phone folder. The content of IMG_3.jpg is read
        // back to show the copy came from the right card file, and the card keeps its three
        // photos.
        awaitToast("Download complete");
        assertEquals("PHOTO/IMG_3.jpg", new String(Files.readAllBytes(new File(phoneDir, "IMG_3.jpg").toPath())));
        assertEquals(3, new File(StandIns.card, "PHOTO").list().length);

        click(album.mActionbarChoose);
        tap(album.rvPhotoTFList, 1);
        click(album.ivDelete);
        // Card delete takes IMG_2.jpg off the card, the card list reloads without it, and the
        // phone folder has no file by that name.
        awaitNames(album.rvPhotoTFList, "IMG_1.jpg", "IMG_3.jpg");
        assertFalse(new File(StandIns.card, "PHOTO/IMG_2.jpg").exists());
        assertFalse(new File(phoneDir, "IMG_2.jpg").exists());

        // a file gone from the card behind the app's back: the action fails and says so
        click(album.mActionbarChoose);
        tap(album.rvPhotoTFList, 1);
        // The selected file is deleted straight from the card after it was selected, so the app's
        // delete fails and shows a toast. The card list then reloads and shows only IMG_1.jpg.
        new File(StandIns.card, "PHOTO/IMG_3.jpg").delete();
        click(album.ivDelete);
        awaitToast("TF card action failed");
        awaitNames(album.rvPhotoTFList, "IMG_1.jpg");
        click(album.tvSwitchPhoneTF);
        // Back on the phone source, the photo list shows the two synced copies, IMG_1.jpg and
        // IMG_3.jpg, ahead of a.jpg, b.jpg and c.png.
        assertEquals(Arrays.asList("IMG_1.jpg", "IMG_3.jpg", "a.jpg", "b.jpg", "c.png"), names(album.rvPhotoList));
    }
}
