package radius;

/**
 * Something with rounded corners: one overall radius and one radius per corner (a corner below 0
 * takes the overall radius), and the eight-value list that Path.addRoundRect takes.
 */
public interface RadiusProvider {
    float getRadius();

    void setRadius(float radius);

    float getTopLeftRadius();

    void setTopLeftRadius(float topLeftRadius);

    float getTopRightRadius();

    void setTopRightRadius(float topRightRadius);

    float getBottomRightRadius();

    void setBottomRightRadius(float bottomRightRadius);

    float getBottomLeftRadius();

    void setBottomLeftRadius(float bottomLeftRadius);

    /** x/y radius pairs, clockwise from the top-left corner. */
    float[] getRadiusList();

    /** Rebuilds the radius list from the overall and corner radii. */
    void updateRadii();
}
