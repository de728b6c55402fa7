/*
 * Plays one stream full-screen: it reads the video URL and the channel name from the starting
 * intent's extras, shows the name as the title and starts playback at once.
 */
package com.gallelin.indosiar;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view_activity);
        setTitle(getIntent().getStringExtra("channelName"));

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        videoView.start();
    }
}
