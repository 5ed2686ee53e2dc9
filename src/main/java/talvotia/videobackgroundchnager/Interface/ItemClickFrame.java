package talvotia.videobackgroundchnager.Interface;

/**
 * Told by MyFrameAdapter which background clip the user tapped, by list position.
 */
public interface ItemClickFrame {
    /**
     * Called on a tap, with the tapped row's adapter position.
     */
    void setOnClickFrame(int position);
}
