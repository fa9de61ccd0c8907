/*
 * Rounds the corners of a bitmap with four separate radii. computeOutputSize picks the output
 * dimensions from the requested size, and transform draws the input into an output bitmap of that
 * size, scaled to fill and centered through a bitmap shader. The drawing is limited to a
 * rounded-rectangle path. The radii are fixed at construction and also make up the cache key and
 * decide equals and hashCode, so instances with equal radii give the same key and compare equal.
 */
package app.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

import coil.decode.DecodeUtils;
import coil.size.Dimension;
import coil.size.Scale;
import coil.size.Size;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.coroutines.Continuation;
import kotlin.math.MathKt;

public final class RoundedCornersTransformation implements ImageTransformation {

  private final float topLeft;
  private final float topRight;
  private final float bottomLeft;
  private final float bottomRight;
  private final String cacheKey;

  public RoundedCornersTransformation(float topLeft, float topRight, float bottomLeft, float bottomRight) {
    this.topLeft = topLeft;
    this.topRight = topRight;
    this.bottomLeft = bottomLeft;
    this.bottomRight = bottomRight;
    // The negated >= tests also reject NaN, because NaN >= 0 is false; zero radii are allowed and
    // give square corners.
    if (!(topLeft >= 0.0F) || !(topRight >= 0.0F) || !(bottomLeft >= 0.0F) || !(bottomRight >= 0.0F)) {
      throw new IllegalArgumentException("All radii must be >= 0.".toString());
    } else {
      // Example: radius 8 gives "app.transform.RoundedCornersTransformation-8.0,8.0,8.0,8.0", so
      // the key changes whenever any radius changes.
      this.cacheKey = RoundedCornersTransformation.class.getName() + '-' + topLeft + ',' + topRight + ',' + bottomLeft + ',' + bottomRight;
    }
  }

  /**
   * Uses one radius for all four corners and goes through the same validation.
   */
  public RoundedCornersTransformation(float radius) {
    this(radius, radius, radius, radius);
  }

  /**
   * Returns a (width, height) pair of boxed ints, which transform unboxes through Number.
   */
  private final Pair computeOutputSize(Bitmap input, Size size) {
    // Original size keeps the input's dimensions, so the later fill multiplier is 1 and the image
    // is copied unscaled.
    if (Size.ORIGINAL.equals(size)) {
      return TuplesKt.to(input.getWidth(), input.getHeight());
    } else {
      Dimension width = size.getWidth();
      Dimension height = size.getHeight();
      // When both sides are given in pixels they are used exactly, even if the aspect ratio
      // differs; transform then fills and crops around the center.
      if ((width instanceof Dimension.Pixels) && (height instanceof Dimension.Pixels)) {
        return TuplesKt.to(((Dimension.Pixels) width).px, ((Dimension.Pixels) height).px);
      } else {
        int srcWidth = input.getWidth();
        int srcHeight = input.getHeight();
        Dimension targetWidth = size.getWidth();
        int dstWidth;
        if (targetWidth instanceof Dimension.Pixels) {
          dstWidth = ((Dimension.Pixels) targetWidth).px;
        } else {
          dstWidth = Integer.MIN_VALUE;
        }

        Dimension targetHeight = size.getHeight();
        int dstHeight;
        if (targetHeight instanceof Dimension.Pixels) {
          dstHeight = ((Dimension.Pixels) targetHeight).px;
        } else {
          dstHeight = Integer.MIN_VALUE;
        }

        // A side without pixels is passed as Integer.MIN_VALUE, giving a negative ratio, so FILL,
        // which takes the larger ratio, follows the known side. Example: a 200x100 input with
        // width 100 px and no height gives ratios 0.5 and a negative one, so the output is 100x50.
        double scale = DecodeUtils.computeSizeMultiplier(srcWidth, srcHeight, dstWidth, dstHeight, Scale.FILL);
        int scaledWidth = MathKt.roundToInt(input.getWidth() * scale);
        int scaledHeight = MathKt.roundToInt(input.getHeight() * scale);
        return TuplesKt.to(scaledWidth, scaledHeight);
      }
    }
  }

  @Override
  public Object transform(Bitmap input, Size size, Continuation continuation) {
    // The paint carries the image shader set below, so drawing the path paints the image only
    // inside the rounded shape.
    Paint paint = new Paint(3);
    Pair outputSize = this.computeOutputSize(input, size);
    int outputWidth = ((Number) outputSize.getFirst()).intValue();
    int outputHeight = ((Number) outputSize.getSecond()).intValue();
    // Keeps the input's bitmap config; a null config falls back to ARGB_8888.
    Bitmap output = Bitmap.createBitmap(outputWidth, outputHeight, input.getConfig() != null ? input.getConfig() : Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    // Clears the new bitmap to transparent before drawing, so pixels outside the path stay empty.
    canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    Matrix matrix = new Matrix();
    // This is the same FILL multiplier computeOutputSize uses, so the scaled image covers the
    // output on both axes.
    double scale = DecodeUtils.computeSizeMultiplier(input.getWidth(), input.getHeight(), outputWidth, outputHeight, Scale.FILL);
    // Centers the scaled image. Example: a 200x100 input into a 100x100 output gives scale 1.0 and
    // a translation of (-50, 0), cropping 50 px from each side.
    matrix.setTranslate(((float) outputWidth - (float) input.getWidth() * (float) scale) / 2.0F, ((float) outputHeight - (float) input.getHeight() * (float) scale) / 2.0F);
    // preScale applies the scale before the translation, so the offset above is measured in output
    // pixels.
    matrix.preScale((float) scale, (float) scale);
    // CLAMP repeats the edge pixels wherever the scaled image falls short of the output, such as
    // after the output size was rounded.
    BitmapShader shader = new BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    shader.setLocalMatrix(matrix);
    paint.setShader(shader);
    // 顺序：左上、右上、右下、左下
    float[] radii = new float[]{this.topLeft, this.topLeft, this.topRight, this.topRight, this.bottomRight, this.bottomRight, this.bottomLeft, this.bottomLeft};
    // The rectangle spans the whole canvas, which is the output bitmap, so the radii round the
    // output's own corners.
    RectF borderRect = new RectF(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight());
    Path path = new Path();
    path.addRoundRect(borderRect, radii, Path.Direction.CW);
    canvas.drawPath(path, paint);
    // The bitmap is returned directly and the continuation is never used.
    return output;
  }

  @Override
  public String cacheKey() {
    return this.cacheKey;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof RoundedCornersTransformation)) {
      return false;
    } else if (this.topLeft != ((RoundedCornersTransformation) other).topLeft) {
      return false;
    } else if (this.topRight != ((RoundedCornersTransformation) other).topRight) {
      return false;
    } else if (this.bottomLeft != ((RoundedCornersTransformation) other).bottomLeft) {
      return false;
    } else {
      return this.bottomRight == ((RoundedCornersTransformation) other).bottomRight;
    }
  }

  @Override
  public int hashCode() {
    int result = Float.hashCode(this.topLeft);
    result = 31 * result + Float.hashCode(this.topRight);
    result = 31 * result + Float.hashCode(this.bottomLeft);
    return 31 * result + Float.hashCode(this.bottomRight);
  }
}
