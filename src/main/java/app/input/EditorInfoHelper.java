/*
 * Static helpers that fill an EditorInfo with the text around the cursor for an input method. On
 * API 30 and later, setSurroundingText delegates to the platform's setInitialSurroundingSubText.
 * Below that, it rebases and orders the initial selection, then writes the text and selection
 * offsets into the extras Bundle under EditorInfoCompat keys. It stores null text for invalid
 * offsets or three masked input types, and trims text over 2048 chars around the selection.
 */
package app.input;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import androidx.core.util.Preconditions;

public abstract class EditorInfoHelper {
    private static final String[] EMPTY_STRINGS = new String[0];

    // surrogateType 0 checks for a low surrogate, 1 for a high surrogate
    private static boolean isSurrogateAt(CharSequence charSequence, int index, int surrogateType) {
        if (surrogateType != 0) {
            if (surrogateType != 1) {
                return false;
            }
            return Character.isHighSurrogate(charSequence.charAt(index));
        }
        return Character.isLowSurrogate(charSequence.charAt(index));
    }

    private static boolean isPasswordInputType(int inputType) {
        // Keeps the low 12 bits of the input type and treats three specific values as password
        // types.
        int maskedType = inputType & 4095;
        return maskedType == 129 || maskedType == 225 || maskedType == 18;
    }

    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        editorInfo.contentMimeTypes = mimeTypes;
    }

    public static void setSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int subTextStart) {
        Preconditions.checkNotNull(charSequence);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Api30Impl.applySurroundingText(editorInfo, charSequence, subTextStart);
            return;
        }
        int initialSelStart = editorInfo.initialSelStart;
        int initialSelEnd = editorInfo.initialSelEnd;
        // Offsets become relative to subTextStart and ordered: an initial selection of 15 to 10
        // with subTextStart 5 gives selStart 5 and selEnd 10.
        int selStart = initialSelStart > initialSelEnd ? initialSelEnd - subTextStart : initialSelStart - subTextStart;
        int selEnd = initialSelStart > initialSelEnd ? initialSelStart - subTextStart : initialSelEnd - subTextStart;
        int length = charSequence.length();
        // Offsets outside the text store null text with selection 0, 0.
        if (subTextStart < 0 || selStart < 0 || selEnd > length) {
            putSurroundingTextExtras(editorInfo, null, 0, 0);
            return;
        }
        if (isPasswordInputType(editorInfo.inputType)) {
            putSurroundingTextExtras(editorInfo, null, 0, 0);
        } else if (length <= 2048) {
            // Text of up to 2048 chars is stored whole.
            putSurroundingTextExtras(editorInfo, charSequence, selStart, selEnd);
        } else {
            trimSurroundingText(editorInfo, charSequence, selStart, selEnd);
        }
    }

    public static void setSurroundingTextStart(EditorInfo editorInfo, CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Api30Impl.applySurroundingText(editorInfo, charSequence, 0);
        } else {
            setSurroundingText(editorInfo, charSequence, 0);
        }
    }

    private static void putSurroundingTextExtras(EditorInfo editorInfo, CharSequence charSequence, int selStart, int selEnd) {
        if (editorInfo.extras == null) {
            editorInfo.extras = new Bundle();
        }
        // The text is copied into a SpannableStringBuilder; null text is stored as null.
        editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", charSequence != null ? new SpannableStringBuilder(charSequence) : null);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selStart);
        editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selEnd);
    }

    // Keeps at most 2048 chars around the selection; a selection longer than 1024 chars is left out
    private static void trimSurroundingText(EditorInfo editorInfo, CharSequence charSequence, int selStart, int selEnd) {
        int keptSelectionLength = selEnd - selStart;
        int selectionLength = keptSelectionLength;
        if (selectionLength > 1024) {
            keptSelectionLength = 0;
        }
        int length = charSequence.length() - selEnd;
        int available = 2048 - keptSelectionLength;
        // Trace with length 5000 and selection 3000 to 3100: kept is 100, available is 1948, and
        // (int)(1948 * 0.8) = 1558 caps the part before. So after = min(1900, 390) = 390, before =
        // min(3000, 1558) = 1558, start is 1442, total is 2048, and the stored selection is 1558
        // to 1658.
        int afterLength = Math.min(length, available - Math.min(selStart, (int) (available * 0.8d)));
        int beforeLength = Math.min(selStart, available - afterLength);
        int start = selStart - beforeLength;
        // A low surrogate at the start or a high surrogate at the end would split a pair, so that
        // char is dropped.
        if (isSurrogateAt(charSequence, start, 0)) {
            start = selStart - beforeLength + 1;
            beforeLength--;
        }
        if (isSurrogateAt(charSequence, (selEnd + afterLength) - 1, 1)) {
            afterLength--;
        }
        int totalLength = beforeLength + keptSelectionLength + afterLength;
        // When the selection was dropped, the before and after text are joined, and head and end
        // both equal beforeLength, giving an empty selection at the join.
        putSurroundingTextExtras(editorInfo, keptSelectionLength != selectionLength ? TextUtils.concat(charSequence.subSequence(start, start + beforeLength), charSequence.subSequence(selEnd, afterLength + selEnd)) : charSequence.subSequence(start, totalLength + start), beforeLength, keptSelectionLength + beforeLength);
    }

    private abstract static class Api30Impl {
        /**
         * Kept in its own class so the API 30 method is only reached behind SDK_INT checks.
         */
        static void applySurroundingText(EditorInfo editorInfo, CharSequence charSequence, int subTextStart) {
            editorInfo.setInitialSurroundingSubText(charSequence, subTextStart);
        }
    }
}
