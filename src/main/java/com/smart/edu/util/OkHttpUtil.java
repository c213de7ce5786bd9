/*
 * Performs one JSON POST to the backend and reports the result through MsgHandler. The constructor
 * registers the callback and shows the loading dialog, so it touches the UI on the calling thread.
 * run blocks on the network and belongs on a worker thread such as a TaskPool thread. Every
 * outcome becomes one message tagged with the callback's hashCode.
 */
package com.smart.edu.util;

import android.util.Log;

import com.google.gson.Gson;
import com.smart.edu.base.bean.BaseRequest;
import com.smart.edu.base.bean.BaseResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpUtil<T> implements Runnable {
  private final String path;
  private final int onHttpCallBackHashCode;
  private final BaseRequest baseRequest;

  public OkHttpUtil(String path, BaseRequest baseRequest, MsgHandler.OnHttpCallBack onHttpCallBack) {
    this.path = path;
    this.baseRequest = baseRequest;
    this.onHttpCallBackHashCode = onHttpCallBack.hashCode();
    MsgHandler.getInstance().setOnHttpCallBack(onHttpCallBack);
    LoadingView.show();
  }

  @Override
  public void run() {
    // Each run builds its own client; connect and read each time out after 10 seconds, and a
    // timeout ends in the catch below.
    OkHttpClient client = new OkHttpClient.Builder()
      .connectTimeout(10, TimeUnit.SECONDS)
      .readTimeout(10, TimeUnit.SECONDS)
      .build();

    RequestBody body = RequestBody.create(new Gson().toJson(baseRequest),
      MediaType.get("application/json; charset=utf-8")
    );
    // The URL is HOST plus path, for example HOST + "/user/login", and the stored token is sent in
    // a "token" header.
    Request request = new Request.Builder()
      .url(AppConfig.HOST + path)
      .post(body)
      .addHeader("token", PreferencesUtils.getString("token"))
      .build();
    try (Response response = client.newCall(request).execute()) {
      ResponseBody responseBody = response.body();
      if (responseBody == null) {
        MsgHandler.getInstance().obtainMessage(
          MsgHandler.HTTP_FAIL, onHttpCallBackHashCode, 0, "网络超时，请检查网络或联系客服"
        ).sendToTarget();
      } else {
        String responseBodyStr = responseBody.string();
        // Only HTTP 200 is parsed; any other status fails with the HTTP reason phrase.
        if (200 == response.code()) {
          Log.d("response==", responseBodyStr);
          BaseResponse baseResponse = new Gson().fromJson(responseBodyStr,
            BaseResponse.class
          );
          // Inside the body, code 200 passes the whole response to callBackSuccess, 203 triggers
          // re-login, and any other code fails with the server's message.
          if (200 == baseResponse.getCode()) {
            MsgHandler.getInstance().obtainMessage(
              MsgHandler.HTTP_OK, onHttpCallBackHashCode, 0, baseResponse
            ).sendToTarget();
          } else if (203 == baseResponse.getCode()) {
            // 203: the server asks for a new login
            MsgHandler.getInstance().obtainMessage(
              MsgHandler.RE_LOGIN, onHttpCallBackHashCode, 0, baseResponse.getMessage()
            ).sendToTarget();
          } else {
            MsgHandler.getInstance().obtainMessage(
              MsgHandler.HTTP_FAIL, onHttpCallBackHashCode, 0, baseResponse.getMessage()
            ).sendToTarget();
          }
        } else {
          MsgHandler.getInstance().obtainMessage(
            MsgHandler.HTTP_FAIL, onHttpCallBackHashCode, 0, response.message()
          ).sendToTarget();
        }
      }
    } catch (Exception e) {
      // Network errors, timeouts and JSON parse errors all end here and fail with the exception's
      // message.
      MsgHandler.getInstance().obtainMessage(
        MsgHandler.HTTP_FAIL, onHttpCallBackHashCode, 0, e.getMessage()
      ).sendToTarget();
    }
  }
}
