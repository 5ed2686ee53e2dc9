package talvotia.videobackgroundchnager.Album;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import talvotia.videobackgroundchnager.R;
import talvotia.videobackgroundchnager.SplashExit27.TokanData.Glob;

import java.util.ArrayList;

/**
 * Lists the exported videos, each with play, share and delete.
 */
public class My_Creation extends AppCompatActivity {
    public static boolean clickCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        ArrayList<String> videoList = Glob.listAllVideo(Glob.strAppFolder);
        ((ListView) findViewById(R.id.listVideo)).setAdapter(new SavedVideoAdapter(this, videoList));
        if (videoList.size() == 0) {
            Toast.makeText(this, "No Video Found..", Toast.LENGTH_LONG).show();
        }
    }
}
