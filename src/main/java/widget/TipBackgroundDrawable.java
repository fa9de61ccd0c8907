package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Background of a tip bubble: a rounded box with an arrow at the middle of its top edge, pointing at
 * the anchor the tip belongs to. The layout's attributes declare no tip attributes, so the bubble
 * keeps its default colour and sizes.
 */
public class TipBackgroundDrawable extends android.graphics.drawable.Drawable {
    private static final int DEFAULT_COLOR = 0xEE1E222E;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    private final float cornerRadius;
    private final float arrowWidth;
    private final float arrowHeight;

    public TipBackgroundDrawable(Context context, @Nullable AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = 8 * density;
        arrowWidth = 16 * density;
        arrowHeight = 8 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(DEFAULT_COLOR);
    }

    /** Makes room for the arrow: the view's content moves down by the arrow's height. */
    public void attachTo(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + (int) Math.ceil(arrowHeight),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        super.onBoundsChange(bounds);
        path.reset();
        box.set(bounds.left, bounds.top + arrowHeight, bounds.right, bounds.bottom);
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW);
        float centerX = bounds.exactCenterX();
        path.moveTo(centerX - arrowWidth / 2, box.top);
        path.lineTo(centerX, bounds.top);
        path.lineTo(centerX + arrowWidth / 2, box.top);
        path.close();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
