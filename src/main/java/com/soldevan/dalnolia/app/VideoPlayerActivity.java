/*
 * Plays one video in a VideoView with standard media controls. The URI comes from the launching
 * intent's "uriaddress" extra, and playback starts during onCreate.
 */
package com.soldevan.dalnolia.app;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import app.ui.ProgressFragment;

public class VideoPlayerActivity extends ProgressFragment {
    public VideoView videoView;

    /**
     * Called when the activity is first created.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        videoView = (VideoView) findViewById(R.id.vidView);
        // Anchoring the controller to the VideoView places its play, pause and seek bar over the
        // video.
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // A missing or empty extra leaves the view without a source, so nothing plays.
        uriAddress = this.getIntent().getStringExtra("uriaddress");
        if (uriAddress != null && !uriAddress.isEmpty()) {
            Uri video = Uri.parse(uriAddress);
            videoView.setVideoURI(video);

            videoView.start();
            videoView.setZOrderOnTop(true);
            // Your video will start on the top
            videoView.requestFocus();
        }
    }

    /**
     * Set only in onCreate from the intent extra.
     */
    public String uriAddress;
}
