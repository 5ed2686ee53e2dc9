/*
 * Plays one video full screen, in a loop, with playback controls. The video's URI string comes
 * from the "url" extra. Pressing back closes the player and starts My_Creation.
 */
package talvotia.videobackgroundchnager.Album;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import talvotia.videobackgroundchnager.R;

public class Videoview extends AppCompatActivity {
    MediaController mediaController;
    Uri videoUri;
    VideoView videoplays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView( R.layout.activity_videoview );
        mediaController = new MediaController(this);
        // The "url" extra must be present, as SavedVideoAdapter sets it, since its string is
        // parsed directly.
        videoUri=Uri.parse(getIntent().getStringExtra("url"));
        this.videoplays =  findViewById(R.id.videoplays);
        this.videoplays.setVideoURI(videoUri);
        videoplays.setOnPreparedListener( new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping can only be set once the MediaPlayer exists, so it is set in the
                // prepared callback.
                mp.setLooping( true);

            }
        } );
        this.videoplays.setMediaController(mediaController);
        mediaController.setAnchorView(this.videoplays);
        // Called before preparation finishes; VideoView holds the start request and begins
        // playback once the video is prepared.
        this.videoplays.start();
    }

    public void onBackPressed() {
        super.onBackPressed();
        // After super finishes this activity, a new My_Creation instance is started rather than
        // returning to an earlier one.
        startActivity( new Intent( this, My_Creation.class ) );

    }
}
