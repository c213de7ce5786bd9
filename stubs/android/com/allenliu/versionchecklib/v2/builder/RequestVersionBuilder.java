/*
 * Stand-in for the update checker com.allenliu.versionchecklib (not served by any registry here):
 * posts the version request, hands the answer to the listener and shows the update dialog.
 */
package com.allenliu.versionchecklib.v2.builder;

import com.allenliu.versionchecklib.core.http.HttpHeaders;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {
  HttpHeaders headers = new HttpHeaders();
  HttpParams params = new HttpParams();
  String url;

  public RequestVersionBuilder setHttpHeaders(HttpHeaders headers) {
    this.headers = headers;
    return this;
  }

  // POSTJSON, the only method, is what executeMission does
  public RequestVersionBuilder setRequestMethod(HttpRequestMethod method) {
    // The argument is ignored here, whereas the library uses it to choose between GET, POST and a
    // JSON body.
    return this;
  }

  public RequestVersionBuilder setRequestParams(HttpParams params) {
    this.params = params;
    return this;
  }

  public RequestVersionBuilder setRequestUrl(String url) {
    this.url = url;
    return this;
  }

  public DownloadBuilder request(RequestVersionListener listener) {
    return new DownloadBuilder(this, listener);
  }
}
