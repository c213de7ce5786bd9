/*
 * Shows earning records. Each start sends an EarnListRequest for page currentPage, with 100 rows,
 * to /user/earn/record. The paged result is unwrapped into EarnRecordList items and bound to a new
 * adapter that shows amount, type, time and status text. Failures are ignored, so the current list
 * stays in place.
 */
package com.smart.edu.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.edu.R;
import com.smart.edu.base.bean.BaseResponse;
import com.smart.edu.base.view.BaseActivity;
import com.smart.edu.list.bean.EarnListRequest;
import com.smart.edu.mine.bean.EarnRecordList;
import com.smart.edu.util.MsgHandler;
import com.smart.edu.util.OkHttpUtil;
import com.smart.edu.util.PageBean;
import com.smart.edu.util.TaskPool;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

public class EarnRecordActivity extends BaseActivity {

    private AppCompatImageView ivBack;

    private ListView listView;

    /**
     * Nothing in this class changes it, so every load asks for page 1 and at most the first 100
     * rows appear.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn);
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
        // A new request is built on each start and carries the value currentPage has at that
        // moment.
        EarnListRequest request = new EarnListRequest();
        request.setCurrentPage(currentPage);
        request.setPageSize(100);

        TaskPool.getInstance().execute(new OkHttpUtil<>("/user/earn/record",
                request,
                new MsgHandler.OnHttpCallBack() {
                    @Override
                    public void callBackSuccess(BaseResponse<?> baseResponse) {
                        // The data is serialized again and parsed as PageBean<EarnRecordList>. The
                        // TypeToken subclass keeps both generic levels, and getData then returns
                        // only the row list.
                        Type type = new TypeToken<PageBean<EarnRecordList>>() {
                        }.getType();
                        PageBean<EarnRecordList> pageBean = new Gson().fromJson(new Gson().toJson(baseResponse.getData()), type);
                        setData(pageBean.getData());
                    }

                    @Override
                    public void callBackFailed(String msg) {

                    }
                }));
    }

    private void setData(List<EarnRecordList> list) {

        listView.setAdapter(new CommonAdapter<EarnRecordList>(this, R.layout.item_earn_record, list) {
            @Override
            protected void convert(ViewHolder viewHolder, EarnRecordList item, int position) {

                // Rounds away from zero at two decimals, so 3.001 shows as 3.01 and 3.0 shows as
                // 3.00.
                viewHolder.setText(R.id.tvSb, "收益: " + item.getSb().setScale(2, BigDecimal.ROUND_UP).toString());
                // The type and status text are the descriptions in each record, shown without any
                // local mapping.
                viewHolder.setText(R.id.tvType, "收益类型: " + item.getTypeDesc());
                viewHolder.setText(R.id.tvTime, "收益时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getCreateTime()));
                viewHolder.setText(R.id.tvStatus, "状态: " + item.getStatusDesc());
            }
        });

    }
}
