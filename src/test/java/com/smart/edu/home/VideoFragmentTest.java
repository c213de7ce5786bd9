/*
 * Tests the home video list in both VIP states, reaching it through the mine tab so that IS_VIP is
 * refreshed first. A tap by a non-VIP user only shows a toast; a tap by a VIP user opens
 * TestActivity with that row's url.
 */
package com.smart.edu.home;

import static com.smart.edu.StubSupport.nextStarted;
import static com.smart.edu.StubSupport.tap;
import static com.smart.edu.StubSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.edu.MyApplication;
import com.smart.edu.R;
import com.smart.edu.StubSupport;
import com.smart.edu.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    /** Signs in, lets the mine page set IS_VIP, and goes back to the video list. */
    private ListView videoList(String phone, String vipLabel) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, StubSupport.signIn(phone)).setup().get();
        tap(activity, "我的");
        TextView tvVip = activity.findViewById(R.id.tvVip);
        // Waiting for the VIP label means the user detail, and so IS_VIP, has been refreshed
        // before the list is used.
        waitUntil(() -> vipLabel.contentEquals(tvVip.getText()));
        tap(activity, "首页");
        return activity.findViewById(R.id.mListView);
    }

    @Test
    public void nonVipTapOnlyToasts() throws Exception {
        // Preset to the opposite value so the later behaviour proves the mine page overwrote it.
        MyApplication.IS_VIP = true;
        ListView list = videoList("13800000002", "点我升级VIP");
        // The list is expected to hold 99 rows, labelled from 0.
        assertEquals(99, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvVideoName);
        assertEquals("播放精彩视频 0", first.getText().toString());

        // performItemClick with a null view still reaches the item click listener for position 6.
        list.performItemClick(null, 6, 6);
        assertEquals("只有VIP用户可以观看", ShadowToast.getTextOfLatestToast());
        // peek, not get, so nothing is consumed; null means the tap started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void vipTapPlaysThatRow() throws Exception {
        MyApplication.IS_VIP = false;
        ListView list = videoList("13800000001", "VIP用户");
        list.performItemClick(null, 6, 6);
        Intent play = nextStarted();
        assertEquals(TestActivity.class.getName(), play.getComponent().getClassName());
        // Pins the mapping from row to url for position 6.
        assertEquals("https://videos.example/guochan/20191124/qqc007/index.m3u8", play.getStringExtra("url"));
    }
}
