/*
 * Resolves button and joystick bitmaps for on-screen controls, preferring images from the key
 * theme saved in SimulatorPrefs. Image names come from OperateManager. The current theme is the
 * entry in OperateManager's theme list whose id matches the saved id. ThemeImageLoader is asked
 * first with that theme's id and then without one. The button and rocker loaders throw when
 * neither lookup yields a bitmap, while loadThemedBitmap returns null instead.
 */
package app.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norvinor.StringResourceIds;
import com.norvinor.library.App;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.ClickOperateButtonBean;
import com.norvinor.library.bean.KeyThemeGroupBean;
import com.norvinor.library.bean.RockerOperateButtonBean;

import java.util.HashMap;
import java.util.List;

public abstract class KeyThemeBitmaps {
    /**
     * A per-id name from OperateManager's map wins. Otherwise CROSS rockers use "internal_dpad"
     * and all other non-NULL types use "internal_stick_classic". The suffix is appended here,
     * before loadRockerBitmap runs parseBaseName on the result. A NULL rocker throws instead of
     * returning a name.
     */
    private static String getRockerImageName(RockerOperateButtonBean rocker, String suffix) {
        int type = rocker.getRockerType();
        if (type == RockerOperateButtonBean.NULL) {
            throw new RuntimeException("空类型的摇杆不应该获取它的图片!!!");
        }
        HashMap<String, String> map = OperateManager.getInstance().getKeyBitmapNames();
        String imageName;
        if (map != null && map.containsKey(rocker.getId())) {
            imageName = map.get(rocker.getId());
        } else {
            imageName = type == RockerOperateButtonBean.CROSS ? "internal_dpad" : "internal_stick_classic";
        }
        return imageName + suffix;
    }

    /**
     * The base name is parsed before "_pressed" is appended, so a stored name X yields
     * parseBaseName(X) + "_pressed". The current theme is tried first, then the unthemed image;
     * with no theme selected, only the unthemed image is tried. A NullPointerException carrying
     * the name is thrown when nothing is found.
     */
    public static Bitmap loadButtonBitmap(ClickOperateButtonBean button, boolean pressedBitmap) {
        String imageName = OperateManager.getInstance().getKeyBitmapName(button.getId());
        imageName = CommonUtils.parseBaseName(imageName);
        if (pressedBitmap) {
            imageName += "_pressed";
        }
        Bitmap bitmap;
        KeyThemeGroupBean keyTheme = getCurrentTheme();
        if (keyTheme == null) {
            bitmap = ThemeImageLoader.loadBitmap(imageName);
        } else {
            bitmap = ThemeImageLoader.loadBitmap(keyTheme.getId(), imageName);
            if (bitmap == null) {
                bitmap = ThemeImageLoader.loadBitmap(imageName);
            }
        }
        if (bitmap == null) {
            throw new NullPointerException(imageName + "未找到对应的图片!!!");
        }
        return bitmap;
    }

    /**
     * Same lookup and failure as loadButtonBitmap, but the name comes from getRockerImageName with
     * the suffix already attached.
     */
    public static Bitmap loadRockerBitmap(RockerOperateButtonBean rocker, String suffix) {
        String imageName = getRockerImageName(rocker, suffix);
        imageName = CommonUtils.parseBaseName(imageName);
        Bitmap bitmap;
        KeyThemeGroupBean keyTheme = getCurrentTheme();
        if (keyTheme == null) {
            bitmap = ThemeImageLoader.loadBitmap(imageName);
        } else {
            bitmap = ThemeImageLoader.loadBitmap(keyTheme.getId(), imageName);
            if (bitmap == null) {
                bitmap = ThemeImageLoader.loadBitmap(imageName);
            }
        }
        if (bitmap == null) {
            throw new NullPointerException(imageName + "未找到对应的图片!!!");
        }
        return bitmap;
    }

    /**
     * Uses the name exactly as given, without parseBaseName, and returns null when neither lookup
     * finds it.
     */
    public static Bitmap loadThemedBitmap(String baseImageName) {
        KeyThemeGroupBean keyTheme = getCurrentTheme();
        if (keyTheme == null) {
            return ThemeImageLoader.loadBitmap(baseImageName);
        }
        Bitmap bitmap = ThemeImageLoader.loadBitmap(keyTheme.getId(), baseImageName);
        if (bitmap != null) {
            return bitmap;
        }
        return ThemeImageLoader.loadBitmap(baseImageName);
    }

    public static KeyThemeGroupBean getCurrentTheme() {
        return resolveTheme(null);
    }

    /**
     * Returns fallback when the theme list is null or empty, no id is saved, or no theme has the
     * saved id. When ids repeat, the first matching theme wins.
     */
    private static KeyThemeGroupBean resolveTheme(KeyThemeGroupBean fallback) {
        List<KeyThemeGroupBean> themes = OperateManager.getInstance().getKeyThemes();
        if (themes == null || themes.isEmpty()) {
            return fallback;
        }
        String themeId = SimulatorPrefs.getInstance().getKeyThemeId();
        if (TextUtils.isEmpty(themeId)) {
            return fallback;
        }
        for (KeyThemeGroupBean theme : themes) {
            if (themeId.equals(theme.getId())) {
                return theme;
            }
        }
        return fallback;
    }

    /**
     * Differs from getCurrentTheme only in its fallback. A new "default" theme bean with a
     * localized label is built on every call, even when a saved theme matches.
     */
    public static KeyThemeGroupBean getDefaultTheme() {
        return resolveTheme(new KeyThemeGroupBean("default", App.getContext().getString(StringResourceIds.emu_lib_key_theme_default)));
    }
}
