/*
 * Reads the .mp4 paths from the export folder once, in onCreate, and hands them to a
 * SavedVideoAdapter that fills the list and handles each row's buttons. The adapter's retriever is
 * released in onDestroy, so it lives exactly as long as the screen.
 */
package talvotia.videobackgroundchnager.Album;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import talvotia.videobackgroundchnager.R;
import talvotia.videobackgroundchnager.SplashExit27.TokanData.Glob;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the exported videos, each with play, share and delete.
 */
public class My_Creation extends AppCompatActivity {
    public static boolean clickCheck = false;
    private SavedVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        ArrayList<String> videoList = Glob.listAllVideo(Glob.strAppFolder);
        adapter = new SavedVideoAdapter(this, videoList);
        ((ListView) findViewById(R.id.listVideo)).setAdapter(adapter);
        // An empty folder still gets an adapter with no rows, and only this toast tells the user.
        if (videoList.size() == 0) {
            Toast.makeText(this, "No Video Found..", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A failing release is printed and the screen still closes.
        try {
            adapter.retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
