/*
 * Static wrapper over one private SharedPreferences file that holds the token and cached pages;
 * init must run first because every accessor uses the saved application context.
 */
package com.smart.edu.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.smart.edu.account.view.LoginActivity;

public final class PreferencesUtils {
  private static Context appContext;

  public static void init(Context context) {
    appContext = context.getApplicationContext();
  }

  private static SharedPreferences preferences() {
    return appContext.getSharedPreferences("smart_edu", Context.MODE_PRIVATE);
  }

  // 没有的键返回""，OkHttp不接受为null的请求头
  public static String getString(String key) {
    return preferences().getString(key, "");
  }

  public static void putString(String key, String value) {
    preferences().edit().putString(key, value).apply();
  }

  // 清除登录信息并回到登录页
  public static void reLogin() {
    preferences().edit().remove("token").apply();
    // NEW_TASK is needed to start from an application context, and CLEAR_TASK drops every open
    // screen so back cannot return to them.
    Intent intent = new Intent(appContext, LoginActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    appContext.startActivity(intent);
  }
}
