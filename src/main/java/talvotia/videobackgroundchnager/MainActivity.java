/*
 * Starts the system picker for an image and decodes the returned content into a Bitmap. The Bitmap
 * is stored in the static Glob.bitmap before VideoEditActivity is opened, so the editor is
 * launched with no extras. The My Creation button opens the saved-video list and passes no data.
 */
package talvotia.videobackgroundchnager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import talvotia.videobackgroundchnager.Album.My_Creation;
import talvotia.videobackgroundchnager.SplashExit27.TokanData.Glob;

import java.io.InputStream;

/**
 * The start screen: pick a photo to edit over a background clip, or open the saved videos.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Request code matched in onActivityResult to tell the picker's reply apart from any other
     * result.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnPickPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
            }
        });
        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, My_Creation.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns RESULT_CANCELED and possibly no data; it returns here silently,
        // without a toast.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // An exception while opening or decoding is caught below and leaves bitmap null; close
            // is then skipped.
            InputStream in = getContentResolver().openInputStream(data.getData());
            // decodeStream returns null rather than throwing when the bytes are not an image, so
            // that case also reaches the null check.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, "This image can't be opened", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after a successful decode, so a failed pick leaves any earlier photo in place.
        Glob.bitmap = bitmap;
        startActivity(new Intent(this, VideoEditActivity.class));
    }
}
