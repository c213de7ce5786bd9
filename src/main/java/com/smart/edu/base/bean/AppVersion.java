/*
 * Describes the server's latest release and decides whether it is newer than the installed
 * versionName.
 */
package com.smart.edu.base.bean;

import android.content.Context;
import android.content.pm.PackageManager;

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

    /**
     * 服务端版本是否比已安装的版本（清单中的 versionName）新：按数字逐段比较，"10.0" 新于 "5.0"。
     */
    public boolean isNewerThanInstalled(Context context) {
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be read, the server version counts as newer.
            return true;
        }
        // Segments are compared as numbers, with part padding the shorter array with zeros, so
        // 1.10 against 1.9 gives 10 - 9 and returns true, while 2.0 against 2 compares equal and
        // returns false.
        String[] server = versionName.split("\\."), local = installed.split("\\.");
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            long diff = part(server, i) - part(local, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static long part(String[] parts, int i) {
        // Non-digits are stripped, so 3-beta counts as 3 and a segment with no digits counts as 0;
        // more digits than a long holds make parseLong throw.
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
