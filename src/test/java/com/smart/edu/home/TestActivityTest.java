/*
 * Checks the player screen: the intent's url reaches the VideoView, a prepared player starts
 * playing, and the back button stops playback and closes the screen.
 */
package com.smart.edu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.smart.edu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private static final String URL = "https://videos.example/guochan/20191124/qqc001/index.m3u8";

    @Test
    public void playsWhenPreparedAndBackStops() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("url", URL);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.buffer));
        assertEquals(URL, video.getVideoURIString());

        // Registering media info lets the shadow player prepare this source; 1000 is its duration
        // and 0 its preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(URL);
        player.prepare();
        // The listener is called by hand because Robolectric's VideoView never prepares real
        // media; the activity's listener must start the player.
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isPlaying());

        activity.findViewById(R.id.iv_back).performClick();
        // STOP is the state ShadowVideoView records once stopPlayback runs.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertTrue(activity.isFinishing());
    }
}
