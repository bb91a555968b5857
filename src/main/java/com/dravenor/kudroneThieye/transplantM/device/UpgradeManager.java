package com.dravenor.kudroneThieye.transplantM.device;

import android.app.Activity;

import com.dravenor.kudroneThieye.MyApplication;
import com.dravenor.kudroneThieye.utils.LogUtils;

import org.apache.commons.net.io.CopyStreamAdapter;

import java.io.File;
import java.io.IOException;

/**
 * Puts a firmware file on the drone's TF card, where the upgrade command finds it.
 */
public class UpgradeManager {
    private static final String TAG = "UpgradeManager";
    private final UpgradeListener listener;

    public UpgradeManager(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * Uploads the file to the card's root over FTP on its own thread, reporting progress in
     * percent, then onUploadFinish with the file's name, which the upgrade command carries, or
     * onUploadFailed.
     */
    public void startUpradeMR100(Activity activity, String path) {
        final MyApplication app = (MyApplication) activity.getApplication();
        final File file = new File(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    app.ftpConnection.upload(file, "/" + file.getName(), new CopyStreamAdapter() {
                        @Override
                        public void bytesTransferred(long totalBytesTransferred, int bytesTransferred, long streamSize) {
                            listener.onUploadingFile((int) (totalBytesTransferred * 100 / file.length()));
                        }
                    });
                    listener.onUploadFinish(file.getName());
                } catch (IOException e) {
                    LogUtils.e(TAG, "upload failed: " + e);
                    listener.onUploadFailed();
                }
            }
        }, TAG).start();
    }
}
