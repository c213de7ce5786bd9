/*
 * Stand-in for the update checker com.allenliu.versionchecklib (not served by any registry here):
 * posts the version request, hands the answer to the listener and shows the update dialog.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DownloadBuilder {
  private final RequestVersionBuilder request;
  private final RequestVersionListener listener;
  private boolean forceRedownload;

  DownloadBuilder(RequestVersionBuilder request, RequestVersionListener listener) {
    this.request = request;
    this.listener = listener;
  }

  // a forced update: its dialog can't be cancelled
  public DownloadBuilder setForceRedownload(boolean forceRedownload) {
    // In the library this flag makes it download the APK again even when a copy is already cached;
    // here it only makes the dialog uncancellable.
    this.forceRedownload = forceRedownload;
    return this;
  }

  public void executeMission(final Context context) {
    Request.Builder builder = new Request.Builder().url(request.url)
      .post(RequestBody.create(new Gson().toJson(request.params), MediaType.get("application/json; charset=utf-8")));
    for (Map.Entry<String, String> header : request.headers.entrySet()) {
      builder.addHeader(header.getKey(), header.getValue());
    }
    final Handler main = new Handler(Looper.getMainLooper());
    new OkHttpClient().newCall(builder.build()).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, final IOException e) {
        main.post(new Runnable() {
          @Override
          public void run() {
            listener.onRequestVersionFailure(e.getMessage());
          }
        });
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        final boolean ok = response.isSuccessful();
        final String body = ok ? response.body().string() : response.message();
        response.close();
        main.post(new Runnable() {
          @Override
          public void run() {
            if (!ok) {
              listener.onRequestVersionFailure(body);
              return;
            }
            UIData uiData = listener.onRequestVersionSuccess(DownloadBuilder.this, body);
            if (uiData != null) {
              showDialog(context, uiData);
            }
          }
        });
      }
    });
  }

  private void showDialog(final Context context, final UIData uiData) {
    new AlertDialog.Builder(context)
      .setTitle(uiData.title)
      .setMessage(uiData.content)
      .setCancelable(!forceRedownload)
      .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // The library downloads and installs the APK itself; here the button only opens the
          // download URL with ACTION_VIEW.
          context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uiData.downloadUrl)));
        }
      })
      .show();
  }
}
