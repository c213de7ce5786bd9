/*
 * Drives sign-in. sendCode and login check the trimmed inputs, then hand a LoginRequest and a
 * callback to TaskPool. A successful login stores the returned token. requestHomeInfo, which
 * onStart also runs whenever a token is already stored, saves the home payload under HOME_INFO and
 * replaces this screen with MainActivity. Failures leave the form as it is.
 */
package com.smart.edu.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.smart.edu.R;
import com.smart.edu.account.view.bean.LoginRequest;
import com.smart.edu.base.bean.BaseRequest;
import com.smart.edu.base.bean.BaseResponse;
import com.smart.edu.base.view.BaseActivity;
import com.smart.edu.main.view.MainActivity;
import com.smart.edu.util.AppConfig;
import com.smart.edu.util.MsgHandler;
import com.smart.edu.util.OkHttpUtil;
import com.smart.edu.util.PreferencesUtils;
import com.smart.edu.util.TaskPool;

/**
 * 登录页：手机号+短信验证码登录，已有token时直接拉取首页信息进入主页。
 */
public class LoginActivity extends BaseActivity {

    private AppCompatEditText etPhone;

    private AppCompatEditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = findViewById(R.id.etPhone);
        etCode = findViewById(R.id.etCode);

        findViewById(R.id.btnSendCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, not only in onCreate, so returning to this screen with a token
        // still stored goes straight to the home request; getString gives an empty string, never
        // null, when no token exists.
        if (!TextUtils.isEmpty(PreferencesUtils.getString("token"))) {
            requestHomeInfo();
        }
    }

    private void sendCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        LoginRequest request = new LoginRequest();
        request.setPhone(phone);
        // The request carries only the phone, since code stays null; the reply's data is ignored
        // and only a toast marks success.
        TaskPool.getInstance().execute(new OkHttpUtil<LoginRequest>(AppConfig.CODE_SEND_SMS_CODE, request, new MsgHandler.OnHttpCallBack() {
            @Override
            public void callBackSuccess(BaseResponse<?> response) {
                ToastUtils.show("验证码已发送");
            }

            @Override
            public void callBackFailed(String reason) {

            }
        }));
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // Both checks run before any request, so an empty field shows its toast at once and
        // nothing is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入验证码");
            return;
        }
        LoginRequest request = new LoginRequest();
        request.setPhone(phone);
        request.setCode(code);
        TaskPool.getInstance().execute(new OkHttpUtil<LoginRequest>(AppConfig.CODE_LOGIN, request, new MsgHandler.OnHttpCallBack() {
            @Override
            public void callBackSuccess(BaseResponse<?> response) {
                // The reply data must be the token as a String or the cast throws; it is stored
                // before requestHomeInfo so the token is already in preferences when the home call
                // starts.
                PreferencesUtils.putString("token", (String) response.getData());
                requestHomeInfo();
            }

            @Override
            public void callBackFailed(String reason) {

            }
        }));
    }

    private void requestHomeInfo() {
        // An empty anonymous BaseRequest is enough because this call sends no fields.
        TaskPool.getInstance().execute(new OkHttpUtil<BaseRequest>(AppConfig.CODE_HOME_INFO, new BaseRequest() {
        }, new MsgHandler.OnHttpCallBack() {
            @Override
            public void callBackSuccess(BaseResponse<?> response) {
                // The payload is re-serialised with Gson into one JSON string so later screens can
                // parse it back; finish after startActivity takes the login screen off the back
                // stack.
                PreferencesUtils.putString("HOME_INFO", new Gson().toJson(response.getData()));
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void callBackFailed(String reason) {

            }
        }));
    }
}
