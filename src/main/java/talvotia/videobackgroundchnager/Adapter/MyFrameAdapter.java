/*
 * Shows image files from the app's assets as a RecyclerView list and reports taps on them by row
 * position. Each row is inflated from frame_list. On every bind, the row's asset path is opened,
 * decoded into a bitmap and shown. A click listener then passes that row's position to the
 * ItemClickFrame callback, which can use it to index the same list.
 */
package talvotia.videobackgroundchnager.Adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import talvotia.videobackgroundchnager.Interface.ItemClickFrame;
import talvotia.videobackgroundchnager.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MyFrameAdapter extends RecyclerView.Adapter<MyFrameAdapter.MyViewHolder> {
    private Context context;
    /**
     * Paths relative to the assets folder, as AssetManager.open expects; the number of rows always
     * equals this list's size.
     */
    private ArrayList<String> assetlist;

    private ItemClickFrame itemClickFrame;

    public MyFrameAdapter(Context context, ArrayList<String> assetlist, ItemClickFrame itemClickFrame) {
        this.context = context;
        this.assetlist = assetlist;
        this.itemClickFrame = itemClickFrame;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_list,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The asset is read and decoded again on each bind, so no bitmap is cached between
        // scrolls.
        final AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            // If the open fails, the IOException is caught and setImageBitmap is skipped, so a
            // recycled row keeps the picture it showed before.
            istr = assetManager.open(assetlist.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            holder.frameItem.setImageBitmap(bitmap);
        }catch (IOException e)
        {
            e.printStackTrace();
        }

        holder.frameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, so the callback gets the index
                // into assetlist that this row displayed.
                itemClickFrame.setOnClickFrame(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView frameItem;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            frameItem = itemView.findViewById(R.id.frameItem);
        }
    }
}
