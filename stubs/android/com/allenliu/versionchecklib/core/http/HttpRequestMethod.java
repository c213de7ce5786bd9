/*
 * Stand-in for the update checker com.allenliu.versionchecklib (not served by any registry here):
 * posts the version request, hands the answer to the listener and shows the update dialog.
 */
package com.allenliu.versionchecklib.core.http;

public enum HttpRequestMethod {
  // the params are posted as a JSON body
  POSTJSON
}
