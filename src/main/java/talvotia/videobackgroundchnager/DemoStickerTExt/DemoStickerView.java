/*
 * The constructor stacks four layers in a FrameLayout: the subclass's main view, a dashed border
 * over it, then two square controls on opposite corners. Moving the sticker changes its
 * translation, which leaves its layout position alone, while resizing rewrites its layout width
 * and height. Both gestures save their starting values on ACTION_DOWN and then add the total
 * finger travel since that down. Rounding therefore never builds up over a long drag. getMainView
 * is called during construction, before a subclass's own field initialisers have run.
 */
package talvotia.videobackgroundchnager.DemoStickerTExt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A sticker laid over the photo: its content inside a border, with a control that deletes it and
 * a control at the bottom corner that resizes it. Dragging the sticker moves it within its parent,
 * any touch on it is reported through OnTouchSticker, and a tap without a drag clicks it.
 */
public abstract class DemoStickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    /**
     * Side of each control square in dp; the content and border are inset by half of it on every
     * edge.
     */
    private static final int CONTROL_DP = 24;
    private final OnTouchSticker onTouchSticker;
    private final View border;
    private final TextView deleteControl;
    private final TextView resizeControl;
    /**
     * Pixels a finger must travel before a touch counts as a drag rather than a tap.
     */
    private final int touchSlop;
    /**
     * Raw screen position and translation saved at ACTION_DOWN; each move adds the travel since
     * then to these.
     */
    private float downX, downY, startTranslationX, startTranslationY;
    private boolean dragged;

    public DemoStickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int control = dp(CONTROL_DP);
        // Starts as a 140 dp square centred in the parent, so 280 px at density 2; the resize
        // control changes it later.
        setLayoutParams(new LayoutParams(dp(140), dp(140), Gravity.CENTER));

        // The content and its border sit half a control inside the edges, so the controls stand
        // on the border's corners.
        LayoutParams inner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inner.setMargins(control / 2, control / 2, control / 2, control / 2);
        addView(getMainView(), inner);
        GradientDrawable frame = new GradientDrawable();
        // A 1 dp white stroke drawn as 4 dp dashes with 2 dp gaps.
        frame.setStroke(dp(1), Color.WHITE, dp(4), dp(2));
        border = new View(context);
        border.setBackground(frame);
        // Added after the main view so the border draws above it; the controls, added last, draw
        // above both and receive touches first.
        addView(border, inner);

        deleteControl = addControl("\u2715", Color.rgb(198, 40, 40), Gravity.TOP | Gravity.START);
        // The sticker removes itself from its parent, which must be a ViewGroup at that moment;
        // OnTouchSticker is not told.
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(DemoStickerView.this);
            }
        });
        resizeControl = addControl("\u2921", Color.rgb(21, 101, 192), Gravity.BOTTOM | Gravity.END);
        resizeControl.setOnTouchListener(new OnTouchListener() {
            // Raw finger position and sticker size saved when the finger goes down on the control.
            private float startX, startY;
            private int startWidth, startHeight;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // These are the sticker's own params, not the control's, so the whole sticker
                // grows or shrinks.
                ViewGroup.LayoutParams params = getLayoutParams();
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startX = event.getRawX();
                    startY = event.getRawY();
                    startWidth = params.width;
                    startHeight = params.height;
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Start size plus raw travel, floored at 48 dp: at density 2, a start width of
                    // 280 and a 300 px drag to the left give max(96, -20) = 96.
                    params.width = Math.max(dp(48), (int) (startWidth + event.getRawX() - startX));
                    params.height = Math.max(dp(48), (int) (startHeight + event.getRawY() - startY));
                    setLayoutParams(params);
                }
                // Consuming the down keeps the moves and the up on this control, so they never
                // reach the sticker's drag handling.
                return true;
            }
        });
    }

    /** The view that the sticker shows inside its border. */
    protected abstract View getMainView();

    /**
     * INVISIBLE keeps the hidden views' space, so the content neither moves nor resizes; the main
     * view itself stays visible.
     */
    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        border.setVisibility(visibility);
        deleteControl.setVisibility(visibility);
        resizeControl.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The listener hears every new touch before it is known whether the touch becomes
                // a tap or a drag.
                onTouchSticker.onTouchedSticker();
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once set, dragged stays true for the rest of the gesture even if the finger
                // returns; with a slop of 16, dx 12 and dy 12 give 16.97 and start a drag.
                if (Math.hypot(dx, dy) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    // Travel is measured in raw screen positions, which the sticker's own
                    // translation does not change, so the total offset stays true during the drag.
                    setTranslationX(startTranslationX + dx);
                    setTranslationY(startTranslationY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // Only a tap fires the sticker's click listener; a drag fires none.
                    performClick();
                }
                break;
        }
        // Every event is consumed; ACTION_CANCEL matches no case and leaves the translation where
        // the last move put it.
        return true;
    }

    private TextView addControl(String word, int color, int gravity) {
        TextView control = new TextView(getContext());
        control.setText(word);
        control.setTextColor(Color.WHITE);
        control.setGravity(Gravity.CENTER);
        control.setBackgroundColor(color);
        // Each control is a fixed square pinned by gravity to a corner, so that it sits over a
        // corner of the inset border.
        addView(control, new LayoutParams(dp(CONTROL_DP), dp(CONTROL_DP), gravity));
        return control;
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates: 24 dp at density 1.5 gives 36, and 1 dp at 0.75
        // gives 0.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
