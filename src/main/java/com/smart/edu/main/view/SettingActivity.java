/*
 * Settings screen with logout, a version label and a manual update check. Tapping the version text
 * sends the same update request MainActivity sends at startup. The difference is that a result
 * that is neither forced nor newer shows an "already latest" toast instead of staying silent.
 */
package com.smart.edu.main.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.allenliu.versionchecklib.core.http.HttpHeaders;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.smart.edu.R;
import com.smart.edu.base.bean.AppVersion;
import com.smart.edu.base.bean.BaseResponse;
import com.smart.edu.base.view.BaseActivity;
import com.smart.edu.util.AppConfig;
import com.smart.edu.util.PreferencesUtils;

public class SettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppCompatTextView tvVersion = findViewById(R.id.tvVersion);
        AppCompatButton mBtnLoginOut = findViewById(R.id.mBtnLoginOut);
        mBtnLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is handled entirely by PreferencesUtils.reLogin; this screen does nothing
                // else on the tap.
                PreferencesUtils.reLogin();
            }
        });

        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVersion();
            }
        });
        // The label is fixed text and is not read from the installed package, so showing a
        // different version means editing this string.
        tvVersion.setText("当前版本:5.0");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends the stored token as a header in a JSON POST with empty parameters to AppConfig.HOST
     * plus the update path. The listener's return value decides whether the update dialog appears.
     */
    private void updateVersion() {
        // 升级包检测（检测成功即弹出对话框进行升级）
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("token", PreferencesUtils.getString("token"));
        AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setHttpHeaders(httpHeaders)
                .setRequestMethod(HttpRequestMethod.POSTJSON)
                .setRequestParams(new HttpParams())
                .setRequestUrl(AppConfig.HOST + AppConfig.CODE_VERSION_UPDATE)
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result) {
                        BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                        // The data field is generic after the first parse, so it is serialized and
                        // parsed again into AppVersion.
                        String s = new Gson().toJson(response.getData());
                        AppVersion appVersion = new Gson().fromJson(s, AppVersion.class);
                        UIData uiData = UIData.create()
                                .setDownloadUrl(appVersion.getExternalLink())
                                .setTitle(appVersion.getVersionName())
                                .setContent(appVersion.getVersionDesc());
                        // A force status returns the dialog data without checking the version, so
                        // a forced update is offered even when the installed build is current.
                        if ("force".equals(appVersion.getUpdateStatus())) {
                            downloadBuilder.setForceRedownload(true);
                            //强制更新，阻塞
                            return uiData;
                        }
                        if (appVersion.isNewerThanInstalled(SettingActivity.this)) {
                            return uiData;
                        }
                        //若调用onRequestVersionFailure或返回null,则本次不更新
                        ToastUtils.show("当前已是最新版本");
                        return null;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        // Failures reported by the library are shown as a toast with the library's
                        // message.
                        ToastUtils.show(message);
                    }
                })
                .executeMission(this);
    }
}
