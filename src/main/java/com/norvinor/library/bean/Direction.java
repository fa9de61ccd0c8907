/*
 * Directions for a directional control, each tied to a bitmap resource name; the eight outer
 * directions are declared in turn from up through left, down and right, so ordinal order follows
 * that sequence.
 */
package com.norvinor.library.bean;

public enum Direction {

    DIRECTION_UP("internal_direction_up"),
    DIRECTION_UP_LEFT("internal_direction_up_left"),
    DIRECTION_LEFT("internal_direction_left"),
    DIRECTION_DOWN_LEFT("internal_direction_down_left"),
    DIRECTION_DOWN("internal_direction_down"),
    DIRECTION_DOWN_RIGHT("internal_direction_down_right"),
    DIRECTION_RIGHT("internal_direction_right"),
    DIRECTION_UP_RIGHT("internal_direction_up_right"),
    DIRECTION_CENTER("");

    /**
     * Returned unchanged by getBitmapName; DIRECTION_CENTER carries no image name.
     */
    private final String bitmapName;

    Direction(String bitmapName) {
        this.bitmapName = bitmapName;
    }

    public String getBitmapName() {
        return bitmapName;
    }
}
