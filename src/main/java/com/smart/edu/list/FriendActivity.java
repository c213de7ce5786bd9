/*
 * Lists the user's friends. Each start posts an empty BaseRequest to /user/friend/list and
 * converts the returned data into FriendList items. A new adapter then shows each row's nickname
 * and creation time. No failure handling exists, so an error leaves the list unchanged.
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
import com.smart.edu.list.bean.FriendList;
import com.smart.edu.util.MsgHandler;
import com.smart.edu.util.OkHttpUtil;
import com.smart.edu.util.TaskPool;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.List;

public class FriendActivity extends BaseActivity {

    private AppCompatImageView ivBack;

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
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

        // Sits in onStart, so the list is fetched again every time the screen becomes visible, not
        // only on first creation.
        TaskPool.getInstance().execute(new OkHttpUtil<>("/user/friend/list",
                new BaseRequest() {
                },
                new MsgHandler.OnHttpCallBack() {
                    @Override
                    public void callBackSuccess(BaseResponse<?> baseResponse) {
                        // The Gson round trip turns the untyped data into List<FriendList>. The
                        // anonymous TypeToken carries the element type past erasure.
                        Type type = new TypeToken<List<FriendList>>() {
                        }.getType();
                        List<FriendList> list = new Gson().fromJson(new Gson().toJson(baseResponse.getData()), type);
                        setData(list);
                    }

                    @Override
                    public void callBackFailed(String msg) {

                    }
                }));
    }

    private void setData(List<FriendList> list) {

        // Each load installs a new adapter that replaces the old one rather than appending to it.
        listView.setAdapter(new CommonAdapter<FriendList>(this, R.layout.item_friend, list) {
            @Override
            protected void convert(ViewHolder viewHolder, FriendList item, int position) {
                viewHolder.setText(R.id.tvName, item.getNickname());

                // A new SimpleDateFormat is built for each row and uses the default time zone and
                // locale. format accepts createTime only as a Date or a Number.
                viewHolder.setText(R.id.tvTime, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getCreateTime()));
            }
        });
    }
}
