/*
 * Builds the rows of a list of saved video files, each showing name, size, duration and a Glide
 * thumbnail, with play, share and delete buttons. getView inflates a fresh row every call and
 * fills it from the path at that position; it reads the duration through one
 * MediaMetadataRetriever shared by all rows. Play starts Videoview with a path taken from
 * Glob.listAllVideo and sets My_Creation.clickCheck first. Share runs a media scan and sends the
 * scanned URI through a chooser. Delete asks for confirmation, removes the file and its list
 * entry, broadcasts a media scan and refreshes the list.
 */
package talvotia.videobackgroundchnager.Album;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import talvotia.videobackgroundchnager.R;
import talvotia.videobackgroundchnager.SplashExit27.TokanData.Glob;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class SavedVideoAdapter extends BaseAdapter {
    Context con;
    ArrayList<String> videoList;

    /**
     * Shared by every row; each getView points it at a new file with setDataSource before reading
     * the duration.
     */
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    /**
     * Static, so the constructor of the most recently created adapter sets the inflater that all
     * instances use.
     */
    private static LayoutInflater inflater = null;
    /**
     * The holder is never attached to the view as a tag; it only groups the lookups for the row
     * being built.
     */
    public class Holder {
        ImageView btnDelete;
        ImageView btnShare;
        ImageView img;
        public ImageView imgplay;
        TextView tv;
        public TextView txtTitle;
        TextView txtSize;
        TextView txtTime;
    }


    public SavedVideoAdapter(Activity activity, ArrayList<String> videoList) {
        this.videoList = videoList;
        this.con = activity;
        inflater = (LayoutInflater) this.con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.videoList.size();
    }

    /**
     * Returns the position itself rather than the path; callers wanting the file must index
     * videoList.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi;
        SpannableString fileName;
        Holder holder = new Holder();

        // convertView is ignored, so a new row is inflated and all views are looked up again on
        // every call.
        vi = inflater.inflate(R.layout.item_album_video_list, null);
        holder.txtTitle = vi.findViewById(R.id.txttitle);
        holder.txtTime = vi.findViewById(R.id.txtTime);
        holder.txtSize = vi.findViewById(R.id.txtSize);
        holder.img = vi.findViewById(R.id.imageView1);
        holder.btnShare = vi.findViewById(R.id.btnShare);
        holder.btnDelete = vi.findViewById(R.id.btnDelete);
        holder.imgplay = vi.findViewById(R.id.btnPlay);


       String path = videoList.get(position);
        String str = Glob.substringBetween( path, Glob.strAppFolder + "/", ".mp4" );
       System.out.println("okko--" + str);
        // Size is computed in whole KB by integer division; for example, 3,500,000 bytes gives
        // 3417 KB.
        int file_size = (int) (new File( path ).length()/1024);

        // Above 1024 KB the size is shown in whole MB, truncated, so 3417 KB shows as "3MB";
        // exactly 1024 KB still shows "1024KB".
        if (file_size > 1024)
            holder.txtSize.setText(file_size / 1024 + "MB");
        else
            holder.txtSize.setText(file_size + "KB");
        // The title is the file's name with its extension, taken from the last path segment.
        fileName = new SpannableString( new File( videoList.get( position )).getName());
        holder.txtTitle.setText(fileName);
        try {

                // The catch below covers any Exception, so a path the retriever cannot open also
                // shows "unknown".
                retriever.setDataSource( this.con, Uri.parse( this.videoList.get( position ) ) );
                // The duration is in milliseconds. A missing value makes parseLong throw, and the
                // row then shows "unknown".
                holder.txtTime.setText(Glob.milliSecondsToTimer(Long.parseLong(retriever.extractMetadata( MediaMetadataRetriever.METADATA_KEY_DURATION )) ));
        } catch (Exception e1) {
            holder.txtTime.setText( "unknown" );
        }

        holder.imgplay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The path comes from a fresh listing of Glob.strAppFolder at the same index, not
                // from videoList, so it matches this row only while both lists keep the same
                // order.
                String myVideoUrl = Glob.listAllVideo( Glob.strAppFolder ).get( position );
                // The static flag is set before Videoview starts, and Videoview reads the path
                // from the "url" extra.
                My_Creation.clickCheck = true;
                Intent i = new Intent(SavedVideoAdapter.this.con, Videoview.class);
                i.putExtra( "url", myVideoUrl);

                SavedVideoAdapter.this.con.startActivity( i );
            }
        });


        holder.btnShare.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo( "Share", videoList.get( position ) );
            }
        } );
        holder.btnDelete.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The translucent, title-less theme and the transparent window background leave
                // only the delete_confirmation layout visible.
                final Dialog dialog = new Dialog( SavedVideoAdapter.this.con, android.R.style.Theme_Translucent_NoTitleBar );
                dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                dialog.setContentView(R.layout.delete_confirmation);
                dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ));
                dialog.setCanceledOnTouchOutside( true );
                dialog.findViewById( R.id.delete_yes ).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        File file = new File( videoList.get( position ) );
                        // A missing file counts as already deleted; only an existing file that
                        // fails to delete keeps its row and shows the toast.
                        if (file.exists() && !file.delete()) {
                            Toast.makeText( SavedVideoAdapter.this.con, "Video not deleted", Toast.LENGTH_LONG ).show();
                            dialog.dismiss();
                            return;
                        }
                        // The row is removed once the file is gone, and the media scan then tells
                        // the system so.
                        videoList.remove( position );
                        con.sendBroadcast( new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile( file ) ) );
                        notifyDataSetChanged();
                        // Checked after the removal, so the toast appears when the last video has
                        // just been deleted.
                        if (videoList.size() == 0) {
                            Toast.makeText( SavedVideoAdapter.this.con, "No Video Found..", Toast.LENGTH_LONG ).show();
                        }
                        dialog.dismiss();
                    }
                } );
                dialog.findViewById( R.id.delete_no ).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                } );
                dialog.show();
            }
        } );

        // The thumbnail is loaded from the file path, with the launcher icon shown until it is
        // ready.
        Glide.with(con).load( this.videoList.get( position ))
                .apply( RequestOptions.placeholderOf( R.mipmap.ic_launcher ) ).into( holder.img );


        System.gc();
        return vi;
    }

    /**
     * The file is scanned first, so the share intent carries the URI the scanner returns rather
     * than a raw file path. The chooser starts from the scan callback, and the text extra combines
     * Glob.app_name and Glob.app_link.
     */
    public void shareVideo(final String title, String path) {
        MediaScannerConnection.scanFile(this.con, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TITLE, title);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                SavedVideoAdapter.this.con.startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }
        });
    }

}
