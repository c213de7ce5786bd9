/*
 * User page that shows the nickname, three balances, the invite code and VIP state, with entries
 * to records, team, friends, exchange, payment, orders, settings and invite. onCreateView binds
 * the views, onViewCreated attaches the click handlers, and onResume fetches /user/detail on
 * TaskPool each time the page becomes visible. The result goes through refreshView into
 * userDetail, which the invite, VIP and exchange handlers read. Until the first successful fetch,
 * userDetail is null, so invite and VIP taps do nothing.
 */
package com.smart.edu.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.smart.edu.MyApplication;
import com.smart.edu.R;
import com.smart.edu.account.view.bean.UserDetail;
import com.smart.edu.base.bean.BaseRequest;
import com.smart.edu.base.bean.BaseResponse;
import com.smart.edu.change.ChangeActivity;
import com.smart.edu.home.bean.HomeInfo;
import com.smart.edu.list.ChangeRecordActivity;
import com.smart.edu.list.EarnRecordActivity;
import com.smart.edu.list.FriendActivity;
import com.smart.edu.list.TeamActivity;
import com.smart.edu.main.view.InviteActivity;
import com.smart.edu.main.view.SettingActivity;
import com.smart.edu.payment.OrderActivity;
import com.smart.edu.payment.PaymentActivity;
import com.smart.edu.util.MsgHandler;
import com.smart.edu.util.OkHttpUtil;
import com.smart.edu.util.PreferencesUtils;
import com.smart.edu.util.TaskPool;

import java.math.BigDecimal;

public class MineFragment extends Fragment {
    private AppCompatTextView tvNickName;
    private AppCompatTextView tvPrivateSb;
    private AppCompatTextView tvFreezeSb;
    private AppCompatTextView tvTeamSb;
    private AppCompatImageView ivSetting;
    private AppCompatTextView tvInvite;
    private AppCompatTextView tvRecord;
    private AppCompatTextView tvTeamList;
    private AppCompatTextView tvPrivateList;
    private AppCompatTextView tvChange;
    private AppCompatTextView tvChangeRecord;
    private AppCompatTextView tvReceive;
    private AppCompatTextView tvKeFu;
    private AppCompatTextView tvVip;
    private AppCompatTextView tvInviteCode;
    /**
     * Latest user detail from the server; null before the first successful fetch and replaced on
     * each refresh.
     */
    private UserDetail userDetail;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fields assigned here are read in onViewCreated and refreshView, so both depend on
        // this inflation having happened first.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        tvNickName = view.findViewById(R.id.tvNickName);
        tvPrivateSb = view.findViewById(R.id.tvPrivateSb);
        tvFreezeSb = view.findViewById(R.id.tvFreezeSb);
        tvTeamSb = view.findViewById(R.id.tvTeamSb);
        ivSetting = view.findViewById(R.id.ivSetting);
        tvInvite = view.findViewById(R.id.tvInvite);
        tvRecord = view.findViewById(R.id.tvRecord);
        tvTeamList = view.findViewById(R.id.tvTeamList);
        tvPrivateList = view.findViewById(R.id.tvPrivateList);
        tvChange = view.findViewById(R.id.tvChange);
        tvChangeRecord = view.findViewById(R.id.tvChangeRecord);
        tvReceive = view.findViewById(R.id.tvReceive);
        tvKeFu = view.findViewById(R.id.tvKeFu);
        tvInviteCode = view.findViewById(R.id.tvInviteCode);
        tvVip = view.findViewById(R.id.tvVip);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This empty listener is replaced by the settings listener set further down, because a
        // view keeps only its latest click listener.
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        tvKeFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the cached home info JSON and copies its customer service contact to the
                // clipboard; HOME_INFO must already be stored.
                String str = PreferencesUtils.getString("HOME_INFO");
                HomeInfo homeInfo = new Gson().fromJson(str, HomeInfo.class);
                setClip(homeInfo.getKeFu());
                ToastUtils.show("客服" + homeInfo.getKeFu() + "已复制");
            }
        });

        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goEarnActivity();
            }
        });

        tvPrivateList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFriend();
            }
        });

        tvTeamList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TeamActivity.class));
            }
        });

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current userDetail travels as a Serializable inside a nested bundle under
                // the key "bundle"; it may still be null if no fetch has succeeded.
                Intent intent = new Intent(getActivity(), ChangeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", userDetail);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
        });

        tvReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PaymentActivity.class));
            }
        });
        tvChangeRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ChangeRecordActivity.class));
            }
        });
        // This listener, not the empty one above, is the one active on ivSetting.
        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without user detail there is no invite code to pass, so the tap is ignored.
                if (userDetail == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), InviteActivity.class);
                // The invite code rides in the intent's type field, and InviteActivity reads it
                // back with getType.
                intent.setType(userDetail.getInviteCode());
                startActivity(intent);
            }
        });

        tvVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDetail == null) {
                    return;
                }
                // A vip value of 1 marks a VIP user; any other value opens the order screen.
                if (userDetail.getVip() == 1) {
                    ToastUtils.show("点我想干嘛");
                } else {
                    startActivity(new Intent(getActivity(), OrderActivity.class));
                }
            }
        });
    }

    private void goFriend() {
        startActivity(new Intent(getActivity(), FriendActivity.class));
    }

    private void goEarnActivity() {
        startActivity(new Intent(getActivity(), EarnRecordActivity.class));
    }

    /**
     * Puts msg on the clipboard as plain text with the label 客服; getActivity must return the
     * attached activity here.
     */
    private void setClip(String msg) {
        //获取剪切板管理器
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 设置内容到剪切板
        cm.setPrimaryClip(ClipData.newPlainText("客服", msg));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so balances refresh after returning from other screens. The
        // anonymous BaseRequest subclass adds no fields of its own.
        TaskPool.getInstance().execute(new OkHttpUtil<BaseRequest>("/user/detail", new BaseRequest() {
        }, new MsgHandler.OnHttpCallBack() {
            @Override
            public void callBackSuccess(BaseResponse<?> response) {
                // The response data is generic, so it is serialized and parsed again into
                // UserDetail.
                UserDetail userDetail = new Gson().fromJson(new Gson().toJson(response.getData()), UserDetail.class);
                refreshView(userDetail);
            }

            @Override
            public void callBackFailed(String msg) {

            }
        }));

    }

    private void refreshView(UserDetail userDetail) {
        this.userDetail = userDetail;
        // Sets the app-wide IS_VIP flag from this response; it is true only when vip is 1.
        MyApplication.IS_VIP = 1 == userDetail.getVip();
        tvNickName.setText(userDetail.getNickname());
        // Balances show two decimals, rounded away from zero: 3.141 becomes 3.15 and 5 becomes
        // 5.00.
        tvPrivateSb.setText(userDetail.getSbPrivate().setScale(2, BigDecimal.ROUND_UP).toString());
        tvTeamSb.setText(userDetail.getSbTeam().setScale(2, BigDecimal.ROUND_UP).toString());
        tvFreezeSb.setText(userDetail.getSbFreeze().setScale(2, BigDecimal.ROUND_UP).toString());
        tvInviteCode.setText("邀请码: " + userDetail.getInviteCode());
        // The label is reset first, so a user who is no longer VIP loses the VIP text on the next
        // refresh.
        tvVip.setText("点我升级VIP");
        if (userDetail.getVip() == 1) {
            tvVip.setText("VIP用户");
        }
    }
}
