/*
 * Stand-in for the update checker com.allenliu.versionchecklib (not served by any registry here):
 * posts the version request, hands the answer to the listener and shows the update dialog.
 */
package com.allenliu.versionchecklib.v2.callback;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
  // returns the dialog's content, or null for no update
  UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result);

  void onRequestVersionFailure(String message);
}
