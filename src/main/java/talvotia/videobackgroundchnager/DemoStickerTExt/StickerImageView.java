package talvotia.videobackgroundchnager.DemoStickerTExt;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * A sticker that shows an image.
 */
public class StickerImageView extends DemoStickerView {
    /**
     * Has no initializer, so the view made during the super constructor is not reset once that
     * constructor returns.
     */
    private ImageView imageView;

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }

    @Override
    protected View getMainView() {
        // Called from DemoStickerView's constructor, before this class's own fields are set.
        if (imageView == null) {
            imageView = new ImageView(getContext());
        }
        return imageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
