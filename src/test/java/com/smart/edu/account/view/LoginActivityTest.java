/*
 * Walks LoginActivity through each validation toast, sending a code, a wrong code and the right
 * one, then the stored-token shortcut. Toasts from local checks are asserted at once, while
 * anything behind a request goes through waitUntil or nextStarted.
 */
package com.smart.edu.account.view;

import static com.smart.edu.StubSupport.nextStarted;
import static com.smart.edu.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.Gson;
import com.smart.edu.R;
import com.smart.edu.StubSupport;
import com.smart.edu.home.bean.HomeInfo;
import com.smart.edu.main.view.MainActivity;
import com.smart.edu.stub.StubServer;
import com.smart.edu.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000002";

    @Test
    public void signsInWithTheSmsCode() throws Exception {
        StubServer server = StubSupport.server();
        server.reset();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText phone = activity.findViewById(R.id.etPhone);
        EditText code = activity.findViewById(R.id.etCode);

        activity.findViewById(R.id.btnSendCode).performClick();
        // Checked with no wait because validation fails before any request is made.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        phone.setText(PHONE);
        activity.findViewById(R.id.btnSendCode).performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the code the server issued, so the test can type it without an SMS.
        String sent = server.smsCode(PHONE);

        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // A prefix makes the code wrong; the screen must stay open and the token stay empty, which
        // is getString's default.
        code.setText("x" + sent);
        activity.findViewById(R.id.btnLogin).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("", PreferencesUtils.getString("token"));

        code.setText(sent);
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(PreferencesUtils.getString("token").isEmpty());
        // HOME_INFO must parse back into HomeInfo, which shows the payload was stored as JSON.
        HomeInfo homeInfo = new Gson().fromJson(PreferencesUtils.getString("HOME_INFO"), HomeInfo.class);
        assertEquals("smart_edu_kefu", homeInfo.getKeFu());
        // The server is expected to drop the code once it has been used.
        assertNull(server.smsCode(PHONE));
    }

    @Test
    public void storedTokenSkipsTheForm() throws Exception {
        // signIn stores a token before the screen starts, so MainActivity opens without the form
        // being used.
        assertEquals(MainActivity.class.getName(), StubSupport.signIn(PHONE).getComponent().getClassName());
    }
}
