// Stand-in for Baidu's app-store update service: the check answers "no update" unless a test set one;
// the download and the installer hand-off are real.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BDAutoUpdateSDK {

    private static AppUpdateInfo sUpdateInfo;
    private static AppUpdateInfoForInstall sInstallInfo;

    /** For tests only: what the next checks answer (null, null: no update). */
    public static void setPendingUpdate(AppUpdateInfo updateInfo, AppUpdateInfoForInstall installInfo) {
        sUpdateInfo = updateInfo;
        sInstallInfo = installInfo;
    }

    /**
     * The context is ignored and no server is asked: the answer is whatever setPendingUpdate last
     * stored, read at call time and delivered on a later main-looper turn.
     */
    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        final AppUpdateInfo updateInfo = sUpdateInfo;
        final AppUpdateInfoForInstall installInfo = sInstallInfo;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(updateInfo, installInfo);
            }
        });
    }

    /** Downloads the update's url into the cache dir; the callbacks run on the main thread. */
    public static void cpUpdateDownload(Context context, final AppUpdateInfo info,
                                        final CPUpdateDownloadCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final File apk = new File(context.getCacheDir(), "update_" + info.getAppVersionCode() + ".apk");
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(info, apk, main, callback);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onDownloadComplete(apk.getAbsolutePath());
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(e, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static void download(AppUpdateInfo info, File apk, Handler main,
                                 final CPUpdateDownloadCallback callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(info.getAppUrl()).openConnection();
        try {
            InputStream in = conn.getInputStream();
            final long total = conn.getContentLength() > 0 ? conn.getContentLength() : info.getAppSize();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    final long doneNow = done;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onPercent(percent, doneNow, total);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Hands the apk to the system installer. */
    public static void cpUpdateInstall(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
