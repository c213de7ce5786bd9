/*
 * Lists 99 generated stream addresses and opens the tapped one in TestActivity, but only while the
 * app-wide VIP flag is set. onCreateView inflates the layout and finds the ListView, and
 * onViewCreated then builds the list. One list backs both the adapter and the click handler, so a
 * click position indexes the address directly.
 */
package com.smart.edu.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.hjq.toast.ToastUtils;
import com.smart.edu.MyApplication;
import com.smart.edu.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment {

    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        mListView = view.findViewById(R.id.mListView);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final List<String> mList = new ArrayList<>();

        // Runs i from 1 to 99, and %03d pads it to three digits, so i = 7 gives 007 and i = 99
        // gives 099.
        for (int i = 1; i < 100; i++) {
            String url = "https://videos.example/guochan/20191124/qqc" + String.format("%03d", i) + "/index.m3u8";
            mList.add(url);
        }

        mListView.setAdapter(new CommonAdapter<String>(getContext(), R.layout.item_video, mList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                // The label uses the zero-based position, so the row for 001 reads 0.
                holder.setText(R.id.tvVideoName, "播放精彩视频 " + position);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without VIP, a tap only shows a toast and never starts playback.
                if (!MyApplication.IS_VIP) {
                    ToastUtils.show("只有VIP用户可以观看");
                    return;
                }
                String url = mList.get(position);
                startVideo(url);
            }
        });
    }

    private void startVideo(String url) {
        Intent intent = new Intent(getContext(), TestActivity.class);
        // This key must match the "url" extra that TestActivity reads.
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
