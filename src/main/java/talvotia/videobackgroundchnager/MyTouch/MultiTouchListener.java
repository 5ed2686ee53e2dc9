package talvotia.videobackgroundchnager.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user place a view by hand: one finger drags it, two fingers pinch to scale it and turn
 * to rotate it.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private float startSpacing, startAngle, startScale, startRotation;
    private boolean restart;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Positions are taken in the parent's coordinates, which stay put while the view itself
        // is moved, scaled and turned.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                start(view, e);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifted finger is still in this event, so the gesture starts again from the
                // next move.
                restart = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (restart) {
                    start(view, e);
                } else if (e.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + e.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + e.getY() - lastY);
                    lastX = e.getX();
                    lastY = e.getY();
                } else if (startSpacing > 0) {
                    float scale = startScale * spacing(e) / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(e) - startAngle);
                }
                break;
        }
        e.recycle();
        return true;
    }

    /**
     * Re-anchors the gesture. With one pointer, the pinch values keep their old values.
     */
    private void start(View view, MotionEvent e) {
        restart = false;
        lastX = e.getX();
        lastY = e.getY();
        if (e.getPointerCount() > 1) {
            startSpacing = spacing(e);
            startAngle = angle(e);
            startScale = view.getScaleX();
            startRotation = view.getRotation();
        }
    }

    /**
     * Only the first two pointers count, even with more fingers down.
     */
    private static float spacing(MotionEvent e) {
        return (float) Math.hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
