package app.util;

public abstract class ColorUtils {

    /**
     * Argb int to int array
     *
     * @param color argb color.
     * @return int array {red: [0, 255], green: [0, 255], blue: [0, 255], alpha: [0, 255]}.
     */
    public static int[] splitArgb(int color) {
        final int[] result = new int[4];
        int i = 0;
        // Output order is red, green, blue, alpha, not the ARGB order of the input.
        result[i++] = (color >> 16) & 0xFF;
        result[i++] = (color >> 8) & 0xFF;
        result[i++] = color & 0xFF;
        // The shift binds tighter than the mask. The mask removes sign extension, so 0x80FF0000
        // yields {255, 0, 0, 128}.
        result[i  ] = color >> 24 & 0xFF;
        return result;
    }

    /**
     * Argb int to float array
     *
     * @param color argb color.
     * @return float array {red: [0-1], green: [0-1], blue: [0-1], alpha: [0-1]}.
     */
    public static float[] toFloatArgb(int color) {
        float[] result = new float[4];
        int[] tmp = splitArgb(color);
        // Each channel is divided by 255, so 128 becomes about 0.502.
        result[0] = (float) tmp[0]/0xFF;
        result[1] = (float) tmp[1]/0xFF;
        result[2] = (float) tmp[2]/0xFF;
        result[3] = (float) tmp[3]/0xFF;
        return result;
    }
}
