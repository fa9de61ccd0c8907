package helper;

/**
 * Text of a translation result as it is shown: escaped line breaks become real ones and the ends
 * are trimmed.
 */
public final class TextHelper {

    private TextHelper() {
    }

    public static CharSequence formatText(String text) {
        return text == null ? "" : text.replace("\\n", "\n").trim();
    }
}
