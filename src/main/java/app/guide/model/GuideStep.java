package app.guide.model;

/**
 * The tip shown by a highlight: a layout placed under the highlighted view, offsetY px lower.
 */
public class GuideStep {
    private final int layoutRes;
    private final int offsetY;

    public GuideStep(int layoutRes, int offsetY) {
        this.layoutRes = layoutRes;
        this.offsetY = offsetY;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
