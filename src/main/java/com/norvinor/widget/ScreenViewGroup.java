/*
 * Hosts the two resizable screens over a black background, together with a title bar that has
 * back, revert, reset, fixed-ratio and fixed-size buttons. createScreens computes default bounds
 * from the measured size, and restoreScreens applies saved edges; getResultLocation reads the
 * final edges back. The screens read the fixed-ratio and fixed-size flags held here while resizing
 * themselves. Touches in two handle regions expand or collapse the large title. Other touches go
 * to a ViewDragHelper, which moves a screen only while it reports DRAG_AUTO. The back button, and
 * a confirmed revert, are forwarded to an OnActionListener.
 */
package com.norvinor.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.norvinor.citra_emu.R;
import com.kyleduo.switchbutton.SwitchButton;

import androidx.customview.widget.ViewDragHelper;

import app.popup.BasePopup;
import app.util.DialogHelper;
import app.util.ScreenUtils;

public class ScreenViewGroup extends FrameLayout implements View.OnClickListener {

    /**
     * These stay null until createScreens or restoreScreens runs. setScreenLocations and
     * getResultLocation check for that; applyDefaultLayout expects them to exist.
     */
    private ScreenResizeView topScreen;
    private ScreenResizeView bottomScreen;

    private ViewDragHelper dragHelper;
    private ViewGroup titleBar;
    private View bigTitle;
    private View smallTitle;
    /**
     * Defaults: only the bottom screen keeps a fixed ratio. The popup switches change these flags,
     * and restoreScreens also sets the ratio flags.
     */
    private boolean bottomFixedRatio = true;
    private boolean topFixedRatio = false;
    private boolean topFixedSize = false;
    private boolean bottomFixedSize = false;

    /**
     * Both animators are built on first use and then reused. They capture titleOffset as it is at
     * that moment, and onLayout computes that value.
     */
    private ObjectAnimator titleShowAnimator;
    private ObjectAnimator titleHideAnimator;
    private float titleOffset = 0;

    private Region bounds = new Region();
    /**
     * Touch areas set in onLayout. A lift inside showHandleRegion expands the title, and a lift
     * inside hideHandleRegion collapses it.
     */
    private Region hideHandleRegion = new Region();
    private Region showHandleRegion = new Region();

    private OnActionListener actionListener;

    public ScreenViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        // initDragHelper also sets the background and inflates the title bar, so the group has one
        // child before any screen exists.
        initDragHelper();
    }

    private void showRatioDialog(View anchorView, final boolean isFixedRatio) {
        // isFixedRatio true (from btn_fixed_ratio) binds the two switches to the fixed-ratio flags
        // of the top and bottom screens. False (from btn_fixed_size) binds them to the fixed-size
        // flags.
        BasePopup popup = new BasePopup(anchorView, R.layout.pop_fixed_ratio) {
            @Override
            protected void onViewCreated(View contentView) {
                SwitchButton switchTop = contentView.findViewById(R.id.switch_top_screen);
                SwitchButton switchBottom = contentView.findViewById(R.id.switch_bottom_screen);

                // The listeners are attached only after the initial checked states are set, so
                // opening the popup cannot reach the flag handlers.
                switchTop.setCheckedImmediatelyNoEvent(isFixedRatio ? topFixedRatio : topFixedSize);
                switchBottom.setCheckedImmediatelyNoEvent(isFixedRatio ? bottomFixedRatio : bottomFixedSize);

                switchTop.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    onTopSwitchChanged(isFixedRatio, buttonView, isChecked);
                });
                switchBottom.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    onBottomSwitchChanged(isFixedRatio, buttonView, isChecked);
                });
            }
        };
        popup.setPopupGravity(144)
                .setOffsetRes(R.dimen.qb_px_30)
                .setDimEnabled(false)
                .setTouchOutside(true)
                .show();
    }

    /**
     * Reset rebuilds the default layout here; revert only notifies the listener. Both act only
     * after the user confirms.
     */
    private void confirmReset() {
        DialogHelper.showTwoButtons(getContext(), "是否恢复到初始的配置？", this::onResetConfirmed, null);
    }

    private void confirmRevert() {
        DialogHelper.showResIdWithTwoButtons(getContext(), R.string.emu_lib_reset_tip,
                this::onRevertConfirmed, null);
    }

    private void initViews() {
        titleBar = (ViewGroup) View.inflate(getContext(), R.layout.titlebar_screen, null);
        // The title bar must be added before the findViewById calls below, because those calls
        // search this group's descendants. It also takes one of the three child slots that addView
        // allows.
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        smallTitle = findViewById(R.id.smallTitle);
        bigTitle = findViewById(R.id.bigTitle);
        // Starts with the large title shown, snapped into place without animation.
        setBigTitleVisible(false);

        bindButtons();
    }

    private void bindButtons() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_revert).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_fixed_ratio).setOnClickListener(this);
        findViewById(R.id.btn_fixed_size).setOnClickListener(this);
    }

    private void hideBigTitle() {
        // Returns early when the large title is already collapsed. Otherwise bigTitle slides up by
        // titleOffset, and only when the slide ends do the two titles swap visibility.
        if (smallTitle.getVisibility() == View.VISIBLE && bigTitle.getVisibility() == View.INVISIBLE) {
            return;
        }

        if (titleHideAnimator == null) {
            titleHideAnimator = ObjectAnimator.ofFloat(bigTitle, "TranslationY", 0, -titleOffset);
            titleHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    smallTitle.setVisibility(VISIBLE);
                    bigTitle.setVisibility(INVISIBLE);
                }
            });
        }
        titleHideAnimator.start();
    }

    private void initDragHelper() {
        setBackgroundColor(Color.BLACK);

        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {

            // only views that are not being resized can be captured and moved
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                if (child instanceof ScreenResizeView) {
                    // The title bar is never captured because it is not a ScreenResizeView.
                    return ((ScreenResizeView) child).getDragDirection() == ScreenResizeView.DRAG_AUTO;
                }
                return false;
            }

            // clamps the horizontal position
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                if (child instanceof ScreenResizeView
                        && ((ScreenResizeView) child).getType() == ScreenResizeView.TOP) {
                    int minLeft = getPaddingLeft();
                    // Only the TOP screen is kept fully inside. For example, with width 1000, a
                    // child 400 wide and no padding, left stays within 0 to 600; the left padding
                    // is also used as the right inset.
                    int maxLeft = getWidth() - child.getWidth() - minLeft;
                    return Math.min(Math.max(left, minLeft), maxLeft);
                }
                // Other children, the bottom screen included, are only kept from going past the
                // left padding.
                return Math.max(left, getPaddingLeft());
            }

            // clamps the vertical position
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                if (child instanceof ScreenResizeView
                        && ((ScreenResizeView) child).getType() == ScreenResizeView.TOP) {
                    int minTop = getPaddingTop();
                    int maxTop = getHeight() - child.getHeight() - minTop;
                    return Math.min(Math.max(top, minTop), maxTop);
                }

                return Math.max(top, getPaddingTop());
            }

            // keeps the dropped position in the layout params
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) releasedChild.getLayoutParams();
                // Storing the dropped position as margins keeps it. Without this, the next layout
                // pass would put the child back at its old margins.
                layoutParams.setMargins(releasedChild.getLeft(), releasedChild.getTop(), 0, 0);
                releasedChild.setLayoutParams(layoutParams);
            }

            // horizontal drag range
            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets the helper treat the child as draggable on that axis when
                // it checks touch slop.
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            // vertical drag range
            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewCaptured(View child, int activePointerId) {
            }
        });

        initViews();
    }

    private void onResetConfirmed(View view) {
        applyDefaultLayout();
    }

    private void onRevertConfirmed(View view) {
        if (actionListener != null) {
            actionListener.onRevert();
        }
    }

    public boolean isBottomFixedRatio() {
        return bottomFixedRatio;
    }

    public boolean isBottomFixedSize() {
        return bottomFixedSize;
    }

    public boolean isTopFixedRatio() {
        return topFixedRatio;
    }

    public boolean isTopFixedSize() {
        return topFixedSize;
    }

    private void onTopSwitchChanged(final boolean isFixedRatio, CompoundButton buttonView, boolean isChecked) {
        if (isFixedRatio) {
            // The button that opened the popup decides which flag a switch drives, fixed ratio or
            // fixed size.
            topFixedRatio = isChecked;
        } else {
            topFixedSize = isChecked;
        }
    }

    private void onBottomSwitchChanged(final boolean isFixedRatio, CompoundButton buttonView, boolean isChecked) {
        if (isFixedRatio) {
            bottomFixedRatio = isChecked;
        } else {
            bottomFixedSize = isChecked;
        }
    }

    private void setBigTitleVisible(boolean animated) {
        // Returns early when the large title is already fully shown. The animated path swaps
        // visibility as the slide starts, then moves bigTitle down from −titleOffset to 0.
        if (bigTitle.getVisibility() == VISIBLE
                && bigTitle.getTranslationY() == 0
                && smallTitle.getVisibility() == View.INVISIBLE) {
            return;
        }

        if (animated) {
            if (titleShowAnimator == null) {
                titleShowAnimator = ObjectAnimator.ofFloat(bigTitle, "TranslationY", -titleOffset, 0);
                titleShowAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        bigTitle.setVisibility(VISIBLE);
                        smallTitle.setVisibility(INVISIBLE);
                    }
                });
            }
            titleShowAnimator.start();
        } else {
            bigTitle.setTranslationY(0);
            bigTitle.setVisibility(View.VISIBLE);
            smallTitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Converts edge coordinates into a size plus left/top margins. Example: left 10 and right 410
     * give a width of 400 and a left margin of 10. The call does nothing until both screens exist.
     */
    public void setScreenLocations(int topLeft, int topTop, int topRight, int topBottom
            , int bottomLeft, int bottomTop, int bottomRight, int bottomBottom) {
        if (topScreen != null && bottomScreen != null) {
            LayoutParams topLayout = new LayoutParams(topRight - topLeft, topBottom - topTop);
            topLayout.setMargins(topLeft, topTop, 0, 0);
            topScreen.setLayoutParams(topLayout);

            LayoutParams bottomLayout = new LayoutParams(bottomRight - bottomLeft, bottomBottom - bottomTop);
            bottomLayout.setMargins(bottomLeft, bottomTop, 0, 0);
            bottomScreen.setLayoutParams(bottomLayout);
        }
    }

    /**
     * The other addView overloads of ViewGroup route through this one. With the title bar and both
     * screens present, any further add throws, so createScreens or restoreScreens can succeed only
     * once.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() >= 3) {
            throw new IllegalArgumentException("最多只能有3个child");
        }

        super.addView(child, index, params);
    }

    public int[] getResultLocation() {
        int[] location;
        if (topScreen != null && bottomScreen != null) {
            // Order: top screen left, top, right, bottom, then the same four for the bottom
            // screen. Before the screens exist, the array is empty.
            location = new int[]{
                    topScreen.getLeft(), topScreen.getTop(), topScreen.getRight(), topScreen.getBottom()
                    , bottomScreen.getLeft(), bottomScreen.getTop(), bottomScreen.getRight(), bottomScreen.getBottom()
            };
        } else {
            location = new int[0];
        }

        return location;
    }

    /**
     * Reads the measured size, so a measure pass must have run. Example, a 1080×1920 portrait
     * parent: the top screen becomes 1080×648 at 0,0, and the bottom screen 1080×809 with a top
     * margin of 648. In landscape, the top width is bounded using both parent dimensions, and the
     * bottom screen takes the remaining width to its right.
     */
    public void createScreens() {

        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        boolean isLandscape = parentWidth > parentHeight;
        int defaultWidth = parentWidth;

        if (isLandscape) {
            float maxWidth = (int) Math.min(parentWidth, parentHeight / 0.44262296f);
            defaultWidth = (int) Math.min(maxWidth, (int) (0.44262296f * maxWidth) / 0.6f);
        }
        int height = (int) (defaultWidth / 1.6666666f);
        topScreen = new ScreenResizeView(getContext(), this, ScreenResizeView.TOP);
        LayoutParams topLayout = new LayoutParams(defaultWidth, height);

        int bottomWidth = isLandscape ? parentWidth - defaultWidth : parentWidth;
        int bottomHeight = (int) (bottomWidth / 1.3333334f);
        bottomScreen = new ScreenResizeView(getContext(), this, ScreenResizeView.BOTTOM);
        LayoutParams bottomLayout = new LayoutParams(bottomWidth, bottomHeight);
        if (isLandscape) {
            bottomLayout.setMargins(defaultWidth, 0, 0, 0);
        } else {
            bottomLayout.setMargins(0, height, 0, 0);
        }
        // Both screens are inserted at index 0, top last. The result is the order top, bottom,
        // title bar, so the title bar is drawn over both screens and the bottom screen over the
        // top one.
        addView(bottomScreen, 0, bottomLayout);
        addView(topScreen, 0, topLayout);
    }

    public void restoreScreens(int topLeft, int topTop, int topRight, int topBottom
            , int bottomLeft, int bottomTop, int bottomRight, int bottomBottom) {
        topScreen = new ScreenResizeView(getContext(), this, ScreenResizeView.TOP);
        LayoutParams topLayout = new LayoutParams(topRight - topLeft, topBottom - topTop);
        topLayout.setMargins(topLeft, topTop, 0, 0);

        // The ratio flags are inferred from exact float equality. A saved 500×300 top screen
        // counts as fixed-ratio, while 501×300 does not. The fixed-size flags are left unchanged.
        topFixedRatio = (topRight - topLeft) * 1.0f / (topBottom - topTop) == 1.6666666f;

        bottomScreen = new ScreenResizeView(getContext(), this, ScreenResizeView.BOTTOM);
        LayoutParams bottomLayout = new LayoutParams(bottomRight - bottomLeft, bottomBottom - bottomTop);
        bottomLayout.setMargins(bottomLeft, bottomTop, 0, 0);
        bottomFixedRatio = (bottomRight - bottomLeft) * 1.0f / (bottomBottom - bottomTop) == 1.3333334f;

        addView(bottomScreen, 0, bottomLayout);
        addView(topScreen, 0, topLayout);
    }

    @Override
    public void onClick(View v) {
        // Revert and reset go through a confirmation dialog first. The fixed-ratio and fixed-size
        // buttons open the same popup in different modes.
        if (v.getId() == R.id.btn_back) {
            if (actionListener != null) {
                actionListener.onBack();
            }
        } else if (v.getId() == R.id.btn_revert) {
            confirmRevert();
        } else if (v.getId() == R.id.btn_reset) {
            confirmReset();
        } else if (v.getId() == R.id.btn_fixed_ratio) {
            showRatioDialog(v, true);
        } else if (v.getId() == R.id.btn_fixed_size) {
            showRatioDialog(v, false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any event inside a handle region is taken from the children, so onTouchEvent can act on
        // the lift there. Elsewhere, the drag helper decides.
        if (showHandleRegion.contains((int) ev.getX(), (int) ev.getY())) {
            return true;
        }

        if (hideHandleRegion.contains((int) ev.getX(), (int) ev.getY())) {
            return true;
        }

        if (dragHelper.shouldInterceptTouchEvent(ev)) return true;
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example with 20dp = 60px on a 1080-wide group: both regions span x 420 to 660.
        // showHandleRegion covers the top 60px, and hideHandleRegion covers the last 60px of
        // bigTitle's height.
        int handleSize = ScreenUtils.dpToPx(20.0f);
        bounds.set(0, 0, right - left, bigTitle.getMeasuredHeight() - handleSize);

        int handleCenterX = (right - left) / 2;
        hideHandleRegion.set(
                handleCenterX - handleSize * 2,
                bigTitle.getMeasuredHeight() - handleSize,
                handleCenterX + handleSize * 2,
                bigTitle.getMeasuredHeight());

        showHandleRegion.set(
                handleCenterX - handleSize * 2,
                0,
                handleCenterX + handleSize * 2,
                handleSize);
        // The distance bigTitle slides between its expanded and collapsed positions.
        titleOffset = bigTitle.getMeasuredHeight() - smallTitle.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lifted inside a handle toggles the title, unless a screen is being dragged:
        // that lift goes to dragHelper so the drop is kept. Other events there still reach
        // dragHelper.
        if (event.getAction() == MotionEvent.ACTION_UP
                && dragHelper.getViewDragState() != ViewDragHelper.STATE_DRAGGING){
            if (showHandleRegion.contains((int) event.getX(), (int) event.getY())) {
                setBigTitleVisible(true);
                return true;
            }

            if (hideHandleRegion.contains((int) event.getX(), (int) event.getY())) {
                hideBigTitle();
                return true;
            }
        }

        // The group returns true for every event so it keeps receiving the gesture; dragHelper
        // needs the full stream from the down event onward.
        dragHelper.processTouchEvent(event);
        return true;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Uses the same sizing as createScreens but replaces the params of the existing screens. The
     * top screen gets no margins, so it returns to 0,0.
     */
    public void applyDefaultLayout() {

        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        boolean isLandscape = parentWidth > parentHeight;
        int defaultWidth = parentWidth;

        if (isLandscape) {
            float maxWidth = (int) Math.min(parentWidth, parentHeight / 0.44262296f);
            defaultWidth = (int) Math.min(maxWidth, (int) (0.44262296f * maxWidth) / 0.6f);
        }
        int height = (int) (defaultWidth / 1.6666666f);
        LayoutParams topLayout = new LayoutParams(defaultWidth, height);
        topScreen.setLayoutParams(topLayout);

        int bottomWidth = isLandscape ? parentWidth - defaultWidth : parentWidth;
        int bottomHeight = (int) (bottomWidth / 1.3333334f);
        LayoutParams bottomLayout = new LayoutParams(bottomWidth, bottomHeight);
        if (isLandscape) {
            bottomLayout.setMargins(defaultWidth, 0, 0, 0);
        } else {
            bottomLayout.setMargins(0, height, 0, 0);
        }
        bottomScreen.setLayoutParams(bottomLayout);
    }

    /**
     * onBack fires on the back button. onRevert fires only after the revert dialog is confirmed.
     */
    public interface OnActionListener {
        void onBack();

        void onRevert();
    }
}
