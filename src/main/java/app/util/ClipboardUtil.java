/*
 * Copies text to the system clipboard as plain text and reads the first clipboard item back as
 * text, both through the App context.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.norvinor.StringResourceIds;
import com.norvinor.library.App;

/**
 * 手机剪贴板工具类
 *
 */
public abstract class ClipboardUtil {
    /**
     * 复制到剪贴板
     *
     * @param text 要复制的文本
     * @param toast 是否提示复制成功
     */
    public static void copyText(CharSequence text, boolean toast) {
        // Null or empty text leaves the clipboard unchanged and shows no toast.
        if (TextUtils.isEmpty(text)) return;

        ClipboardManager clip = (ClipboardManager) App.getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("text", text));
        if (toast) ToastUtil.showToast(StringResourceIds.emu_lib_copy_success);
    }

    /**
     * 获取剪切板中的文本
     * @return CharSequence
     */
    public static CharSequence getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) App.getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        ClipData data = clipboard.getPrimaryClip();
        // Starts as an empty sequence, so an absent clipboard clip or one with no items returns
        // that instead of null.
        CharSequence text = "";
        if (data != null && data.getItemCount() > 0) {
            // coerceToText turns a non-text item, such as a URI or an intent, into text; only the
            // first item is read.
            text = data.getItemAt(0).coerceToText(App.getContext());
        }

        return text;
    }
}
