/*
 * Lets the user put a cut-out image over one of eleven bundled background videos, add stickers on
 * top, and export the result as an MP4 through an FFmpeg wrapper. At startup the raw clips are
 * copied to an external folder as v0.mp4 to v10.mp4, and that index order is the one shared by the
 * frame picker, the player and the export. On save, the sticker borders are hidden and the overlay
 * frame is captured to a PNG. SaveThread then hands that PNG and the chosen clip to createVideo,
 * which runs FFmpeg and opens the share screen once the command succeeds. An interstitial ad is
 * loaded on each resume and shown about four seconds later.
 */
package talvotia.videobackgroundchnager;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import talvotia.videobackgroundchnager.Adapter.MyFrameAdapter;
import talvotia.videobackgroundchnager.Adapter.MyStickerAdapter;
import talvotia.videobackgroundchnager.Album.ShareActivity;
import talvotia.videobackgroundchnager.DemoStickerTExt.DemoStickerView;
import talvotia.videobackgroundchnager.DemoStickerTExt.StickerImageView;
import talvotia.videobackgroundchnager.Interface.ItemClickFrame;
import talvotia.videobackgroundchnager.Interface.ItemClickSticker;
import talvotia.videobackgroundchnager.MyTouch.MultiTouchListener;
import talvotia.videobackgroundchnager.SplashExit27.TokanData.Glob;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.thepark.video.FFMPEG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class VideoEditActivity extends AppCompatActivity implements ItemClickFrame, View.OnClickListener, ItemClickSticker {

    /**
     * Set from the default display in onCreate and kept in static fields, but the export passes
     * its own fixed size to createVideo.
     */
    static int width;
    static int height;
    ImageView videoFrame, btnBrightness, btnSave, btnBack, btnSticker;
    MediaController mediaController;
    SeekBar sb_value;
    RecyclerView framerecyclerView, stickerrecyclerView;
    public static Uri uri;
    /**
     * Set to true on each save; nothing in this class reads it.
     */
    public static boolean savefb = false;
    private InterstitialAd interstitialAdFB;
    private FrameLayout mainframforsave;

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Becomes true once an interstitial has been dismissed, after which onResume stops scheduling
     * the delayed ad.
     */
    private boolean flag = false;
    Handler handler = new Handler();
    /**
     * Posted with a 4000 ms delay from onResume; it shows the ad only if one has loaded by then.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showFBInterstitial1();
        }
    };
    /**
     * Path of the PNG written by savePhotoTextCollage, or an empty string when that write failed;
     * SaveThread sets it off the main thread and reads it in onPostExecute.
     */
    private String linkSave = "";
    /**
     * Index of the chosen background, from 0 to 10; it selects both the clip that plays and the
     * file vN.mp4 fed to FFmpeg, so those two must keep the same order.
     */
    private int videoPosition = 0;

    /**
     * Prefix for a raw-resource URI; a clip name is appended to it, as in videoPath + "video04".
     */
    public static String videoPath = "android.resource://talvotia.videobackgroundchnager/raw/";
    /**
     * Replaced on each sticker or background button press with the asset paths of that folder, so
     * a sticker index is resolved against whichever list was built last.
     */
    ArrayList<String> assetlist;
    /**
     * Ids of every sticker added, kept so that removeBorder can find each sticker view again
     * inside the overlay frame.
     */
    ArrayList<Integer> stickerid = new ArrayList<>();
    Bitmap bitmapsticker;
    private StickerImageView stickerImageView;
    private LinearLayout linearLayout;
    private int view_id;
    private RelativeLayout progressLayout;
    ImageView myImage;
    VideoView myVideo;
    ProgressDialog savingProcessing;
    ProgressDialog progressStatus;



    /**
     * Sets up a full-screen window, asks for storage permission, makes the two working folders and
     * starts copying the bundled clips if the video folder is empty or cannot be listed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();
        setContentView(R.layout.activity_video_edit);
        // The request runs asynchronously, so the folder and copy steps below can run before
        // permission is granted; onRequestPermissionsResult repeats them after a grant.
        verifyStoragePermissions(this);
        File rootFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "VideoBackgroundChanger");
        rootFolder.mkdirs();
        File videoFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "BackGroundVideo");
        videoFolder.mkdirs();
        FFMPEG.getInstance(VideoEditActivity.this);
        File dir = new File(Environment.getExternalStorageDirectory() + "/BackGroundVideo");
        // listFiles returns null when the folder is missing or unreadable, and an empty array when
        // it holds no files; the copy runs in either case.
        File[] files = dir.listFiles();
        if (files == null) {
            CopyVideo copyVideo = new CopyVideo();
            copyVideo.execute();
        } else if (files.length == 0) {
            CopyVideo copyVideo = new CopyVideo();
            copyVideo.execute();
        }
        bindView();
    }

    /**
     * Wires the views: touches on the overlay frame or the bottom bar hide sticker controls, the
     * cut-out image from Glob.bitmap becomes draggable, and the opacity slider starts at 100.
     */
    private void bindView() {
        mainframforsave = findViewById(R.id.mainframforsave);
        mainframforsave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch carry on to child views, so stickers and the
                // image still receive it after the borders are hidden.
                removeBorder();
                return false;
            }
        });
        linearLayout = findViewById(R.id.linearLayout);
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeBorder();
                return false;
            }
        });
        progressLayout = findViewById(R.id.progressLayout);
        myVideo = findViewById(R.id.myVideo);

        myImage = findViewById(R.id.myImage);
        myImage.setImageBitmap(Glob.bitmap);
        // The cut-out image can be moved and scaled by touch, and its final place is what
        // getBitmapFromView captures on save.
        myImage.setOnTouchListener(new MultiTouchListener());


        framerecyclerView = findViewById(R.id.framerecyclerView);
        stickerrecyclerView = findViewById(R.id.stickerrecyclerView);

        videoFrame = findViewById(R.id.videoFrame);
        btnBrightness = findViewById(R.id.btnBrightness);
        btnSave = findViewById(R.id.btnSave);
        btnBack = findViewById(R.id.btnBack);
        btnSticker = findViewById(R.id.btnSticker);

        sb_value = findViewById(R.id.sb_value);
        btnSticker.setOnClickListener(this);
        videoFrame.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnBrightness.setOnClickListener(this);
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        videoFrame.setAnimation(myAnim);
        btnBrightness.setAnimation(myAnim);
        btnSticker.setAnimation(myAnim);
        btnSave.setAnimation(myAnim);
        btnSave.setAnimation(myAnim);
        mediaController = new MediaController(this);

        // Starts with the same clip as frame position 0, which CopyVideo stores as v0.mp4,
        // matching the initial value of videoPosition.
        Uri uri = Uri.parse("android.resource://talvotia.videobackgroundchnager/raw/video02");
        myVideo.setVideoURI(uri);
        myVideo.start();

        sb_value.setProgress(100);
        sb_value.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Opacity is progress divided by 250, so the starting progress of 100 gives an
                // alpha of 0.4 and a progress of 250 would be needed for full opacity.
                myImage.setAlpha((float) progress / 250);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * The three panel buttons work the same way: the pressed one gets its highlighted icon, its
     * panel toggles, and opening it hides the other two panels.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                startActivity(new Intent(VideoEditActivity.this, MainActivity.class));
                finish();
                break;

            // The slider panel only toggles visibility; the opacity it controls is applied in the
            // listener set up in bindView.
            case R.id.btnBrightness:
                btnBrightness.setImageResource(R.drawable.btn_brightness);
                btnSticker.setImageResource(R.drawable.btn_sticker_simple);
                videoFrame.setImageResource(R.drawable.btn_background_simple);
                if (sb_value.getVisibility() == View.GONE) {
                    sb_value.setVisibility(View.VISIBLE);
                    framerecyclerView.setVisibility(View.GONE);
                    stickerrecyclerView.setVisibility(View.GONE);

                } else {

                    sb_value.setVisibility(View.GONE);
                }
                break;

            // Borders are hidden first so the sticker controls do not appear in the captured
            // bitmap, and the frame must already be laid out because a zero width or height makes
            // Bitmap.createBitmap throw.
            case R.id.btnSave:
                removeBorder();
                savefb = true;
                SaveThread saveThread = new SaveThread(getBitmapFromView(mainframforsave), false);
                saveThread.execute();
                break;

            case R.id.btnSticker:
                btnSticker.setImageResource(R.drawable.btn_sticker);
                videoFrame.setImageResource(R.drawable.btn_background_simple);
                btnBrightness.setImageResource(R.drawable.btn_brightness_simple);
                if (stickerrecyclerView.getVisibility() == View.GONE) {
                    stickerrecyclerView.setVisibility(View.VISIBLE);
                    framerecyclerView.setVisibility(View.GONE);
                    sb_value.setVisibility(View.GONE);
                } else {
                    stickerrecyclerView.setVisibility(View.GONE);
                }

                // The sticker list and its adapter are rebuilt on every press, including the press
                // that closes the panel.
                assetlist = new ArrayList<String>();
                assetlist.clear();
                asset("sticker");
                RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                stickerrecyclerView.setLayoutManager(layoutManager1);
                MyStickerAdapter myStickerAdapter = new MyStickerAdapter(VideoEditActivity.this, assetlist, VideoEditActivity.this);
                stickerrecyclerView.setAdapter(myStickerAdapter);
                break;

            case R.id.videoFrame:
                videoFrame.setImageResource(R.drawable.btn_background);
                btnSticker.setImageResource(R.drawable.btn_sticker_simple);
                btnBrightness.setImageResource(R.drawable.btn_brightness_simple);
                if (framerecyclerView.getVisibility() == View.GONE) {
                    framerecyclerView.setVisibility(View.VISIBLE);
                    sb_value.setVisibility(View.GONE);
                    stickerrecyclerView.setVisibility(View.GONE);
                } else {
                    framerecyclerView.setVisibility(View.GONE);
                }

                assetlist = new ArrayList<String>();
                assetlist.clear();
                asset("video");
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                framerecyclerView.setLayoutManager(layoutManager);
                MyFrameAdapter myFrameAdapter = new MyFrameAdapter(VideoEditActivity.this, assetlist, VideoEditActivity.this);
                framerecyclerView.setAdapter(myFrameAdapter);
                break;
        }
    }

    /**
     * Appends each entry of the asset folder str to assetlist as "str/name", the form
     * AssetManager.open expects; an IOException leaves the list as it was.
     */
    private void asset(String str) {
        AssetManager asset = getResources().getAssets();
        try {
            String[] list = asset.list(str);
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    assetlist.add(str + "/" + list[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a background position to its raw clip in the same order as CopyVideo's array, so
     * position 3 plays video11 here and is exported from v3.mp4; a position above 10 still updates
     * videoPosition but leaves the playing clip unchanged.
     */
    @Override
    public void setOnClickFrame(int saveposition) {
        videoPosition = saveposition;
        switch (saveposition) {
            case 0:
                uri = Uri.parse(videoPath + "video02");
                setVideo();
                break;
            case 1:
                uri = Uri.parse(videoPath + "video04");
                setVideo();
                break;
            case 2:
                uri = Uri.parse(videoPath + "video09");
                setVideo();
                break;
            case 3:
                uri = Uri.parse(videoPath + "video11");
                setVideo();
                break;
            case 4:
                uri = Uri.parse(videoPath + "video12");
                setVideo();
                break;
            case 5:
                uri = Uri.parse(videoPath + "video13");
                setVideo();
                break;
            case 6:
                uri = Uri.parse(videoPath + "video15");
                setVideo();
                break;
            case 7:
                uri = Uri.parse(videoPath + "video16");
                setVideo();
                break;
            case 8:
                uri = Uri.parse(videoPath + "video20");
                setVideo();
                break;
            case 9:
                uri = Uri.parse(videoPath + "video32");
                setVideo();
                break;
            case 10:
                uri = Uri.parse(videoPath + "video33");
                setVideo();
                break;
        }
    }

    /**
     * Plays the static uri that setOnClickFrame has just set; until a frame is picked, that field
     * is still null.
     */
    private void setVideo() {
        myVideo.setVideoURI(uri);
        myVideo.start();
    }

    /**
     * Decodes the sticker at the given index of assetlist and puts it on the overlay frame; a
     * failed open is logged and adds nothing.
     */
    @Override
    public void setOnClickSticker(int savesticker) {
        AssetManager asset = getAssets();
        try {
            bitmapsticker = BitmapFactory.decodeStream(asset.open(assetlist.get(savesticker)));
            addsticker();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each sticker gets a fresh view id from a random int so removeBorder can find it later; the
     * id is also recorded in stickerid.
     */
    private void addsticker() {
        stickerImageView = new StickerImageView(this, onTouchSticker);
        stickerImageView.setImageBitmap(bitmapsticker);
        view_id = new Random().nextInt();
        // keep the view id positive
        if (view_id < 0) {
            // Subtracting twice the value negates it, so -7 becomes -7 - (-14) = 7.
            view_id = view_id - (view_id * 2);
        }
        stickerImageView.setId(view_id);
        stickerid.add(view_id);
        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        // Adding the sticker to the overlay frame is what includes it in the saved bitmap.
        mainframforsave.addView(stickerImageView);
    }

    /**
     * Called by a sticker when it is touched; it hides the borders of every sticker, and the
     * tapped one then shows its own controls again through its click listener.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    /**
     * Looks up each recorded id within the overlay frame and hides the controls of every sticker
     * found; ids whose view is gone are skipped by the instanceof check.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerid.size(); i++) {
            View stickerView = mainframforsave.findViewById(stickerid.get(i));
            if (stickerView instanceof StickerImageView) {
                StickerImageView stickerImageView = (StickerImageView) stickerView;
                stickerImageView.setControlItemsHidden(true);
            }
        }
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size, painting the view
     * background first, or white when it has none, so transparent areas do not stay empty.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        // Drawing the view draws its children as well, so the cut-out image and all the stickers
        // end up in the bitmap.
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Writes the bitmap as PNG at quality 100 to a fixed file at the storage root, replacing the
     * last save, and returns its path; any exception returns an empty string, which SaveThread
     * treats as failure.
     */
    public String savePhotoTextCollage(Bitmap TextBitmap) {
        File imageFile = new File(Environment.getExternalStorageDirectory(), "/temporary_new_cut_out_tai.png");
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            try {
                TextBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // The scan registers the file with the media store so gallery apps can list it.
                scanPhoto(imageFile.toString());
                return imageFile.toString();
            } catch (Exception e) {
                e.printStackTrace();
                fileOutputStream.close();
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Kept in a field because the callbacks below need it after connect returns.
     */
    MediaScannerConnection msConn;

    /**
     * Connecting is asynchronous: scanFile is only called once the connection is up, and the
     * connection is closed when the scan reports back.
     */
    public void scanPhoto(final String imageFileName) {
        msConn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                msConn.scanFile(imageFileName, null);
                Log.i("msClient obj", "connection established");
            }

            public void onScanCompleted(String path, Uri uri) {
                msConn.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        msConn.connect();
    }

    /**
     * Pads to at least two digits in the US locale, so 7 gives "07" and 123 stays "123".
     */
    public String fromInt(int num) {
        return String.format(Locale.US, "%02d", num);
    }

    /**
     * Blocks touches, hides the panels and resets the progress ring before it builds one FFmpeg
     * command that draws the video and then the image over a blank canvas of width by height.
     */
    public void createVideo(String sourceVideo, String imgPath, String outputLinkVideo, int width, int height, int framerate) {
        progressStatus = new ProgressDialog(VideoEditActivity.this);
        progressLayout.setVisibility(View.VISIBLE);
        // The window ignores all touches until onFinish clears this flag, so the user cannot start
        // a second export during this one.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        framerecyclerView.setVisibility(View.GONE);
        stickerrecyclerView.setVisibility(View.GONE);
        sb_value.setVisibility(View.GONE);

        Drawable drawable = getResources().getDrawable(R.drawable.circularprogress);
        mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgress(0);
        pStatus = 0;
        mProgress.setSecondaryProgress(100);
        mProgress.setMax(100);
        mProgress.setProgressDrawable(drawable);
        tv = findViewById(R.id.tv);


        // Overlay the saved image on top of the background video
        String command = "-i " + sourceVideo + " -r " + framerate + " -i " + imgPath +
                " -filter_complex nullsrc=size=" + width + "x" + height + "[base]" +
                ";[0:v]setpts=PTS-STARTPTS,scale=" + width + "x" + height + "[upper0];" +
                "[1:v]setpts=PTS-STARTPTS,scale=" + width + "x" + height + "[upper1];" +
                "[base][upper0]overlay=shortest=1:x=0:y=0[temp0];" +
                "[temp0][upper1]overlay=shortest=0:x=0:y=0 " +
                "-vcodec mpeg4 -preset ultrafast -q:v 1 -strict experimental " + outputLinkVideo;

        // The command is split on single spaces, so the source, image and output paths must
        // contain no spaces.
        ArrayList<String[]> f = new ArrayList<>();
        f.add(command.split(" "));
        execFFmpegBinarySave(0, f, outputLinkVideo);
    }


    int pStatus = 0;
    private Handler handler2 = new Handler();

    TextView tv;
    private ProgressBar mProgress;

    /**
     * Runs the commands in f one at a time: each onFinish starts index k + 1 until nextK equals
     * f.size(), and then the share screen opens, unless that command failed. k must be less than
     * f.size().
     */
    private void execFFmpegBinarySave(final int k, final ArrayList<String[]> f, final String nameOutput) {
        // nextK decides in onFinish whether another command follows or the export is complete.
        final int nextK = k + 1;
        try {
            FFMPEG.getInstance(VideoEditActivity.this);
            FFMPEG.ffmpeg.execute(f.get(k), new ExecuteBinaryResponseHandler() {
                // Set by onFailure, which fires before onFinish, so onFinish can pick the message
                // to show.
                boolean failed;

                @Override
                public void onFailure(String s) {
                    failed = true;
                }
                @Override
                public void onSuccess(String s) {
                }
                @Override
                public void onProgress(String s) {
                    Log.d("TAG", "Processs command : ffmpeg " + s);
                }

                @Override
                public void onStart() {
                    // The ring advances by one percent every 500 ms, reaching 100 after about 50
                    // seconds, whether or not FFmpeg has finished; at 100 it switches to a waiting
                    // message.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (pStatus < 100) {
                                pStatus += 1;
                                // Each posted update reads pStatus when it runs on the main
                                // thread, so it may show a later value than the one at posting
                                // time.
                                handler2.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgress.setProgress(pStatus);
                                        tv.setText(pStatus + "%");

                                        if (pStatus == 100) {
                                            TextView message = findViewById(R.id.message);
                                            message.setText("Video id Loading Wait.....");
                                        }
                                    }
                                });

                                // Just to display the progress slowly
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }

                @Override
                public void onFinish() {
                    // With the single command that createVideo passes, nextK is 1 and equals
                    // f.size(), so this branch runs after the first command.
                    if (nextK == f.size()) {
                        try {
                            if (progressStatus != null && progressStatus.isShowing()) {
                                progressStatus.dismiss();
                            }
                            progressStatus = null;
                        } catch (Exception e) {
                        } finally {
                            progressStatus = null;
                        }
                        // createVideo locked the screen behind the progress layout for the export.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        progressLayout.setVisibility(View.GONE);
                        if (failed) {
                            Toast.makeText(VideoEditActivity.this, "Export Video Failed", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Toast.makeText(VideoEditActivity.this, "Export Video Successful", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(VideoEditActivity.this, ShareActivity.class);
                        i.putExtra("link_photo_es", nameOutput);
                        startActivityForResult(i, 2000);
                    } else execFFmpegBinarySave(nextK, f, nameOutput);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {

        }
    }


    /**
     * Asks for both storage permissions when the write permission is missing; the answer comes
     * back in onRequestPermissionsResult.
     */
    private void verifyStoragePermissions(VideoEditActivity activity) {
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    1
            );
        }
    }

    /**
     * The check reads the current grant state rather than grantResults, so any result callback
     * after storage was granted copies the clips again, replacing the copies already there.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Storage could not be written before the grant, so the export folder and the videos are
        // made now.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            new File(Environment.getExternalStorageDirectory() + File.separator + "VideoBackgroundChanger").mkdirs();
            new CopyVideo().execute();
        }
    }

    /**
     * Saves the captured frame as a PNG off the main thread, then starts the FFmpeg export on the
     * main thread.
     */
    public class SaveThread extends AsyncTask<Void, Void, Void> {
        Bitmap b;
        private boolean share;

        /**
         * The constructor runs on the caller's thread, which is the main thread for btnSave, so
         * the dialog is shown before the task starts.
         */
        public SaveThread(Bitmap bmp, boolean sharWithFacebook) {
            b = bmp;
            share = sharWithFacebook;
            savingProcessing = new ProgressDialog(VideoEditActivity.this);
            savingProcessing.setMessage("Saving..");
            savingProcessing.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the file write runs here; createVideo changes views and must run in
            // onPostExecute.
            linkSave = savePhotoTextCollage(b);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            savingProcessing.dismiss();
            // An empty path means the PNG was not written, so no export is started.
            if (linkSave.equals("")) {
                Toast.makeText(VideoEditActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // With share false, which is how btnSave creates this task, the else branch always
            // runs.
            if (share) {
            } else {
                Calendar c = Calendar.getInstance();
                // The fields are zero-padded, so each second gives its own name; MONTH starts at 0.
                String id = fromInt(c.get(Calendar.MONTH)) + fromInt(c.get(Calendar.DAY_OF_MONTH)) +
                        fromInt(c.get(Calendar.YEAR)) + fromInt(c.get(Calendar.HOUR_OF_DAY)) +
                        fromInt(c.get(Calendar.MINUTE)) + fromInt(c.get(Calendar.SECOND));

                String outputLinkVideo = Environment.getExternalStorageDirectory() + "/VideoBackgroundChanger/Video_" + id + ".mp4";
                // Relies on CopyVideo having written vN.mp4 for the chosen position; if that file
                // is missing, FFmpeg fails and onFinish shows the failure message.
                String sourceVideo = Environment.getExternalStorageDirectory() + "/BackGroundVideo" + "/v" + videoPosition + ".mp4";
                String imgPath = Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_tai.png";
                // The export is always 640 by 480 at 24 frames per second, and both the video and
                // the image are scaled to that size whatever their aspect ratio.
                createVideo(sourceVideo, imgPath, outputLinkVideo, 640, 480, 24);
            }
        }
    }

    /**
     * Copies a raw resource byte for byte to path in 1024-byte chunks, replacing any file already
     * there, and closes both streams even if a read or write throws.
     */
    private void CopyRAWtoSDCard(int id, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        InputStream in = getResources().openRawResource(id);
        byte[] buff = new byte[1024];
        int read = 0;
        try {
            // read returns -1 at end of stream, which ends the loop.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }


    /**
     * Makes a new ad object and loads it; onResume calls this each time, so each resume begins
     * with a fresh load.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(VideoEditActivity.this, getResources().getString(R.string.fb_interstitial1));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            // A dismissed ad loads the next one, cancels any pending delayed show and sets flag,
            // which stops later resumes from scheduling another.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
                flag = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAdFB.loadAd();
    }


    /**
     * Shows the ad only when it has finished loading; otherwise the call does nothing.
     */
    private void showFBInterstitial1() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();

        }
    }

    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();

        }
    }


    /**
     * Scheduling happens only while flag is false, so the ad is shown on a delay after resuming
     * until the first dismissal.
     */
    @Override
    protected void onResume() {
        super.onResume();

        loadFBInterstitialAd();
        if (!flag) {
            handler.postDelayed(runnable, 4000);
        }
    }


    /**
     * With the back key doing nothing, btnBack is the way out of this screen; it opens
     * MainActivity and finishes this one.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Copies the eleven raw clips to the BackGroundVideo folder as v0.mp4 to v10.mp4 in array
     * order, behind a blocking progress dialog, then reports whether every copy worked.
     */
    public class CopyVideo extends AsyncTask<Void, Void, Void> {
        ProgressDialog savingProcessing;
        /**
         * Starts true and turns false if any clip fails; the loop still goes on to the other
         * clips.
         */
        boolean copied = true;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            savingProcessing = new ProgressDialog(VideoEditActivity.this);
            savingProcessing.setMessage("Plese Wait Initializing...");
            savingProcessing.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            int[] rawVideos = new int[]{
                    R.raw.video02,
                    R.raw.video04,
                    R.raw.video09,
                    R.raw.video11,
                    R.raw.video12,
                    R.raw.video13,
                    R.raw.video15,
                    R.raw.video16,
                    R.raw.video20,
                    R.raw.video32,
                    R.raw.video33};

            for (int i = 0; i < rawVideos.length; i++) {
                try {
                    String rootDir = Environment.getExternalStorageDirectory() + "/BackGroundVideo";
                    File rootFolder = new File(rootDir);
                    // mkdirs returns false when the folder already exists, so isDirectory is what
                    // lets later iterations write.
                    if (rootFolder.mkdirs() || rootFolder.isDirectory()) {
                        String output = rootDir + File.separator + "v" + i + ".mp4";
                        CopyRAWtoSDCard(rawVideos[i], output);
                    } else {
                        copied = false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy can leave a partly written vN.mp4 behind.
                    copied = false;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            savingProcessing.dismiss();
            // A single message covers the whole batch, so it does not say which clip failed.
            Toast.makeText(VideoEditActivity.this, copied ? "Done" : "Background videos could not be copied", Toast.LENGTH_LONG).show();
        }
    }
}
