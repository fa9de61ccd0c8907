/*
 * Static helpers that read an installed package's version code, split a path by its last separator
 * and last dot into file name, base name and extension, hide the soft keyboard, and remove tab and
 * carriage-return characters from text.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norvinor.library.App;

import java.io.File;

public abstract class CommonUtils {
    /**
     * Returns -1 for an empty name, a null PackageInfo, or a package the PackageManager cannot
     * find; otherwise returns the versionCode looked up with flags 0.
     */
    public static int getPackageVersionCode(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        PackageManager manager = App.getContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info != null ? info.versionCode : -1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getFileExtension(File file) {
        return file == null ? "" : parseFileExtension(file.getPath());
    }

    public static String parseFileExtension(String fileNameOrFullPath) {
        if (Strings.isEmpty(fileNameOrFullPath)) {
            return "";
        }
        // A dot that comes before the last separator belongs to a directory, so "dir.v2/readme"
        // yields "" while "dir/game.tar.gz" yields "gz"; a trailing dot, as in "file.", also
        // yields "".
        int indexOfPoint = fileNameOrFullPath.lastIndexOf('.');
        int indexOfDir = fileNameOrFullPath.lastIndexOf(File.separator);
        // 点存在并且点在目录的后面
        return indexOfPoint != -1 && indexOfDir < indexOfPoint ? fileNameOrFullPath.substring(indexOfPoint + 1) : "";
    }

    public static String getFileName(String fullPath) {
        if (Strings.isEmpty(fullPath)) {
            return "";
        }
        int indexOfFileName = fullPath.lastIndexOf(File.separator);
        // With no separator, the whole input is taken as the file name.
        return indexOfFileName != -1 ? fullPath.substring(indexOfFileName + 1) : fullPath;
    }

    /**
     * 获取文件名
     */
    public static String getBaseName(File file) {
        return file == null ? "" : parseBaseName(file.getPath());
    }

    public static String parseBaseName(String fileNameOrFullPath) {
        if (Strings.isEmpty(fileNameOrFullPath)) {
            return "";
        }
        // Examples: "game.zip" gives "game", "/sdcard/game.zip" gives "game", "/a.b/c" gives "c"
        // because its dot lies in the directory part, and ".nes" with no separator gives "".
        int indexOfPoint = fileNameOrFullPath.lastIndexOf('.');
        int indexOfDir = fileNameOrFullPath.lastIndexOf(File.separator);
        if (indexOfDir == -1) {
            return indexOfPoint != -1 ? fileNameOrFullPath.substring(0, indexOfPoint) : fileNameOrFullPath;
        }
        // 点存在并且点在目录的后面
        return indexOfPoint != -1 && indexOfDir <= indexOfPoint ? fileNameOrFullPath.substring(indexOfDir + 1, indexOfPoint) : fileNameOrFullPath.substring(indexOfDir + 1);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) App.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The view must be non-null, because its window token selects the window whose keyboard is
        // hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String stripControlChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // Null or empty input comes back unchanged; newlines are kept, and only tabs and carriage
        // returns are removed.
        return str.replace("\t", "").replace("\r", "");
    }
}
