// Stand-in for Baidu's app-store update SDK: the progress of an update download.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
    void onStart();

    void onPercent(int percent, long done, long total);

    void onDownloadComplete(String apkPath);

    void onFail(Throwable error, String message);

    void onStop();
}
