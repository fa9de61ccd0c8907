package b2;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

/**
 * Colours the text it covers; white unless a colour is given.
 */
public class TextColorSpan extends CharacterStyle implements UpdateAppearance {

    private final int color;

    public TextColorSpan() {
        this(Color.WHITE);
    }

    public TextColorSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(color);
    }
}
