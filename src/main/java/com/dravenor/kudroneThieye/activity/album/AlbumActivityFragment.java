/*
 * Keeps four grids of AlbumFile items, photos and videos for the phone's camera folder and for the
 * card read over FTP, and shows one of them, picked by the onTFCard and showVideo flags through
 * current(). Phone lists are read from the folder on the calling thread and sorted by extension.
 * Card lists are fetched on a worker thread and handed to their adapters by a post onto mRootView.
 * Clicks, selections and the share, sync and delete actions go to whichever adapter current()
 * returns, so choose mode is left before the flags change. Card actions run on their own thread
 * and end by reloading the list they changed.
 */
package com.dravenor.kudroneThieye.activity.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.activity.flyControl.MediaPreviewInFlyControlActivity;
import com.dravenor.kudroneThieye.adapter.AlbumFileAdapter;
import com.dravenor.kudroneThieye.base.FragmentBase;
import com.dravenor.kudroneThieye.bean.local.AlbumFile;
import com.dravenor.kudroneThieye.communication.ftpMediaDownload.FtpConnection;
import com.dravenor.kudroneThieye.constant.DirectoryConstant;
import com.dravenor.kudroneThieye.utils.LogUtils;
import com.dravenor.kudroneThieye.utils.Utility;
import com.dravenor.kudroneThieye.widget.MagicTextView;
import com.dravenor.kudroneThieye.widget.containRecyclerScrollView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The album: photos or videos, of the phone's camera folder or of the drone's TF card, one list at
 * a time. Choose mode selects files to share (phone), sync to the phone (TF card) or delete.
 */
public class AlbumActivityFragment extends FragmentBase {
    private static final String TAG = "AlbumActivityFragment";

    View mRootView;
    ImageView ivBack;
    TextView tvTitle;
    TextView mActionbarChoose;
    TextView tvSwitchPhoneTF;
    MagicTextView tvPhotoSelected;
    MagicTextView tvPhotoUnselected;
    MagicTextView tvVideoSelected;
    MagicTextView tvVideoUnselected;
    containRecyclerScrollView scrollView;
    RelativeLayout rlAction;
    ImageView ivShare;
    ImageView ivSync;
    TextView tvSelectCount;
    ImageView ivDelete;
    RecyclerView rvPhotoList;
    RecyclerView rvVideoList;
    RecyclerView rvPhotoTFList;
    RecyclerView rvVideoTFList;

    private AlbumFileAdapter photoAdapter;
    private AlbumFileAdapter videoAdapter;
    private AlbumFileAdapter photoTFAdapter;
    private AlbumFileAdapter videoTFAdapter;
    /**
     * Which of the four lists is shown: onTFCard picks the card or phone pair, showVideo the video
     * or photo one; both start false, so the phone photos show first.
     */
    private boolean onTFCard;
    private boolean showVideo;
    /**
     * While true, item taps toggle selection and the action bar is visible; it is set only through
     * setChooseMode, so the adapter and the bar stay in step.
     */
    private boolean chooseMode;
    /**
     * The phone-side folder: read by loadPhoneFiles, and the target of downloads from the card.
     */
    private final File cameraDir = new File(Environment.getExternalStorageDirectory() + DirectoryConstant.CAMERA_DIR);

    public static AlbumActivityFragment newInstance() {
        return new AlbumActivityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album, container, false);
        ButterKnife.bind(this, rootView);
        // Made here if missing, so listing it and downloading into it have a folder; the return
        // value, false when it already exists, is not needed.
        cameraDir.mkdirs();
        photoAdapter = initList(rvPhotoList);
        videoAdapter = initList(rvVideoList);
        photoTFAdapter = initList(rvPhotoTFList);
        // The card adapters are filled only by loadTFFiles, which runs each time the switch turns
        // to the card.
        videoTFAdapter = initList(rvVideoTFList);
        loadPhoneFiles();
        // Both flags are still false here, so this shows the phone photo grid.
        showList();
        return rootView;
    }

    /**
     * Builds one three-column grid and its adapter. The click listener asks current() rather than
     * holding this adapter; that is the same adapter, since only the current list is visible.
     */
    private AlbumFileAdapter initList(RecyclerView recyclerView) {
        AlbumFileAdapter adapter = new AlbumFileAdapter(new AlbumFileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (chooseMode) {
                    // Selection lives in the adapter; the count in the action bar is refreshed
                    // after each toggle.
                    current().toggle(position);
                    showCount();
                } else {
                    Intent intent = new Intent(getActivity(), MediaPreviewInFlyControlActivity.class);
                    // The preview gets the whole visible list and the tapped index, so it can page
                    // through the neighbours.
                    intent.putExtra(MediaPreviewInFlyControlActivity.PREVIEW_ALBUM_LIST, current().getFiles());
                    intent.putExtra(MediaPreviewInFlyControlActivity.PREVIEW_CURRENT_POSITION, position);
                    startActivity(intent);
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * Maps the two flags to an adapter: card and video gives videoTFAdapter, card and photo gives
     * photoTFAdapter, and with onTFCard false the phone pair is chosen the same way.
     */
    private AlbumFileAdapter current() {
        if (onTFCard) {
            return showVideo ? videoTFAdapter : photoTFAdapter;
        }
        return showVideo ? videoAdapter : photoAdapter;
    }

    /**
     * Photos and videos of the camera folder, told apart by their extension.
     */
    private void loadPhoneFiles() {
        ArrayList<AlbumFile> photos = new ArrayList<>();
        ArrayList<AlbumFile> videos = new ArrayList<>();
        // listFiles gives null when the folder cannot be read; both lists then stay empty and both
        // adapters are cleared.
        File[] files = cameraDir.listFiles();
        if (files != null) {
            // File order is by path, and all the files share one folder, so this sorts them by
            // name.
            Arrays.sort(files);
            for (File file : files) {
                // Lowercased so that extensions match in any case: IMG_1.JPG becomes img_1.jpg and
                // goes to photos, clip.MOV goes to videos, and files with other extensions are
                // left out, as are folders.
                String name = file.getName().toLowerCase();
                if (!file.isFile()) {
                    continue;
                }
                if (name.matches(".*\\.(jpg|jpeg|png)")) {
                    photos.add(new AlbumFile(file.getPath(), AlbumFile.TYPE_PHOTO, false));
                } else if (name.matches(".*\\.(mp4|mov|avi)")) {
                    videos.add(new AlbumFile(file.getPath(), AlbumFile.TYPE_VIDEO, false));
                }
            }
        }
        photoAdapter.setFiles(photos);
        videoAdapter.setFiles(videos);
    }

    /**
     * Lists the card's two folders over FTP, off the main thread.
     */
    private void loadTFFiles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Both listings share one try: if either fails, neither adapter changes and
                    // only the failure toast shows.
                    final ArrayList<AlbumFile> photos = listTF(FtpConnection.PHOTO_DIR, AlbumFile.TYPE_PHOTO);
                    final ArrayList<AlbumFile> videos = listTF(FtpConnection.VIDEO_DIR, AlbumFile.TYPE_VIDEO);
                    // Adapters and views are touched only on the main thread, so the results are
                    // posted there; the count is refreshed because the visible card list may have
                    // just changed.
                    mRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            photoTFAdapter.setFiles(photos);
                            videoTFAdapter.setFiles(videos);
                            showCount();
                        }
                    });
                } catch (IOException e) {
                    LogUtils.e(TAG, "listing the TF card failed: " + e);
                    toastOnMain(R.string.main_connecting_failed);
                }
            }
        }).start();
    }

    /**
     * Lists one card folder, sorts the names and builds full card paths, so a name n in folder d
     * becomes d/n. Each item is marked true, as every card file in this code is, while phone files
     * carry false.
     */
    private ArrayList<AlbumFile> listTF(String dir, int type) throws IOException {
        List<String> names = mainApp.ftpConnection.listFiles(dir);
        Collections.sort(names);
        ArrayList<AlbumFile> files = new ArrayList<>();
        for (String name : names) {
            files.add(new AlbumFile(dir + "/" + name, type, true));
        }
        return files;
    }

    /**
     * Shows a toast from a worker thread by posting it to the root view's queue.
     */
    private void toastOnMain(final int resId) {
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                showShortToast(resId);
            }
        });
    }

    /**
     * Maps a flag to a View visibility; GONE rather than INVISIBLE, so hidden lists take no room
     * in the scroll view.
     */
    private static int shown(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * The four list conditions exclude each other, so exactly one grid is visible; the tab pair
     * for the chosen kind shows its selected look and the other pair shows its unselected one.
     */
    private void showList() {
        rvPhotoList.setVisibility(shown(!onTFCard && !showVideo));
        rvVideoList.setVisibility(shown(!onTFCard && showVideo));
        rvPhotoTFList.setVisibility(shown(onTFCard && !showVideo));
        rvVideoTFList.setVisibility(shown(onTFCard && showVideo));
        tvPhotoSelected.setVisibility(shown(!showVideo));
        tvPhotoUnselected.setVisibility(shown(showVideo));
        tvVideoSelected.setVisibility(shown(showVideo));
        tvVideoUnselected.setVisibility(shown(!showVideo));
        tvSwitchPhoneTF.setText(onTFCard ? R.string.album_tf_card : R.string.album_phone);
        // phone files are shared, card files are synced to the phone first
        ivShare.setVisibility(shown(!onTFCard));
        ivSync.setVisibility(shown(onTFCard));
        // All four grids share the scroll view, so it goes back to the top for the new list.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Applies the mode to current()'s adapter only, so when leaving a list it must run before the
     * flags change, as onSwitchClick does.
     */
    private void setChooseMode(boolean on) {
        chooseMode = on;
        current().setChooseMode(on);
        rlAction.setVisibility(shown(on));
        mActionbarChoose.setText(on ? R.string.cancel : R.string.album_choose);
        showCount();
    }

    private void showCount() {
        // Counts only the selection of the visible list.
        tvSelectCount.setText(getString(R.string.album_selected_format, current().getSelected().size()));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.actionbar_choose:
                setChooseMode(!chooseMode);
                break;
            default:
                break;
        }
    }

    /**
     * The phone/TF switch and the unselected tabs change the list shown; each change leaves choose
     * mode.
     */
    public void onSwitchClick(View v) {
        // Runs before the flags change, so choose mode is turned off on the list being left, not
        // on the one coming in.
        setChooseMode(false);
        switch (v.getId()) {
            case R.id.tv_switch_phone_tf:
                onTFCard = !onTFCard;
                if (onTFCard) {
                    // The card is read again each time it is chosen; turning back to the phone
                    // shows the list already loaded.
                    loadTFFiles();
                }
                break;
            case R.id.tv_photo_unselected:
                showVideo = false;
                break;
            case R.id.tv_video_unselected:
                showVideo = true;
                break;
            default:
                break;
        }
        showList();
    }

    public void onActionClick(View v) {
        // Taken once before acting; nothing runs when the selection is empty.
        List<AlbumFile> selected = current().getSelected();
        if (Utility.isCollectionEmpty(selected)) {
            showShortToast(R.string.album_select_none);
            return;
        }
        switch (v.getId()) {
            case R.id.iv_share:
                share(selected);
                break;
            case R.id.iv_sync:
                // Only the card view shows the sync icon and only the phone view shows share, so
                // download applies to card files and share to phone files.
                actOnCard(selected, true);
                break;
            case R.id.iv_delete:
                if (onTFCard) {
                    actOnCard(selected, false);
                } else {
                    for (AlbumFile file : selected) {
                        // Afterwards the list is read again from the folder, so it shows what the
                        // folder now holds.
                        new File(file.getPath()).delete();
                    }
                    loadPhoneFiles();
                    showShortToast(R.string.album_deleted);
                }
                break;
            default:
                break;
        }
        // Runs at once, even for card actions whose thread may still be working; their lists are
        // refreshed when that thread ends.
        setChooseMode(false);
    }

    private void share(List<AlbumFile> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (AlbumFile file : files) {
            uris.add(Uri.fromFile(new File(file.getPath())));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType(showVideo ? "video/*" : "image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(intent, getString(R.string.album_share)));
    }

    /**
     * Downloads the card files into the camera folder, or deletes them from the card, off the main
     * thread; then the list they changed is read again.
     */
    private void actOnCard(final List<AlbumFile> files, final boolean download) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The success message is chosen up front and is replaced if any transfer throws.
                int message = download ? R.string.download_success : R.string.album_deleted;
                try {
                    // An IOException ends the loop, so files after the failing one are left as
                    // they were.
                    for (AlbumFile file : files) {
                        if (download) {
                            // Each file keeps its card name inside the camera folder.
                            mainApp.ftpConnection.download(file.getPath(), new File(cameraDir, file.getName()));
                        } else {
                            mainApp.ftpConnection.delete(file.getPath());
                        }
                    }
                } catch (IOException e) {
                    LogUtils.e(TAG, "TF card action failed: " + e);
                    message = R.string.album_card_failed;
                }
                toastOnMain(message);
                if (download) {
                    // loadPhoneFiles touches the adapters, so it is posted to the main thread;
                    // loadTFFiles below starts its own thread and posts its own results.
                    mRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadPhoneFiles();
                        }
                    });
                } else {
                    loadTFFiles();
                }
            }
        }).start();
    }
}
