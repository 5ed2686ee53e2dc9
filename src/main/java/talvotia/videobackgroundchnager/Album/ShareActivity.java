/*
 * Starts playing the given path as soon as the screen is created. The share button builds a
 * throwaway SavedVideoAdapter over an empty list only to call its shareVideo, then releases that
 * adapter's retriever at once.
 */
package talvotia.videobackgroundchnager.Album;

import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import talvotia.videobackgroundchnager.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays the video just exported, whose path arrives in the "link_photo_es" extra, and shares it.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Kept final so that the click listener below can read the same path that the player was
        // given.
        final String path = getIntent().getStringExtra("link_photo_es");
        VideoView videoView = findViewById(R.id.videoShare);
        videoView.setVideoPath(path);
        videoView.start();
        findViewById(R.id.btnShareVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared the way the creations list shares a video.
                SavedVideoAdapter adapter = new SavedVideoAdapter(ShareActivity.this, new ArrayList<String>());
                // The chooser title is "Share"; the path is the one that arrived in the extra, not
                // a row of the adapter's empty list.
                adapter.shareVideo("Share", path);
                // Each click makes its own adapter, so each click also releases its own retriever.
                try {
                    adapter.retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
