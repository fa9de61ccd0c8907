/*
 * Reads display size and orientation through App's context or a given context, and converts dp to
 * pixels with the system density. The size getters return -1 when no WindowManager is available,
 * so any arithmetic on them must allow for that case.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.norvinor.library.App;

public abstract class ScreenUtils {
    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 5 dp at density
     * 2.75 is 13.75, plus 0.5 is 14.25, giving 14. Resources.getSystem supplies the system-wide
     * density rather than any per-context value.
     */
    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Independent of orientation: a 1080 x 2400 display gives 1080 in either rotation, because the
     * two sides simply swap.
     */
    public static int getMinScreenSide() {
        WindowManager wm = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return Math.min(size.x, size.y);
    }

    public static int getMaxScreenSide() {
        WindowManager wm = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return Math.max(size.x, size.y);
    }

    /**
     * Display.getSize reports sides for the current rotation, so this value and getScreenWidth
     * swap when the device turns.
     */
    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static boolean isAppLandscape() {
        Configuration cf = App.getContext().getResources().getConfiguration();
        return cf.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Uses the passed context's configuration, which can differ from App's context.
     */
    public static boolean isLandscapeOf(Context context) {
        Configuration cf = context.getResources().getConfiguration();
        return cf.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Not the negation of isAppLandscape: an undefined orientation makes both methods return
     * false.
     */
    public static boolean isPortrait() {
        Configuration cf = App.getContext().getResources().getConfiguration();
        return cf.orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
