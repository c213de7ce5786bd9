/*
 * Shows and edits the user's single wallet record: account holder name, bank card, bank name,
 * branch name, WeiXin and Zfb fields. Each time the screen becomes visible, it loads
 * /user/wallet/list and fills the inputs from the first entry. Save posts the current text of all
 * inputs, together with the remembered id, to /user/add/update/wallet.
 */
package com.smart.edu.payment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.smart.edu.R;
import com.smart.edu.base.bean.BaseRequest;
import com.smart.edu.base.bean.BaseResponse;
import com.smart.edu.base.view.BaseActivity;
import com.smart.edu.payment.bean.AppUserPayment;
import com.smart.edu.util.MsgHandler;
import com.smart.edu.util.OkHttpUtil;
import com.smart.edu.util.TaskPool;

import java.util.List;

public class PaymentActivity extends BaseActivity {

    private AppCompatImageView ivBack;

    private AppCompatEditText tvUserName;
    private AppCompatEditText tvCardNo;
    private AppCompatEditText tvBankName;
    private AppCompatEditText tvBankSubName;
    private AppCompatEditText tvWeiXin;
    private AppCompatEditText tvZfb;
    /**
     * Set only by refreshView. It stays null if the list is empty or if save is tapped before the
     * load finishes, and it is sent unchanged in submit.
     */
    private Long id;

    private AppCompatButton btnSave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvUserName = findViewById(R.id.tvUserName);
        tvCardNo = findViewById(R.id.tvCardNo);
        tvBankName = findViewById(R.id.tvBankName);
        tvBankSubName = findViewById(R.id.tvBankSubName);
        tvWeiXin = findViewById(R.id.tvWeiXin);
        tvZfb = findViewById(R.id.tvZfb);
        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This reloads on every onStart, so unsaved edits are overwritten when the user comes back
        // to the screen.
        TaskPool.getInstance().execute(new OkHttpUtil<BaseRequest>("/user/wallet/list", new BaseRequest() {
        }, new MsgHandler.OnHttpCallBack() {
            @Override
            public void callBackSuccess(BaseResponse<?> response) {
                // The untyped data is serialized again and parsed with a TypeToken, which keeps
                // the generic list type.
                List<AppUserPayment> appUserPayments = new Gson().fromJson(new Gson().toJson(response.getData()), new TypeToken<List<AppUserPayment>>() {
                }.getType());
                refreshView(appUserPayments);
            }

            @Override
            public void callBackFailed(String errMsg) {

            }
        }));
    }

    private void refreshView(final List<AppUserPayment> appUserPayments) {
        // Only the first record is used. An empty list leaves both the inputs and id unchanged.
        if (appUserPayments.size() > 0) {
            AppUserPayment appUserPayment = appUserPayments.get(0);

            id = appUserPayment.getId();
            tvUserName.setText(appUserPayment.getUsername());
            tvCardNo.setText(appUserPayment.getBankCardNo());
            tvBankName.setText(appUserPayment.getBankName());
            tvBankSubName.setText(appUserPayment.getBankSubName());
            tvWeiXin.setText(appUserPayment.getWeXin());
            tvZfb.setText(appUserPayment.getAliPay());
        }

    }

    private void submit() {
        // Every field is read from its input as it is now, so a blank input is sent as an empty
        // string.
        AppUserPayment appUserPayment = new AppUserPayment();
        appUserPayment.setId(id);
        appUserPayment.setUsername(tvUserName.getText().toString());
        appUserPayment.setBankCardNo(tvCardNo.getText().toString());
        appUserPayment.setBankName(tvBankName.getText().toString());
        appUserPayment.setBankSubName(tvBankSubName.getText().toString());
        appUserPayment.setWeXin(tvWeiXin.getText().toString());
        appUserPayment.setAliPay(tvZfb.getText().toString());
        TaskPool.getInstance().execute(new OkHttpUtil<AppUserPayment>("/user/add/update/wallet", appUserPayment, new MsgHandler.OnHttpCallBack() {
            @Override
            public void callBackSuccess(BaseResponse<?> response) {
                ToastUtils.show("修改成功");
                // The screen closes only after the update succeeds. On failure it stays open and
                // shows no message.
                finish();
            }

            @Override
            public void callBackFailed(String errMsg) {

            }
        }));
    }
}
