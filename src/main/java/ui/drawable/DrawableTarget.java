/*
 * Callbacks for the failure, start and clearing of a load, each passing the drawable to show at
 * that point.
 */
package ui.drawable;

import android.graphics.drawable.Drawable;

public interface DrawableTarget {

    void onLoadFailed(Drawable error);
    void onLoadStarted(Drawable placeholder);
    void onLoadCleared(Drawable placeholder);
}
