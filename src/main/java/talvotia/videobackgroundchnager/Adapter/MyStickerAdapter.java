/*
 * Lists sticker images stored in the app's assets in a RecyclerView and hands the tapped row's
 * position to an ItemClickSticker callback. onCreateViewHolder inflates sticker_list rows.
 * onBindViewHolder opens the asset named at that position, decodes it and sets it on the row's
 * ImageView, then installs a click listener. The list passed to the constructor is the only source
 * for row count and images, so it must stay in step with whatever the callback indexes.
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

import talvotia.videobackgroundchnager.Interface.ItemClickSticker;
import talvotia.videobackgroundchnager.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MyStickerAdapter extends RecyclerView.Adapter<MyStickerAdapter.MyViewHolder> {

    private Context context;
    /**
     * Asset-relative file paths; getItemCount returns its size, and each bind reads the entry at
     * the bound position.
     */
    private ArrayList<String> assetlist;
    private ItemClickSticker itemClickSticker;


    public MyStickerAdapter(Context context, ArrayList<String> assetlist, ItemClickSticker itemClickSticker) {
        this.context = context;
        this.assetlist = assetlist;
        this.itemClickSticker = itemClickSticker;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_list,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Nothing is cached, so each bind reopens and decodes the asset from scratch.
        final AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            // An asset that cannot be opened is only logged, and the ImageView keeps whatever
            // bitmap it last had.
            istr = assetManager.open(assetlist.get(position));
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
            holder.stickerItem.setImageBitmap(bitmap);
        }catch (IOException e)
        {
            e.printStackTrace();
        }

        holder.stickerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position from this bind, which matches the sticker's index in
                // assetlist.
                itemClickSticker.setOnClickSticker(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return assetlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView stickerItem;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            stickerItem = itemView.findViewById(R.id.stickerItem);
        }
    }
}
