package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvinor.library.App;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the images of the on-screen keys from the app's assets: "keytheme/<name>.png" for the
 * built-in look, "keytheme/<themeId>/<name>.png" for a key theme. Returns null when there is no
 * such image.
 */
public final class ThemeImageLoader {

    private ThemeImageLoader() {
    }

    public static Bitmap loadBitmap(String imageName) {
        return decode("keytheme/" + imageName + ".png");
    }

    public static Bitmap loadBitmap(String themeId, String imageName) {
        return decode("keytheme/" + themeId + "/" + imageName + ".png");
    }

    private static Bitmap decode(String path) {
        try (InputStream in = App.getContext().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
