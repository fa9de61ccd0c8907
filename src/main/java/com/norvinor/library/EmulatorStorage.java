/*
 * Static helpers for a fixed root directory on external storage and an emulator subdirectory
 * beneath it. They also read and write a shared translate file there, which holds exactly two
 * lines.
 */
package com.norvinor.library;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import app.util.Strings;

public abstract class EmulatorStorage {

    private static final String rootDir;

    static {
        // Computed once, when the class loads.
        rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nimbus";
    }

    /**
     * Static initialisers run in textual order, so the static block above has already set rootDir
     * when this line runs.
     */
    private static final String emulatorDir = rootDir + "/emulator";

    /**
     * 获取根目录
     *
     * @return 根目录
     */
    public static String getRootDirectory() {
        try {
            // A failure to create the directory is only printed, and the path is returned either
            // way.
            Strings.createOrExistsDir(new File(rootDir));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootDir;
    }

    /**
     * 读取共享翻译文件，内容不是两行时返回null
     */
    public static String[] readSharedTranslate() {
        String content = Strings.readFileToString(getSharedTranslatePath());
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // split drops trailing empty strings, so content such as "a\nb\n" still gives two lines.
        String[] lines = content.split("\\n");
        if (lines.length != 2) {
            return null;
        }
        return lines;
    }

    /**
     * 获取共享翻译文件的路径
     *
     * @return 文件路径
     */
    public static String getSharedTranslatePath() {
        return emulatorDir + "/.sharedTranslate.nimbus";
    }

    /**
     * 将两行内容写入共享翻译文件
     */
    public static void writeSharedTranslate(String appId, String appSecret) {
        // Nothing is written if either value is empty or null.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
            return;
        }
        // The first value goes on line one and the second on line two, the same order
        // readSharedTranslate returns.
        Strings.writeFile(EmulatorStorage.getSharedTranslatePath(), appId + "\n" + appSecret);
    }
}
