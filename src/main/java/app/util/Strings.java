package app.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.norvinor.library.App;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

/**
 * File helpers: reading and writing text files, copying, deleting, listing, zip extraction and
 * deep copies of serializable objects.
 */
public final class Strings {

    private static final int BUFFER_SIZE = 8192;

    private Strings() {
    }

    /**
     * Progress of an extraction: bytes written so far, total uncompressed bytes, percent done.
     */
    public interface ProgressListener {
        void onProgress(long read, long total, int percent);
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Upper-case hex of the bytes, two characters a byte.
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        }
        return sb.toString();
    }

    /**
     * A deep copy through Java serialization; null when the object can't be serialized.
     */
    @SuppressWarnings("unchecked")
    public static <T> T copy(T object) {
        if (object == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (T) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean createOrExistsDir(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static boolean createOrExistsDir(String path) {
        return !isEmpty(path) && createOrExistsDir(new File(path));
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        if (!createOrExistsDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes a file or a whole folder; true when nothing is left at the path.
     */
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    public static boolean delete(String path) {
        return !isEmpty(path) && delete(new File(path));
    }

    /**
     * The text of a file, or null when it can't be read.
     */
    public static String readFileToString(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFileToString(String path) {
        return isEmpty(path) ? null : readFileToString(new File(path));
    }

    /**
     * Writes the text over the file, making its folders; true on success.
     */
    public static boolean writeFile(File file, String content) {
        if (!createOrExistsFile(file)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeFile(String path, String content) {
        return !isEmpty(path) && writeFile(new File(path), content);
    }

    /**
     * The MD5 of the file's bytes as lower-case hex, or null when it can't be read.
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean copyFile(File source, File target) {
        if (source == null || !source.isFile() || !createOrExistsFile(target)) {
            return false;
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies an asset of the app into the folder; an existing file is kept unless overwrite is set.
     *
     * @return the copied file's path, or null on failure
     */
    public static String copyAsset(String assetName, String destDir, boolean overwrite) {
        File target = new File(destDir, assetName);
        if (target.exists() && !overwrite) {
            return target.getAbsolutePath();
        }
        if (!createOrExistsDir(destDir)) {
            return null;
        }
        try (InputStream in = App.getContext().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(target)) {
            copyStream(in, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the bitmap as a PNG under the pictures folder.
     *
     * @return the file written, or null on failure
     */
    public static File saveBitmap(Bitmap bitmap, String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
        if (bitmap == null || !createOrExistsFile(file)) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The files directly in the folder that the filter accepts (all when it is null).
     */
    public static List<File> listFilesInDir(File dir, FileFilter filter) {
        List<File> list = new ArrayList<>();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (filter == null || filter.accept(file)) {
                list.add(file);
            }
        }
        return list;
    }

    public static List<File> listFilesInDir(String dir, FileFilter filter) {
        return listFilesInDir(isEmpty(dir) ? null : new File(dir), filter);
    }

    public static List<File> listFiles(File dir, FileFilter filter, Comparator<? super File> comparator) {
        List<File> list = listFilesInDir(dir, filter);
        if (comparator != null) {
            Collections.sort(list, comparator);
        }
        return list;
    }

    public static List<File> listFiles(String dir, FileFilter filter, Comparator<? super File> comparator) {
        return listFiles(isEmpty(dir) ? null : new File(dir), filter, comparator);
    }

    /**
     * The sum of the uncompressed sizes of the zip's entries (names read as GBK).
     */
    public static long getZipEntriesTotalSize(String zipPath) {
        long total = 0;
        try {
            ZipFile zip = new ZipFile(zipPath, "GBK");
            try {
                Enumeration<ZipEntry> entries = zip.getEntries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (!entry.isDirectory() && entry.getSize() > 0) {
                        total += entry.getSize();
                    }
                }
            } finally {
                zip.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return total;
    }

    public static void unzipEntry(ZipFile zip, ZipEntry entry, File outputFile) throws IOException {
        try (InputStream in = new BufferedInputStream(zip.getInputStream(entry));
             OutputStream out = new FileOutputStream(outputFile)) {
            copyStream(in, out);
        }
    }

    /**
     * Unpacks every entry of the zip into the folder, keeping the entry paths.
     *
     * @param overwrite false keeps files that already exist
     * @return the paths of the files written
     */
    public static List<String> unzip(String zipPath, String destDir, boolean overwrite) {
        try {
            return unzip(zipPath, destDir, overwrite, false, null);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static List<String> unzip(String zipPath, String destDir, boolean overwrite, boolean reuse,
                                      ProgressListener listener) throws IOException {
        List<String> paths = new ArrayList<>();
        long total = getZipEntriesTotalSize(zipPath);
        long written = 0;
        int lastPercent = -1;
        ZipFile zip = new ZipFile(zipPath, "GBK");
        try {
            String root = new File(destDir).getCanonicalPath();
            Enumeration<ZipEntry> entries = zip.getEntries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                String path = out.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root.endsWith(File.separator) ? root : root + File.separator)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    createOrExistsDir(out);
                    continue;
                }
                boolean keep = out.isFile() && (!overwrite || (reuse && out.length() == entry.getSize()));
                if (!keep) {
                    if (!createOrExistsFile(out)) {
                        throw new IOException("can't create " + out);
                    }
                    unzipEntry(zip, entry, out);
                }
                paths.add(out.getAbsolutePath());
                written += Math.max(entry.getSize(), 0);
                int percent = total > 0 ? (int) (written * 100 / total) : 100;
                if (listener != null && percent != lastPercent) {
                    lastPercent = percent;
                    listener.onProgress(written, total, percent);
                }
            }
        } finally {
            zip.close();
        }
        return paths;
    }

    /**
     * Unpacks an archive beside itself. A file that is not a zip is returned as it is, alone in the
     * list.
     *
     * @param deleteArchive delete the archive after a good extraction
     * @param reuse         keep entries already unpacked with the same size
     * @param retry         try once more when the extraction fails
     * @return the paths of the unpacked files
     */
    public static List<String> extractArchiveList(String archivePath, boolean deleteArchive, boolean reuse,
                                                  boolean retry, ProgressListener listener) {
        if (!isZip(archivePath)) {
            List<String> list = new ArrayList<>();
            list.add(archivePath);
            return list;
        }
        String destDir = new File(archivePath).getParent();
        List<String> paths;
        try {
            try {
                paths = unzip(archivePath, destDir, true, reuse, listener);
            } catch (IOException e) {
                if (!retry) {
                    throw e;
                }
                paths = unzip(archivePath, destDir, true, false, listener);
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        if (deleteArchive) {
            delete(archivePath);
        }
        return paths;
    }

    /**
     * Unpacks an archive beside itself and gives the largest file unpacked (the game), or the path
     * itself for a file that is not a zip.
     */
    public static String extractArchive(String archivePath, ProgressListener listener) {
        try {
            String largest = null;
            for (String path : extractArchiveList(archivePath, false, true, false, listener)) {
                if (largest == null || new File(path).length() > new File(largest).length()) {
                    largest = path;
                }
            }
            return largest;
        } catch (java.io.UncheckedIOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isZip(String path) {
        try (InputStream in = new FileInputStream(path)) {
            byte[] magic = new byte[4];
            return in.read(magic) == 4 && magic[0] == 'P' && magic[1] == 'K' && magic[2] == 3 && magic[3] == 4;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
