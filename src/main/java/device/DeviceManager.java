package device;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Takes a screenshot of the game screen for the translate controller.
 */
public interface DeviceManager {

    void takeScreenshot(Rect region, ScreenshotListener listener);

    interface ScreenshotListener {
        void onScreenshotTaken(Bitmap bitmap, Rect region);
    }
}
