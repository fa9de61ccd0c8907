/*
 * Shows one key's themed bitmap in a square view and, for a master operate, draws a short action
 * label in the bottom-right corner. bindOperate picks the label from the operate's action and
 * loads the image through setImage. onDraw then paints the label over the image, building its
 * paint the first time a label is shown.
 */
package app.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;

import com.norvinor.ColorRes;
import com.norvinor.Dimen;
import com.norvinor.StringResourceIds;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.OneKeyOperate;
import com.norvinor.library.ui.view.SquareImageView;

import app.util.KeyThemeBitmaps;
import app.util.ScreenUtils;

public class OneKeyButtonView extends SquareImageView {
    private String actionLabel;
    private Paint labelPaint;
    private int labelMargin;

    public OneKeyButtonView(Context context) {
        super(context);
    }

    public void bindOperate(OneKeyOperate operate, boolean isMasterOperate) {
        // A null operate clears both the label and the image, leaving an empty square.
        if (operate == null) {
            actionLabel = null;
            setImageDrawable(null);
            return;
        }
        // Only the master operate gets a label: DOWN and UP map to short strings, and SEND maps to
        // none.
        if (isMasterOperate) {
            switch (operate.getAction()) {
                case DOWN:
                    actionLabel = getResources().getString(StringResourceIds.emu_lib_one_key_action_down_short);
                    break;
                case UP:
                    actionLabel = getResources().getString(StringResourceIds.emu_lib_one_key_action_up_short);
                    break;
                case SEND:
                    actionLabel = null;
                    break;
            }
        } else {
            actionLabel = null;
        }
        setImage(operate.getKeyId());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(actionLabel)) {
            // The paint and margin are built on the first draw that has a label and reused
            // afterwards.
            if (labelPaint == null) {
                labelPaint = new TextPaint();
                labelPaint.setColor(getResources().getColor(ColorRes.color_8095AA));
                labelPaint.setTextSize(getResources().getDimensionPixelOffset(Dimen.qb_px_12));
                labelPaint.setAntiAlias(true);
                labelMargin = ScreenUtils.dpToPx(4.0F);
            }
            final float w = labelPaint.measureText(actionLabel);
            // The text ends half a margin from the right edge, and its baseline sits one margin
            // above the bottom. With an 8 px margin and a 20 px wide label in a 100 px view, x =
            // 76 and y = 92.
            float x = getWidth() - w - (labelMargin >> 1);
            float y = getHeight() - labelMargin;
            canvas.drawText(actionLabel, x, y, labelPaint);
        }
    }

    public void setImage(String keyId) {
        // OperateManager maps the key id to a bitmap name, which KeyThemeBitmaps then loads.
        final String bitmapName = OperateManager.getInstance().getKeyBitmapName(keyId);
        Bitmap bitmap = KeyThemeBitmaps.loadThemedBitmap(bitmapName);
        setImageBitmap(bitmap);
    }
}
