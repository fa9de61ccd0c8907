/*
 * Floating overlay that lets a user drag a rectangular mask and shows text results inside it. A
 * full-size TouchMaskView reports drags, taps and double taps. After every move the content layer
 * is resized to the mask rectangle and the rectangle is saved in preferences; the first measure
 * pass restores it. Inside the content layer, a hint view and a result list layer take turns:
 * setTipText shows the hint, setResultText shows one outlined text filling the box, and
 * showResultBoxes places one text per positioned box. resultState records which result layout the
 * list layer holds, so setResultText can reuse its single view.
 */
package overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GravityCompat;
import androidx.core.widget.TextViewCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import helper.PreferenceHelper;
import helper.TextHelper;

public class GuideOverlayView extends FrameLayout implements GestureDetector.OnDoubleTapListener, TouchMaskView.OnMoveListener {
    private View.OnClickListener clickListener;
    private TextView tipView;
    /**
     * Background of result-box texts, which createTextView uses when outline is false; it is
     * parsed once as an ARGB color in the constructor.
     */
    private int maskColor;
    private FrameLayout contentLayer;
    private final Rect maskRect;
    /**
     * False until the first onMeasure after construction or after a configuration change; it gates
     * restoring the mask rectangle, so later measure passes keep the user's dragged position.
     */
    private boolean measured;
    private FrameLayout listLayer;
    /**
     * -1 before any result, 0 after setResultText, 1 after showResultBoxes.
     */
    private int resultState;
    private TouchMaskView maskView;

    public GuideOverlayView(Context context) {
        this(context, null);
    }

    public GuideOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideOverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.maskRect = new Rect();
        this.resultState = -1;
        this.maskColor = Color.parseColor("#80000000");
        this.initViews();
    }

    /**
     * Text auto-sizes uniformly from 8 to 18 in steps of 1, with unit
     * TypedValue.COMPLEX_UNIT_SP. If the AppCompat path throws, the platform TextView is used,
     * and its auto-size methods need API 26.
     */
    private TextView createTextView(boolean outline) {
        TextView textView;
        try {
            textView = new AppCompatTextView(this.getContext());
            TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 8, 18, 1, TypedValue.COMPLEX_UNIT_SP);
        } catch (Throwable e) {
            textView = new TextView(this.getContext());
            textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            textView.setAutoSizeTextTypeUniformWithConfiguration(8, 18, 1, TypedValue.COMPLEX_UNIT_SP);
        }
        textView.setTextColor(Color.WHITE);
        // Outlined text gets a drop shadow over a clear background, while box text sits on the
        // mask color instead.
        if (outline) {
            textView.setShadowLayer(10.0f, 5.0f, 5.0f, Color.BLACK);
        } else {
            textView.setBackgroundColor(this.maskColor);
        }
        return textView;
    }

    private static int dpToPx(float dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Adds 0.5 before truncating to round to the nearest pixel; for example, 8 dp at density
        // 2.75 gives 22.5, which becomes 22.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    private void initViews() {
        this.maskView = new TouchMaskView(this.getContext());
        this.maskView.setOnDoubleTapListener(this);
        this.maskView.setOnMoveListener(this);
        this.addView(this.maskView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.contentLayer = new FrameLayout(this.getContext());
        this.addView(this.contentLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.listLayer = new FrameLayout(this.getContext());
        this.contentLayer.addView(this.listLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.tipView = this.createTextView(true);
        this.tipView.setGravity(Gravity.CENTER);
        this.contentLayer.addView(this.tipView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void updateMaskLayout() {
        Rect touchRect = this.maskView.getRect();
        if (touchRect == null) {
            return;
        }
        // Places the content layer exactly over the mask using top-left margins; while the mask
        // has no rectangle yet, the layout is left as it was.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(touchRect.width(), touchRect.height());
        layoutParams.setMargins(touchRect.left, touchRect.top, 0, 0);
        this.contentLayer.setLayoutParams(layoutParams);
    }

    @Override
    public void onMove(View view) {
        this.updateMaskLayout();
        this.saveMaskRect();
    }

    public void getTouchRect(Rect outRect, boolean forOcr) {
        // The mask rectangle is in this view's coordinates. For OCR it is shifted by the view's
        // position on screen, so a rect left of 100 in a view at screen x 40 becomes 140.
        outRect.set(this.maskView.getRect());
        if (forOcr) {
            int[] location = new int[2];
            this.getLocationOnScreen(location);
            outRect.offset(location[0], location[1]);
        }
    }

    public void saveMaskRect() {
        Rect rect = this.maskView.getRect();
        // Stored as "left,top,width,height" in pixels, the format that onMeasure parses back.
        PreferenceHelper.putString(this.getContext(), "translate_view_location", "" + rect.left + "," + rect.top + "," + rect.width() + "," + rect.height());
    }

    public void showResultBoxes(JSONArray resultBoxes, int offsetX, int offsetY) {
        int index;
        this.resultState = 1;
        this.updateMaskLayout();
        this.tipView.setVisibility(View.GONE);
        this.listLayer.removeAllViews();
        this.listLayer.setVisibility(View.VISIBLE);
        for (index = 0; index < resultBoxes.length(); index++) {
            FrameLayout.LayoutParams layoutParams;
            JSONObject resultBox = resultBoxes.optJSONObject(index);
            TextView textView = this.createTextView(false);
            textView.setGravity(GravityCompat.START|Gravity.CENTER_VERTICAL);
            CharSequence formattedText = TextHelper.formatText(resultBox.optString("dst"));
            textView.setText(formattedText);
            // Box geometry is four space-separated integers (x y width height) relative to the
            // content layer, shifted by the offsets. For example, "10 20 100 30" with offsetX 5
            // and offsetY 0 gives a 100x30 text at margin (15, 20). Any other count falls back to
            // filling the box.
            String[] split = resultBox.optString("rect").split(" ");
            if (split.length == 4) {
                layoutParams = new FrameLayout.LayoutParams(Integer.parseInt(split[2]), Integer.parseInt(split[3]));
                layoutParams.setMargins(offsetX + Integer.parseInt(split[0]), offsetY + Integer.parseInt(split[1]), 0, 0);
            } else {
                layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            this.listLayer.addView(textView, layoutParams);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Makes the next onMeasure re-read the saved rectangle and clamp it again to the new size.
        this.measured = false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        // Double tap clears the shown result, leaving an empty result view rather than the hint.
        this.setResultText("");
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!this.measured) {
            int left;
            int top;
            int width;
            int height;
            this.measured = true;
            String savedLocation = PreferenceHelper.getString(this.getContext(), "translate_view_location", "");
            // A saved value must hold four comma-separated integers. Without one, the default is a
            // centered square half the smaller side: 1080x1920 gives width 540 at (270, 690).
            if (!savedLocation.isEmpty()) {
                String[] parts = savedLocation.split(",");
                left = Integer.parseInt(parts[0]);
                top = Integer.parseInt(parts[1]);
                width = Integer.parseInt(parts[2]);
                height = Integer.parseInt(parts[3]);
            } else {
                int measuredWidth = this.getMeasuredWidth();
                int measuredHeight = this.getMeasuredHeight();
                width = Math.min(measuredWidth, measuredHeight) / 2;
                left = (measuredWidth - width) / 2;
                top = (measuredHeight - width) / 2;
                height = width;
            }
            // Clamps to the view bounds so a rectangle saved at another size or orientation stays
            // inside; width and height may shrink as a result.
            this.maskRect.set(Math.max(left, 0),
                            Math.max(top, 0),
                            Math.min(left + width, this.getMeasuredWidth()),
                            Math.min(top + height, this.getMeasuredHeight()));
            this.maskView.setRect(this.maskRect);
            this.updateMaskLayout();
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (this.clickListener != null) {
            // Taps are reported with the mask view as the source, because setOnClickListener below
            // only stores the listener and does not register it on this view.
            this.clickListener.onClick(this.maskView);
        }
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setResultText(String text) {
        TextView textView;
        this.updateMaskLayout();
        this.tipView.setVisibility(View.GONE);
        // Reuses the existing text view only when the previous call was also setResultText and the
        // list still holds that one child. After showResultBoxes, or after setTipText empties the
        // list, a new outlined view with 8 dp margins replaces the contents.
        if (this.resultState != 0 || this.listLayer.getChildCount() != 1) {
            this.listLayer.removeAllViews();
            textView = this.createTextView(true);
            LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            int margin = dpToPx(8f);
            layoutParams.setMargins(margin, margin, margin, margin);
            this.listLayer.addView(textView, layoutParams);
        } else {
            textView = (TextView) this.listLayer.getChildAt(0);
        }
        textView.setText(text);
        this.listLayer.setVisibility(View.VISIBLE);
        this.resultState = 0;
    }

    public void setTipText(String text) {
        this.updateMaskLayout();
        // Emptying the list here means the next setResultText finds no child and rebuilds its
        // view; resultState itself is left unchanged.
        this.listLayer.setVisibility(View.GONE);
        this.listLayer.removeAllViews();
        this.tipView.setText(text);
        this.tipView.setVisibility(View.VISIBLE);
    }

}
