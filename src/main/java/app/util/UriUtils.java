package app.util;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.norvinor.library.App;

import java.io.File;

/**
 * Maps a Uri to the file it names.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * A file: Uri gives its path; a content: Uri the file that the provider reports for it.
     *
     * @return the file, or null when the Uri names no file
     */
    public static File getFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        if ("content".equals(scheme)) {
            try (Cursor cursor = App.getContext().getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    return path == null ? null : new File(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
