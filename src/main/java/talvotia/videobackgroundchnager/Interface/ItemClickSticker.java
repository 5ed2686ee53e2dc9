package talvotia.videobackgroundchnager.Interface;

/**
 * Told by MyStickerAdapter which sticker the user tapped, by list position.
 */
public interface ItemClickSticker {
    /**
     * Called on a tap, with the tapped row's adapter position.
     */
    void setOnClickSticker(int position);
}
