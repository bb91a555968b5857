/*
 * Shows the installed app version from the package manager and the drone firmware version held by
 * the application, or an unknown label when none is held. The app-update entry lists the APK
 * folder of the OSS bucket "drone" on a new thread. It keeps the highest version parsed from the
 * file names that is newer than the installed one. Back on the UI thread it shows a failure or
 * up-to-date toast, or hands the version and URL to the host UpgradeAndUpdateActivity's
 * downloadAPK. The firmware entry opens FirmwareUpgradeActivity.
 */
package com.dravenor.kudroneThieye.activity.upgrade;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.dravenor.kudroneThieye.R;
import com.dravenor.kudroneThieye.api.ApiUrlConstant;
import com.dravenor.kudroneThieye.base.FragmentBase;
import com.dravenor.kudroneThieye.transplantM.awlink.bean.AwlinkVersionInfo;
import com.dravenor.kudroneThieye.utils.LogUtils;

/**
 * The installed app and drone firmware versions, the app update and the entry to the firmware
 * wizard.
 */
public class UpgradeAndUpdateActivityFragment extends FragmentBase {

    /**
     * Installed versionName, set in onCreateView; checkAppUpdate starts its comparison from it, so
     * the view must have been created first.
     */
    private String appVersion;

    public static UpgradeAndUpdateActivityFragment newInstance() {
        return new UpgradeAndUpdateActivityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade_and_update, container, false);
        try {
            appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // With "0" as the installed version, any APK version that has a nonzero part compares
            // as newer.
            appVersion = "0";
        }
        AwlinkVersionInfo versionInfo = mainApp.getVersionInfo();
        ((TextView) view.findViewById(R.id.tv_app_version)).setText(getString(R.string.upgrade_app_version, appVersion));
        ((TextView) view.findViewById(R.id.tv_firmware_version)).setText(getString(R.string.upgrade_firmware_version,
                versionInfo != null ? versionInfo.getVersion() : getString(R.string.upgrade_version_unknown)));
        view.findViewById(R.id.actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view.findViewById(R.id.tv_app_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAppUpdate();
            }
        });
        view.findViewById(R.id.tv_firmware_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FirmwareUpgradeActivity.class));
            }
        });
        return view;
    }

    /**
     * Lists the APK folder on the bucket off the main thread and downloads the newest APK when it
     * is newer than the installed version.
     */
    private void checkAppUpdate() {
        // Captured and cast on the UI thread before the worker starts; this fragment therefore
        // only works hosted by UpgradeAndUpdateActivity, whose runOnUiThread and downloadAPK are
        // used below.
        final UpgradeAndUpdateActivity activity = (UpgradeAndUpdateActivity) getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starting from the installed version keeps only newer keys, and each newer key
                // raises the bar. Example: installed 1.0.1, keys 1.0.2, 1.0.10, 1.0.3 end with
                // 1.0.10.
                String newestVersion = appVersion;
                String newestKey = null;
                // Separates a failed listing (toast check failed) from a successful one with
                // nothing newer (toast latest).
                boolean listed = false;
                try {
                    ListObjectsRequest request = new ListObjectsRequest("drone");
                    // With "/" as delimiter, objects in subfolders of the prefix come back as
                    // common prefixes, not as summaries, so only files directly in the APK folder
                    // are compared.
                    request.setDelimiter("/");
                    request.setPrefix(ApiUrlConstant.APP_APK_OBJECT);
                    for (OSSObjectSummary summary : mainApp.getOss().listObjects(request).getObjectSummaries()) {
                        String version = apkVersion(summary.getKey());
                        if (version != null && compareVersions(version, newestVersion) > 0) {
                            newestVersion = version;
                            newestKey = summary.getKey();
                        }
                    }
                    listed = true;
                } catch (ClientException | ServiceException e) {
                    LogUtils.e("app update list failed: " + e);
                }
                // Final copies so the UI-thread runnable can read the worker's results.
                final boolean found = listed;
                final String version = newestVersion;
                final String key = newestKey;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed listing wins over everything; a null key after a good listing
                        // means no APK was newer than the installed version.
                        if (!found) {
                            showShortToast(R.string.upgrade_check_failed);
                        } else if (key == null) {
                            showShortToast(R.string.upgrade_app_latest);
                        } else {
                            // The download URL is the base from system property "firmware.url" (a
                            // built-in base when unset) followed by the object key.
                            activity.downloadAPK(version, System.getProperty("firmware.url", "https://firmware-bucket.example/") + key);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * "devApp/android/ThiEYE_Dr.X_1.0.1.apk" gives "1.0.1"; null for a key that is no APK named
     * with its version.
     */
    private static String apkVersion(String key) {
        // lastIndexOf gives -1 for a key without '/', so the whole key is taken as the name.
        String name = key.substring(key.lastIndexOf('/') + 1);
        if (!name.endsWith(".apk")) {
            return null;
        }
        // From "ThiEYE_Dr.X_1.0.1.apk" the text after the last '_' is "1.0.1.apk", minus the four
        // characters of ".apk" gives "1.0.1"; a name without '_' keeps everything before ".apk".
        String version = name.substring(name.lastIndexOf('_') + 1, name.length() - ".apk".length());
        // Only digits joined by single dots pass, so "" from a bare ".apk" or "1.0.1-beta" gives
        // null and is skipped.
        return version.matches("\\d+(\\.\\d+)*") ? version : null;
    }

    /**
     * Compares dotted numbers part by part, a missing part counting as 0: "1.0.10" is newer than
     * "1.0.9".
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // A part missing on one side counts as 0. Example "1.0.10" against "1.0.9": 1−1=0,
            // 0−0=0, 10−9=1, so 1; "1.0" against "1.0.0" is 0.
            long d = (i < x.length ? Long.parseLong(x[i]) : 0) - (i < y.length ? Long.parseLong(y[i]) : 0);
            if (d != 0) {
                return d > 0 ? 1 : -1;
            }
        }
        return 0;
    }
}
