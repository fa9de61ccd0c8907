/*
 * Keeps four corner radii plus an overall radius and turns them into the eight-value array that
 * rounded-rect drawing takes. Every setter recomputes the array at once; the Builder writes the
 * fields directly and recomputes only in build(), so its result is consistent once built.
 */
package com.norvinor.library.ui.widget.round;

import radius.RadiusProvider;

/**
 * Holds the corner radii of a rounded shape. A corner radius below 0 is unset and takes the overall
 * radius; an overall radius below 0 gives 0 for those corners (callers draw a circle then).
 */
public class RadiusDrawable implements RadiusProvider {
    private float radius;
    /**
     * -1 marks a corner as unset, so until set it follows the overall radius.
     */
    private float topLeftRadius = -1;
    private float topRightRadius = -1;
    private float bottomRightRadius = -1;
    private float bottomLeftRadius = -1;
    /**
     * An x and y radius per corner in the order top-left, top-right, bottom-right, bottom-left;
     * getRadiusList hands out this same array, refreshed in place.
     */
    private final float[] radiusList = new float[8];

    public RadiusDrawable() {
        // With radius 0 and all corners unset, the array starts as eight zeros.
        updateRadii();
    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public void setRadius(float radius) {
        this.radius = radius;
        updateRadii();
    }

    @Override
    public float getTopLeftRadius() {
        return topLeftRadius;
    }

    @Override
    public void setTopLeftRadius(float topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        updateRadii();
    }

    @Override
    public float getTopRightRadius() {
        return topRightRadius;
    }

    @Override
    public void setTopRightRadius(float topRightRadius) {
        this.topRightRadius = topRightRadius;
        updateRadii();
    }

    @Override
    public float getBottomRightRadius() {
        return bottomRightRadius;
    }

    @Override
    public void setBottomRightRadius(float bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        updateRadii();
    }

    @Override
    public float getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    @Override
    public void setBottomLeftRadius(float bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        updateRadii();
    }

    @Override
    public float[] getRadiusList() {
        return radiusList;
    }

    @Override
    public void updateRadii() {
        float[] corners = {topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius};
        for (int i = 0; i < corners.length; i++) {
            // An unset corner takes the overall radius floored at 0: radius 10 with top-left 4
            // gives {4,4,10,10,10,10,10,10}, and radius -3 gives 0 for unset corners.
            float r = corners[i] >= 0 ? corners[i] : Math.max(radius, 0);
            // Both entries of a pair get r, so every corner is a circular arc, not elliptical.
            radiusList[2 * i] = r;
            radiusList[2 * i + 1] = r;
        }
    }

    public static class Builder {
        private final RadiusDrawable radii = new RadiusDrawable();

        public Builder radius(float radius) {
            radii.radius = radius;
            return this;
        }

        public Builder topLeftRadius(float topLeftRadius) {
            radii.topLeftRadius = topLeftRadius;
            return this;
        }

        public Builder topRightRadius(float topRightRadius) {
            radii.topRightRadius = topRightRadius;
            return this;
        }

        public Builder bottomRightRadius(float bottomRightRadius) {
            radii.bottomRightRadius = bottomRightRadius;
            return this;
        }

        public Builder bottomLeftRadius(float bottomLeftRadius) {
            radii.bottomLeftRadius = bottomLeftRadius;
            return this;
        }

        public RadiusDrawable build() {
            radii.updateRadii();
            return radii;
        }
    }
}
