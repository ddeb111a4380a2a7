// Stand-in for Baidu's app-store update SDK: a newer version offered for download.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {

    private final int appVersionCode;
    private final String appSname;
    private final String appVersionName;
    private final long appSize;
    private final String appChangeLog;
    private final String appUrl;
    private final String appPath;

    public AppUpdateInfo(int appVersionCode, String appSname, String appVersionName, long appSize,
                         String appChangeLog, String appUrl, String appPath) {
        this.appVersionCode = appVersionCode;
        this.appSname = appSname;
        this.appVersionName = appVersionName;
        this.appSize = appSize;
        this.appChangeLog = appChangeLog;
        this.appUrl = appUrl;
        this.appPath = appPath;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppSname() {
        return appSname;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public long getAppSize() {
        return appSize;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppPath() {
        return appPath;
    }
}
