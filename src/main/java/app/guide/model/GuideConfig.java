package app.guide.model;

import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a guide: the mask colour, the highlighted views with their tips, and a layout shown
 * over the whole mask. A tap anywhere closes it unless that is turned off.
 */
public class GuideConfig {
    private int maskColor = Color.parseColor("#B3000000");
    private int layoutRes;
    private boolean cancelableAnywhere = true;
    private final List<GuideHighlight> highlights = new ArrayList<>();

    public static GuideConfig create() {
        return new GuideConfig();
    }

    public GuideConfig setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    public GuideConfig setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuideConfig setCancelableAnywhere(boolean cancelableAnywhere) {
        this.cancelableAnywhere = cancelableAnywhere;
        return this;
    }

    public GuideConfig addTarget(View target, GuideHighlight.Shape shape, int padding, GuideStep step) {
        highlights.add(new GuideHighlight(target, shape, padding, step));
        return this;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public boolean isCancelableAnywhere() {
        return cancelableAnywhere;
    }

    public List<GuideHighlight> getHighlights() {
        return highlights;
    }
}
