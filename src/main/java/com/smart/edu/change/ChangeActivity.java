/*
 * Exchange screen. onCreate shows the private balance from the UserDetail passed in the intent,
 * and submit parses the typed amount into a ChangeRequest sent through TaskPool. Success shows a
 * toast and closes the screen; failure leaves it open for another try.
 */
package com.smart.edu.change;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.toast.ToastUtils;
import com.smart.edu.R;
import com.smart.edu.account.view.bean.UserDetail;
import com.smart.edu.base.bean.BaseResponse;
import com.smart.edu.base.view.BaseActivity;
import com.smart.edu.change.bean.ChangeRequest;
import com.smart.edu.util.AppConfig;
import com.smart.edu.util.MsgHandler;
import com.smart.edu.util.OkHttpUtil;
import com.smart.edu.util.TaskPool;

import java.math.BigDecimal;

/**
 * 兑换：显示可兑换余额，提交兑换额度。
 */
public class ChangeActivity extends BaseActivity {

    private AppCompatEditText etSb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AppCompatTextView tvSb = findViewById(R.id.tvSb);
        etSb = findViewById(R.id.etSb);
        // The caller must put the UserDetail under "user" inside a bundle extra named "bundle"; if
        // either is missing, the label keeps its layout text.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        UserDetail user = bundle == null ? null : (UserDetail) bundle.getSerializable("user");
        if (user != null) {
            // ROUND_UP rounds away from zero at two places, so 50 shows as 50.00 and 12.341 as
            // 12.35.
            tvSb.setText("可兑换额度: " + user.getSbPrivate().setScale(2, BigDecimal.ROUND_UP).toString());
        }

        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String amount = etSb.getText().toString().trim();
        BigDecimal sb;
        try {
            // Empty or non-numeric input makes the constructor throw and shows the prompt without
            // sending anything; no range check is made here, so 80 against a 50.00 balance is
            // still sent.
            sb = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            ToastUtils.show("请输入兑换额度");
            return;
        }
        ChangeRequest request = new ChangeRequest();
        request.setSb(sb);
        TaskPool.getInstance().execute(new OkHttpUtil<ChangeRequest>(AppConfig.CODE_CHANGE_ADD, request, new MsgHandler.OnHttpCallBack() {
            @Override
            public void callBackSuccess(BaseResponse<?> response) {
                ToastUtils.show("兑换申请已提交");
                finish();
            }

            @Override
            public void callBackFailed(String reason) {

            }
        }));
    }
}
