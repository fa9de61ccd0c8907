/*
 * Checks GuideOverlayView's mask under touch: a drag from the mask's centre moves it, a drag from
 * its bottom-right corner resizes it, and the resulting rectangle is stored as
 * left,top,width,height under translate_view_location. A second overlay added in a new activity
 * must come back with the same rectangle.
 */
package overlay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import helper.PreferenceHelper;

/**
 * Issue 15, job 1: the mask is moved and resized by touch, its place is stored under
 * translate_view_location and a new overlay comes back with it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideOverlayViewTest {

    private static GuideOverlayView addOverlay(Activity activity) {
        GuideOverlayView overlay = new GuideOverlayView(activity);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        // Idles briefly so work the overlay posts when attached runs before its rectangle is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return overlay;
    }

    /**
     * All three events share downTime so they form one gesture: down at (x, y), a move by (dx, dy)
     * 50 ms later, and up at that point at 100 ms.
     */
    private static void drag(GuideOverlayView overlay, long downTime, float x, float y, float dx, float dy) {
        overlay.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void maskMovedAndResizedIsStoredAndComesBack() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GuideOverlayView overlay = addOverlay(activity);
        Rect start = new Rect();
        overlay.getTouchRect(start, false);

        long t = SystemClock.uptimeMillis();
        drag(overlay, t, start.centerX(), start.centerY(), 20, 30);
        // Starts at the corner the first drag left, (start.right + 20, start.bottom + 30), and
        // drags 10, 15 further: right and bottom end at +30 and +45 while left and top stay at +20
        // and +30.
        drag(overlay, t + 1000, start.right + 20, start.bottom + 30, 10, 15);
        Rect expected = new Rect(start.left + 20, start.top + 30, start.right + 30, start.bottom + 45);
        Rect moved = new Rect();
        overlay.getTouchRect(moved, false);
        assertEquals(expected, moved);
        // With start (100, 100, 300, 200), expected is (120, 130, 330, 245), stored as
        // "120,130,210,115".
        assertEquals(expected.left + "," + expected.top + "," + expected.width() + "," + expected.height(),
                PreferenceHelper.getString(activity, "translate_view_location", ""));

        // A new activity in the same test reads the same preferences, so only the stored place can
        // bring the rectangle back.
        Activity again = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Rect restored = new Rect();
        addOverlay(again).getTouchRect(restored, false);
        assertEquals(expected, restored);
    }
}
