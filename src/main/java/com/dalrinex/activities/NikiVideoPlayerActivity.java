/*
 * Streams a fixed intro video from the API base URL into a VideoView with standard media controls,
 * showing a cancelable loading dialog until the player is prepared. The playback position is
 * stored in the instance-state bundle under "Position" and read back on recreation. onPrepared
 * then seeks to it: a position of 0 starts playback, and any other position leaves the video
 * paused there.
 */
package com.dalrinex.activities;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalrinex.R;
import com.dalrinex.webservices.ApiEndpoints;

public class NikiVideoPlayerActivity extends NikiBaseActivity {
    private VideoView  videoView ;
    private MediaController mediaController ;
    /**
     * Milliseconds into the video; 0 means a fresh start.
     */
    private int savedPosition = 0;
    private ProgressDialog loadingDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.niki_activity_video_player);

        if (this.mediaController == null) {
            mediaController = new MediaController(this);
        }

        videoView = findViewById(R.id.video_view);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("Tavi");
        loadingDialog.setMessage("Loading please wait...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();

        try {
            videoView.setMediaController(mediaController);

            // Set video link (mp4 format )
            videoView.setVideoPath(ApiEndpoints.BASE_URL + "/media/video/intro_low.mp4");

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoView.requestFocus();

        // Preparation is asynchronous, so the dialog is dismissed and the saved position applied
        // only once the player is ready.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            // Close the progress dialog and resume from the saved position
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingDialog.dismiss();
                videoView.seekTo(savedPosition);
                // For example, a saved 15000 ms seeks to 15 s and stays paused until the user
                // presses play.
                if (savedPosition == 0) {
                    videoView.start();
                } else {
                    videoView.pause();
                }
            }
        });
    }

    /**
     * Stops the stream and detaches the controller before finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        videoView.stopPlayback();
        videoView.setMediaController(null);
        mediaController = null;
        loadingDialog = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog avoids a leaked window when the screen is destroyed
        // before the video is prepared.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        // Stored in the field so onPrepared can seek to the same spot.
        savedPosition = savedState.getInt("Position");
        videoView.seekTo(savedPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        // The current position in milliseconds is saved, and playback is paused while the screen
        // is torn down.
        savedState.putInt("Position", videoView.getCurrentPosition());
        videoView.pause();
    }
}
