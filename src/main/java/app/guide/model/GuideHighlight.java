package app.guide.model;

import android.view.View;

/**
 * A view a guide points at, cut out of the mask in the given shape, padding px larger than the
 * view, with the step drawn next to it.
 */
public class GuideHighlight {
    public enum Shape {
        CIRCLE,
        RECTANGLE
    }

    private final View target;
    private final Shape shape;
    private final int padding;
    private final GuideStep step;

    public GuideHighlight(View target, Shape shape, int padding, GuideStep step) {
        this.target = target;
        this.shape = shape;
        this.padding = padding;
        this.step = step;
    }

    public View getTarget() {
        return target;
    }

    public Shape getShape() {
        return shape;
    }

    public int getPadding() {
        return padding;
    }

    public GuideStep getStep() {
        return step;
    }
}
