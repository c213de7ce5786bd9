/*
 * Keeps one app-wide, non-cancellable progress dialog whose image spins while it is visible. init
 * must run before anything else; until then show and dismiss do nothing, because both check for a
 * null dialog. OkHttpUtil calls show when a request is built, and MsgHandler calls dismiss on
 * every message it handles.
 */
package com.smart.edu.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import com.smart.edu.R;

public final class LoadingView {
  private static AlertDialog alertProgress;
  private static RotateAnimation transform;

  public static void init(Context context) {
    alertProgress = new AlertDialog.Builder(context).create();
    alertProgress.setCancelable(false);
    // builds the dialog's own views now, so that the content set below is the one that shows
    alertProgress.create();
    Window alertWindow = alertProgress.getWindow();
    alertWindow.setContentView(R.layout.alert_dialog_progress_view);
    WindowManager.LayoutParams attributes = alertWindow.getAttributes();
    // These sizes are raw pixels, not dp, so the box looks smaller on denser screens.
    attributes.width = 250;
    attributes.height = 200;
    attributes.alpha = 0.5f;
    attributes.dimAmount = 0.6f;
    alertWindow.setAttributes(attributes);

    AppCompatImageView progressBar = alertWindow.findViewById(R.id.progress_bar);

    // Turns 0 to 359 degrees about the image centre (half its width and half its height), one turn
    // every 2000 ms, repeating without end.
    transform = new RotateAnimation(
      0.0F, 359.0F,
      Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
    );
    transform.setDuration(2000);
    transform.setFillAfter(true);
    transform.setRepeatCount(Animation.INFINITE);

    progressBar.setAnimation(transform);

    // The animation runs only while the dialog shows: it starts on show and is cancelled on
    // dismiss, so each show restarts it.
    alertProgress.setOnDismissListener((DialogInterface dialog) -> transform.cancel());
    alertProgress.setOnShowListener((DialogInterface dialog) -> transform.start());
  }

  /**
   * The checks make repeated or early calls to dismiss and show harmless.
   */
  static void dismiss() {
    if (alertProgress != null && alertProgress.isShowing())
      alertProgress.dismiss();
  }

  static void show() {
    if (alertProgress != null && !alertProgress.isShowing())
      alertProgress.show();
  }
}
