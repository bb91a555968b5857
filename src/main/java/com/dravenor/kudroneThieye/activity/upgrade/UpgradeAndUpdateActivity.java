/*
 * Screen that hosts the upgrade fragment and downloads a new app package. downloadAPK writes the
 * file into the app's download cache and tracks progress in a notification with id 0. When the
 * download succeeds, it starts the system installer only if the package name and signatures match
 * this app; otherwise it deletes the file. initDownloadNotification must run before
 * notifyDownloadNotification or notifyDownloadFinish, because those two use the manager and notif
 * it sets.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dravenor.kudroneThieye.MyApplication;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.base.SwipeBackActivityBase;
import com.dravenor.kudroneThieye.utils.LogUtils;

import java.io.File;
import java.util.Arrays;

public class UpgradeAndUpdateActivity extends SwipeBackActivityBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_and_update);
        transFragment(UpgradeAndUpdateActivityFragment.newInstance());
    }


    public void downloadAPK(final String version, final String url) {
        HttpUtils httpUtils = new HttpUtils();
        // The version and the current time in milliseconds go into the file name, so each download
        // gets its own file in the cache directory.
        final String tempAPKPath = MyApplication.getInstance().getDownloadCachePath() + File.separator +
                "ThiEYE Dr. X_"+ version + "_" + System.currentTimeMillis() + ".apk";
        httpUtils.download(url, tempAPKPath, true, new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showShortToast(R.string.download_start);
                        initDownloadNotification(new File(tempAPKPath));
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        LogUtils.d(total + "  " + current);
                        // Computed in float, then truncated. For example, 512 of 2048 bytes gives
                        // 0.25 * 100 = 25.
                        int percent = (int) ((float)current / total * 100.0F);
                        notifyDownloadNotification(percent);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        File localFile = responseInfo.result;
                        // The notification is cleared only when a file actually exists. Before
                        // installing, the file must also pass the signature check.
                        if (localFile != null && localFile.exists()) {
                            notifyDownloadFinish();
                            if (isSignedLikeThisApp(localFile)) {
                                showShortToast(R.string.download_success);
                                startInstallApk(localFile);
                            } else {
                                localFile.delete();
                                showShortToast(R.string.download_failed);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        notifyDownloadFinish();
                        showShortToast(R.string.download_failed);

                    }
                }
        );
    }

    /**
     * Returns false when the archive cannot be parsed, has no signatures, or declares a different
     * package name. Otherwise it compares this app's signature array with the archive's using
     * Arrays.equals, which needs the same length and the same order. If this app's own package
     * info cannot be found, it also returns false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands the file URI to whatever activity handles the package-archive MIME type. NEW_TASK lets
     * it start as a separate task.
     */
    public void startInstallApk(File file ) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    NotificationManager manager;
    Notification notif;

    /**
     * Tapping the notification opens the same APK file URI as startInstallApk, even before the
     * download has finished. The notification uses id 0, which the progress and cancel calls
     * reuse.
     */
    public void initDownloadNotification(File file) {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);

        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notif = new Notification();
        notif.icon = R.drawable.app_icon_120;
        notif.tickerText = getString(R.string.download_app);
        notif.contentView = new RemoteViews(getPackageName(), R.layout.notification_download_view);
        notif.contentIntent = contentIntent;
        manager.notify(0, notif);
    }

    /**
     * Updates the text and the 0 to 100 progress bar on the same Notification object, then posts
     * it again under id 0.
     */
    public void notifyDownloadNotification(int percent) {
        notif.contentView.setTextViewText(R.id.content_view_text1, getString(R.string.downloaded) + percent + "%");
        notif.contentView.setProgressBar(R.id.content_view_progress, 100, percent, false);
        manager.notify(0, notif);
    }

    public void notifyDownloadFinish() {
        manager.cancel(0);
    }

}
