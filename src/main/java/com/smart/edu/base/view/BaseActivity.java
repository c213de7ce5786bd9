/*
 * Base for the screens shown here, binding LoadingView to whichever activity started most
 * recently.
 */
package com.smart.edu.base.view;

import androidx.appcompat.app.AppCompatActivity;

import com.smart.edu.util.LoadingView;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        // 加载框属于前台的页面
        LoadingView.init(this);
    }
}
