/*
 * Initialises the toast library and PreferencesUtils once per process, before any screen reads the
 * stored token or shows a toast.
 */
package com.smart.edu;

import android.app.Application;

import com.hjq.toast.ToastUtils;
import com.smart.edu.util.PreferencesUtils;

public class MyApplication extends Application {
    // 当前用户是否为VIP，由我的页面的用户详情刷新
    public static boolean IS_VIP;

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        PreferencesUtils.init(this);
    }
}
