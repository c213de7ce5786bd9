/*
 * Shows the user's change records. Each start posts an empty request to /user/change/list through
 * the TaskPool singleton and parses the response data into ChangeRecord objects. A fresh adapter
 * then draws a status icon, the sb amount and the submit time for each row. A failed call does
 * nothing and leaves any list already shown.
 */
package com.smart.edu.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.edu.R;
import com.smart.edu.base.bean.BaseRequest;
import com.smart.edu.base.bean.BaseResponse;
import com.smart.edu.base.view.BaseActivity;
import com.smart.edu.change.bean.ChangeRecord;
import com.smart.edu.util.MsgHandler;
import com.smart.edu.util.OkHttpUtil;
import com.smart.edu.util.TaskPool;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class ChangeRecordActivity extends BaseActivity {

    private AppCompatImageView ivBack;

    private ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_record);
        ivBack = findViewById(R.id.iv_back);
        listView = findViewById(R.id.listView);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Sits in onStart, so returning to this screen reloads the list and replaces the adapter.
        // The anonymous BaseRequest adds no fields of its own.
        TaskPool.getInstance().execute(new OkHttpUtil<>("/user/change/list",
                new BaseRequest() {
                },
                new MsgHandler.OnHttpCallBack() {
                    @Override
                    public void callBackSuccess(BaseResponse<?> baseResponse) {
                        // The data is serialized to JSON again and parsed with this TypeToken. Its
                        // anonymous subclass keeps the List<ChangeRecord> element type that
                        // erasure would drop.
                        Type type = new TypeToken<List<ChangeRecord>>() {
                        }.getType();
                        List<ChangeRecord> list = new Gson().fromJson(new Gson().toJson(baseResponse.getData()), type);
                        setData(list);
                    }

                    @Override
                    public void callBackFailed(String msg) {

                    }
                }));
    }

    private void setData(List<ChangeRecord> list) {

        listView.setAdapter(new CommonAdapter<ChangeRecord>(this, R.layout.item_change_record, list) {
            @Override
            protected void convert(ViewHolder viewHolder, ChangeRecord item, int position) {

                // Status 1, 2 and 3 select ic_wait_review, ic_pass and ic_fail_pass. Any other
                // value sets no image, so the row keeps whatever ivStatus already shows.
                if (item.getStatus() == 1) {
                    viewHolder.setImageResource(R.id.ivStatus, R.mipmap.ic_wait_review);
                } else if (item.getStatus() == 2) {
                    viewHolder.setImageResource(R.id.ivStatus, R.mipmap.ic_pass);
                } else if (item.getStatus() == 3) {
                    viewHolder.setImageResource(R.id.ivStatus, R.mipmap.ic_fail_pass);
                }

                // ROUND_UP rounds away from zero at two places, so 12.341 shows as 12.35 and 12.3
                // shows as 12.30.
                viewHolder.setText(R.id.tvSb, "兑换额度: " + item.getSb().setScale(2, BigDecimal.ROUND_UP).toString());
                // The time is formatted in the device's default time zone and locale.
                viewHolder.setText(R.id.tvCreateTime, "提交时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getCreateTime()));
            }
        });
    }
}
