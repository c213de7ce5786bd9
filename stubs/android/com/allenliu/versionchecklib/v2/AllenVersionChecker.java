/*
 * Stand-in for the update checker com.allenliu.versionchecklib (not served by any registry here):
 * posts the version request, hands the answer to the listener and shows the update dialog.
 */
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

public class AllenVersionChecker {
  private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

  public static AllenVersionChecker getInstance() {
    return INSTANCE;
  }

  public RequestVersionBuilder requestVersion() {
    return new RequestVersionBuilder();
  }
}
