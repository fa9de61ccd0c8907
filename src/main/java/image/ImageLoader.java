package image;

import android.widget.ImageView;

/**
 * Loads an image (a URL, a local path, a File or a Uri) into a view.
 */
public interface ImageLoader {
    void loadImage(Object uri, ImageView imageView);
}
