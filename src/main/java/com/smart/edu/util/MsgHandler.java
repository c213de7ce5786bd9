/*
 * Carries the outcome of network requests from worker threads to this handler's thread and passes
 * it to the caller's callback. Callbacks are stored under their hashCode, which OkHttpUtil also
 * puts in each message's arg1. handleMessage looks the callback up, hides the loading dialog,
 * dispatches on msg.what and then removes the entry, so a callback fires for one message at most.
 */
package com.smart.edu.util;

import android.os.Handler;
import android.os.Message;

import com.hjq.toast.ToastUtils;
import com.smart.edu.base.bean.BaseResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MsgHandler extends Handler {
  static final int RE_LOGIN = 0x100;
  static final int HTTP_OK = 0x200;
  static final int HTTP_FAIL = 0x500;
  private static final int GO_LOGIN = 0x600;
  /**
   * Built with no Looper argument, so it binds to the thread that loads this class, and results
   * arrive on that thread.
   */
  private final static MsgHandler INSTANCE = new MsgHandler();
  /**
   * Written from whichever thread constructs an OkHttpUtil and read on the handler thread, hence
   * the concurrent map.
   */
  private Map<Integer, OnHttpCallBack> callBackMap = new ConcurrentHashMap<>();

  public static MsgHandler getInstance() {
    return INSTANCE;
  }

  void setOnHttpCallBack(OnHttpCallBack callBack) {
    if (callBack != null)
      callBackMap.put(callBack.hashCode(), callBack);
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    OnHttpCallBack callBack = callBackMap.get(msg.arg1);
    LoadingView.dismiss();
    switch (msg.what) {
      case RE_LOGIN:
        ToastUtils.show(msg.obj);
        // Shows the server's message first and re-logs in 1000 ms later; the GO_LOGIN message
        // keeps the same arg1.
        MsgHandler.getInstance().sendMessageDelayed(
          MsgHandler.getInstance().obtainMessage(GO_LOGIN, msg.arg1, 0, null), 1000
        );
        break;
      case GO_LOGIN:
        PreferencesUtils.reLogin();
        break;
      case HTTP_OK:
        if (callBack != null)
          callBack.callBackSuccess((BaseResponse) msg.obj);
        break;
      case HTTP_FAIL:
        // Failures are shown as a toast only when a callback is still registered.
        if (callBack != null) {
          ToastUtils.show(msg.obj);
          callBack.callBackFailed((String) msg.obj);
        }
        break;
    }
    // For RE_LOGIN and GO_LOGIN the callback receives nothing before it is removed.
    callBackMap.remove(msg.arg1);
  }

  public interface OnHttpCallBack {
    void callBackSuccess(BaseResponse<?> response);

    void callBackFailed(String reason);
  }

}
