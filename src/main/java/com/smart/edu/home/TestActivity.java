/*
 * Full-screen player for the stream address passed in the "url" extra. The VideoView gets the
 * parsed URI and a stock MediaController. Playback starts only when the prepared callback fires.
 * It pauses while the player reports buffering and resumes when buffering ends. The error listener
 * swallows errors, and the back button stops playback before closing the screen.
 */
package com.smart.edu.home;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.smart.edu.R;

public class TestActivity extends Activity {

    /**
     * Kept as a field because the anonymous listeners below read it after onCreate has returned.
     */
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");

        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_test);

        // Must come after setContentView, because the view lookup needs the inflated layout.
        mVideoView = findViewById(R.id.buffer);

        mVideoView.setVideoURI(Uri.parse(url));
        // 默认自带一个MediaController，控制快进、回退，暂停、播放
        MediaController mediaController = new MediaController(this); // android.widget.MediaController
        mVideoView.setMediaController(mediaController);
        mVideoView.requestFocus();

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                mp.start();
            }
        });

        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // Pauses only when playing, so a buffering notice on a stopped video
                        // changes nothing.
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                        }
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        // Resumes unconditionally, so the video restarts here even if it was
                        // paused before buffering began.
                        mVideoView.start();
                        break;
                }
                return true;
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog
                // and fires no completion callback.
                return true;
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the player before finishing, so decoding and streaming end along with the
                // screen.
                mVideoView.stopPlayback();
                finish();
            }
        });
    }
}
