/*
 * Signs in with the server offering version 10.0, then checks that tapping 我的 swaps the visible
 * fragment and that the update check run at start-up opens a dialog naming 10.0.
 */
package com.smart.edu.main.view;

import static com.smart.edu.StubSupport.dialogShows;
import static com.smart.edu.StubSupport.tap;
import static com.smart.edu.StubSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.smart.edu.StubSupport;
import com.smart.edu.home.VideoFragment;
import com.smart.edu.mine.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchFragmentsAndUpdateCheckRuns() throws Exception {
        Intent main = StubSupport.signIn("13800000002");
        // This must be set before the activity is built, since the check runs as the activity
        // starts.
        StubSupport.server().version().versionName = "10.0";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Only the first tab's fragment is added at launch, so it is at index 0; tapping 我的 adds
        // the second tab's fragment at index 1.
        Fragment video = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(video instanceof VideoFragment && video.isVisible());

        tap(activity, "我的");
        Fragment mine = activity.getSupportFragmentManager().getFragments().get(1);
        assertTrue(mine instanceof MineFragment && mine.isVisible());
        assertFalse(video.isVisible());

        waitUntil(() -> dialogShows("10.0"));
    }
}
