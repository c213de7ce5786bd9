/*
 * Drives the settings screen through three steps: an update check with no newer version, a second
 * check after the served version is raised, and a log-out that must open the sign-in screen and
 * blank the saved token.
 */
package com.smart.edu.main.view;

import static com.smart.edu.StubSupport.dialogShows;
import static com.smart.edu.StubSupport.nextStarted;
import static com.smart.edu.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.smart.edu.R;
import com.smart.edu.StubSupport;
import com.smart.edu.account.view.LoginActivity;
import com.smart.edu.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void checksForAnUpdateAndLogsOut() throws Exception {
        StubSupport.signIn("13800000002");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        TextView version = activity.findViewById(R.id.tvVersion);
        assertEquals("当前版本:5.0", version.getText().toString());
        // The first click meets no newer version, so it only toasts and opens no dialog.
        version.performClick();
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Raising the served version makes the same click open the update dialog, which must show
        // both the new version name and a description text.
        StubSupport.server().version().versionName = "10.0";
        version.performClick();
        waitUntil(() -> dialogShows("10.0") && dialogShows("修复已知问题"));

        activity.findViewById(R.id.mBtnLoginOut).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", PreferencesUtils.getString("token"));
    }
}
