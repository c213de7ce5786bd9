package com.smart.edu.base.bean;

public class AppVersion {

    private String versionName;

    private String versionDesc;

    private String externalLink;

    // "force" 为强制更新
    private String updateStatus;

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }
}
