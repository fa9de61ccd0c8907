/*
 * Contract for transforming a bitmap to a requested size, with a key naming the transformation.
 */
package app.transform;

import android.graphics.Bitmap;

import coil.size.Size;

import kotlin.coroutines.Continuation;

public interface ImageTransformation {

  Object transform(Bitmap input, Size size, Continuation continuation);

  String cacheKey();

}
