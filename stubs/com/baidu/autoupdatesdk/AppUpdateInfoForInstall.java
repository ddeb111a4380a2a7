// Stand-in for Baidu's app-store update SDK: a newer version already downloaded, ready to install.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {

    private final int appVersionCode;
    private final String appSName;
    private final String appVersionName;
    private final String appChangeLog;
    private final String installPath;

    public AppUpdateInfoForInstall(int appVersionCode, String appSName, String appVersionName, String appChangeLog,
                                   String installPath) {
        this.appVersionCode = appVersionCode;
        this.appSName = appSName;
        this.appVersionName = appVersionName;
        this.appChangeLog = appChangeLog;
        this.installPath = installPath;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppSName() {
        return appSName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    public String getInstallPath() {
        return installPath;
    }
}
