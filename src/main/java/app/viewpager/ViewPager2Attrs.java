/*
 * Holds a one-element int array and the index 0 into it.
 */
package app.viewpager;

public final class ViewPager2Attrs {

    public static final int ViewPager2_android_orientation = 0;

    public static final int[] ViewPager2 = {16842948};

    private ViewPager2Attrs() {
    }
}
