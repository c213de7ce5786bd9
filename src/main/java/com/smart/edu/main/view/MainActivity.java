/*
 * Hosts the app's two bottom tabs, a video home page and the user page, and checks the server for
 * an app update each time it is created. The navigation bar pairs tabText, normalIcon, selectIcon
 * and fragments by index. The version checker posts the stored token to the update endpoint, and
 * its success callback decides whether an update dialog is shown.
 */
package com.smart.edu.main.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.allenliu.versionchecklib.core.http.HttpHeaders;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.next.easynavigation.view.EasyNavigationBar;
import com.smart.edu.R;
import com.smart.edu.base.bean.AppVersion;
import com.smart.edu.base.bean.BaseResponse;
import com.smart.edu.base.view.BaseActivity;
import com.smart.edu.home.VideoFragment;
import com.smart.edu.mine.MineFragment;
import com.smart.edu.util.AppConfig;
import com.smart.edu.util.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private EasyNavigationBar navigationBar;
    /**
     * These arrays and the fragments list must keep the same length and order: index 0 is the home
     * tab and index 1 is the mine tab.
     */
    private String[] tabText = {"首页", "我的"};
    //未选中icon
    private int[] normalIcon = {R.mipmap.shouye, R.mipmap.iv_mine};
    //选中时icon
    private int[] selectIcon = {R.mipmap.shouye_select, R.mipmap.iv_mine_select};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navigationBar = findViewById(R.id.navigationBar);
        fragments.add(new VideoFragment());
        fragments.add(new MineFragment());

        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .build();

        // 升级包检测（检测成功即弹出对话框进行升级）
        HttpHeaders httpHeaders = new HttpHeaders();
        // The token is read once, at creation, and is sent as a request header.
        httpHeaders.put("token", PreferencesUtils.getString("token"));
        // The request is a JSON POST with empty parameters. The library passes the raw response
        // body to the listener below, and the listener's return value decides what the user sees.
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
                        // The data field comes back as a generic Gson structure, so it is
                        // serialized back to JSON and parsed again to get a typed AppVersion.
                        String s = new Gson().toJson(response.getData());
                        AppVersion appVersion = new Gson().fromJson(s, AppVersion.class);
                        // The dialog takes its download link, title and description straight from
                        // the server's AppVersion.
                        UIData uiData = UIData.create()
                                .setDownloadUrl(appVersion.getExternalLink())
                                .setTitle(appVersion.getVersionName())
                                .setContent(appVersion.getVersionDesc());
                        // A force status skips the version comparison, so the dialog appears even
                        // when the server version is not newer than the installed one.
                        if ("force".equals(appVersion.getUpdateStatus())) {
                            downloadBuilder.setForceRedownload(true);
                            //强制更新，阻塞
                            return uiData;
                        }
                        if (appVersion.isNewerThanInstalled(MainActivity.this)) {
                            return uiData;
                        }
                        //若调用onRequestVersionFailure或返回null,则本次不更新
                        return null;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        // A failure only shows the message; the tabs stay usable.
                        ToastUtils.show(message);
                    }
                })
                .executeMission(this);
    }
}
