/*
 * Stand-in for the toast library com.hjq.toast (not served by any registry here): shows an
 * Android Toast, posting to the main thread when called from another thread.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
  private static Application application;

  public static void init(Application app) {
    application = app;
  }

  public static void show(final Object text) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          show(text);
        }
      });
      return;
    }
    Toast.makeText(application, String.valueOf(text), Toast.LENGTH_SHORT).show();
  }
}
