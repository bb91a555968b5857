/*
 * Unlike the library, download returns nothing that could cancel the request, and it starts a
 * fresh thread for each call.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the xUtils HTTP client, which is not served: download fetches a URL into a file on
 * its own thread and reports on the main thread. Only the members this app calls, written from its
 * callers.
 */
public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * With autoResume a file already partly there is continued with a Range request when the
     * server answers 206; any other success starts the file over.
     */
    public void download(final String url, final String target, final boolean autoResume, final RequestCallBack<File> callBack) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    long done = autoResume && file.isFile() ? file.length() : 0;
                    if (done > 0) connection.setRequestProperty("Range", "bytes=" + done + "-");
                    int code = connection.getResponseCode();
                    if (code >= 300) throw new HttpException("HTTP " + code + " " + connection.getResponseMessage());
                    if (code != HttpURLConnection.HTTP_PARTIAL) done = 0;
                    final long total = done + connection.getContentLengthLong();
                    byte[] buffer = new byte[8192];
                    long lastReport = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, done > 0)) {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // Progress is posted once more than 100 ms have passed since the last
                            // report, or when done reaches total; that rate is fixed here and
                            // cannot be set.
                            if (done == total || System.currentTimeMillis() - lastReport > 100) {
                                lastReport = System.currentTimeMillis();
                                final long current = done;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onLoading(total, current, false);
                                    }
                                });
                            }
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(file));
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e.toString()), e.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils download").start();
    }
}
