/*
 * Checks the 我的 tab after sign-in. The tab loads the user's details into the header and sets the
 * VIP flag, and a tap on the support line copies its ID and toasts. Each entry row starts its own
 * screen, and the invite and change screens also receive the invite code and the user object.
 */
package com.smart.edu.mine;

import static com.smart.edu.StubSupport.nextStarted;
import static com.smart.edu.StubSupport.tap;
import static com.smart.edu.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.smart.edu.MyApplication;
import com.smart.edu.R;
import com.smart.edu.StubSupport;
import com.smart.edu.account.view.bean.UserDetail;
import com.smart.edu.change.ChangeActivity;
import com.smart.edu.list.ChangeRecordActivity;
import com.smart.edu.list.EarnRecordActivity;
import com.smart.edu.list.FriendActivity;
import com.smart.edu.list.TeamActivity;
import com.smart.edu.main.view.InviteActivity;
import com.smart.edu.main.view.MainActivity;
import com.smart.edu.main.view.SettingActivity;
import com.smart.edu.payment.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void showsTheUserAndOpensEachEntry() throws Exception {
        // The flag is cleared first so that the later assertTrue proves that loading the details
        // set it, rather than a value left behind by another test.
        MyApplication.IS_VIP = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, StubSupport.signIn("13800000001")).setup().get();
        tap(activity, "我的");
        TextView nickname = activity.findViewById(R.id.tvNickName);
        // The details arrive asynchronously from the server, so the test waits for the nickname
        // before it reads the other fields.
        waitUntil(() -> "王老师".contentEquals(nickname.getText()));
        assertEquals("120.46", text(activity, R.id.tvPrivateSb));
        assertEquals("35.50", text(activity, R.id.tvTeamSb));
        assertEquals("10.00", text(activity, R.id.tvFreezeSb));
        assertEquals("邀请码: SE1001", text(activity, R.id.tvInviteCode));
        assertEquals("VIP用户", text(activity, R.id.tvVip));
        assertTrue(MyApplication.IS_VIP);

        activity.findViewById(R.id.tvKeFu).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("smart_edu_kefu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("客服smart_edu_kefu已复制", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tvVip).performClick();
        assertEquals("点我想干嘛", ShadowToast.getTextOfLatestToast());

        // The two arrays are parallel: a click on entries[i] must start screens[i], so keep both
        // arrays the same length and in the same order.
        int[] entries = {R.id.tvRecord, R.id.tvPrivateList, R.id.tvTeamList, R.id.tvChangeRecord, R.id.tvReceive, R.id.ivSetting};
        Class<?>[] screens = {EarnRecordActivity.class, FriendActivity.class, TeamActivity.class,
                ChangeRecordActivity.class, PaymentActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        activity.findViewById(R.id.tvInvite).performClick();
        Intent invite = nextStarted();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        // The invite code travels in the Intent's type field, not in an extra.
        assertEquals("SE1001", invite.getType());
        activity.findViewById(R.id.tvChange).performClick();
        Intent change = nextStarted();
        assertEquals(ChangeActivity.class.getName(), change.getComponent().getClassName());
        // The change screen gets the whole user object, serialised under the key user inside a
        // bundle extra named bundle.
        assertEquals("王老师", ((UserDetail) change.getBundleExtra("bundle").getSerializable("user")).getNickname());
    }

    /**
     * Reads a TextView's text as a String so that assertEquals can compare it with a literal.
     */
    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
