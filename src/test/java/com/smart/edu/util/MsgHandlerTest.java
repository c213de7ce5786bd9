/*
 * Checks the shared request handling through the friend list screen. A loading dialog with a
 * progress bar stays up until the server answers. An answer saying the session has expired first
 * toasts, then about a second later starts sign-in and blanks the token.
 */
package com.smart.edu.util;

import static com.smart.edu.StubSupport.nextStarted;
import static com.smart.edu.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.smart.edu.R;
import com.smart.edu.StubSupport;
import com.smart.edu.account.view.LoginActivity;
import com.smart.edu.list.FriendActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgHandlerTest {

    @Test
    public void loadingDialogShowsUntilTheAnswer() throws Exception {
        StubSupport.signIn("13800000001");
        synchronized (StubSupport.server()) {
            // the server answers no request while this holds it
            Robolectric.setupActivity(FriendActivity.class);
            // This is checked while the lock is held, so no answer can have dismissed the dialog
            // yet.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.progress_bar));
        }
        waitUntil(StubSupport::answered);
    }

    @Test
    public void expiredSessionToastsThenReturnsToSignIn() throws Exception {
        StubSupport.signIn("13800000001");
        // Resetting voids the token that signIn just handed out, so the first request meets an
        // expired session.
        StubSupport.server().reset();
        Robolectric.setupActivity(FriendActivity.class);
        waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubSupport.answered());
        // Nothing is started at toast time; the move to sign-in comes only after a delay.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Advancing the main looper by one second lets that delayed step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", PreferencesUtils.getString("token"));
    }
}
