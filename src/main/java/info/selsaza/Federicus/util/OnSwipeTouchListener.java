/*
 * Feeds every touch event into a GestureDetector whose onFling picks out one-finger, mostly
 * horizontal flings. Those flings call onSwipeRight or onSwipeLeft, which do nothing here and are
 * meant to be overridden.
 */
package info.selsaza.Federicus.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns horizontal flings on a view into onSwipeLeft() and onSwipeRight(). Every event is handed
 * on to the view as well, so the view keeps its own gestures, such as pinching.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Distance in pixels and speed in pixels per second that a fling must reach to count.
     */
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the down event never reached the detector; flings with two
                // or more fingers are ignored, so pinches never count as swipes.
                if (e1 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // Example: dx = 150, dy = 40 and velocityX = 300 count as a right swipe; dx = -80
                // is too short, and dx = 90 with dy = 120 is more vertical than horizontal.
                if (Math.abs(dx) < Math.abs(e2.getY() - e1.getY()) || Math.abs(dx) < SWIPE_DISTANCE
                        || Math.abs(velocityX) < SWIPE_VELOCITY) {
                    return false;
                }
                if (dx > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * Hooks that do nothing here; a subclass overrides the ones it needs.
     */
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
