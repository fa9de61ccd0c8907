/*
 * Stacks an OperateLayout canvas, an inflated title bar and, in mode 2 only, a centred position
 * label, and routes title-bar clicks to the shared OperateManager singleton, to popups or to the
 * canvas. layoutChildren computes two hit regions near the title's horizontal centre and the
 * height difference titleOffset. Taps in those regions collapse the big title with an animation or
 * expand it again. Mode changes arrive through onModeChanged, which shows or hides the title bar
 * and adds or removes the position label. onLayout lays children out only when the measured shape
 * matches the orientation stored in EmulatorSettings. A configuration change rebuilds the title
 * bar and marks both animators stale so they are recreated against the new views and offset.
 */
package app.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.norvinor.Dimen;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.BaseOperateButtonBean;
import com.norvinor.library.bean.BurstOperateButtonBean;
import com.norvinor.library.bean.CheckBean;
import com.norvinor.library.bean.KeyThemeGroupBean;
import com.norvinor.library.bean.setting.SelectItemPairBean;
import com.norvinor.library.ui.pop.ColorPickerPop;
import com.norvinor.library.ui.pop.CombButtonDialog;
import com.norvinor.library.ui.pop.EditPositionDialog;
import com.norvinor.library.ui.pop.OneKeyDialog;
import com.norvinor.library.ui.pop.TextLinearListPop;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import callback.FloatWindowListener;
import listener.OnPositionSetListener;
import app.popup.BasePopup;
import app.util.DialogHelper;
import app.util.KeyThemeBitmaps;
import app.util.ScreenUtils;
import app.util.SimulatorPrefs;
import app.util.ToastUtil;

/**
 * Editing overlay drawn above the button canvas. It owns a title bar that switches between an
 * expanded "big" title and a collapsed "small" title, plus a centred position label that exists
 * only in mode 2. It registers as a mode listener in the constructor and again when attached,
 * and unregisters when detached.
 */
public class OperateOverlayView extends FrameLayout implements FloatWindowListener, View.OnClickListener, OnPositionSetListener {

    /**
     * 操作画布
     */
    private OperateLayout canvasView;

    /**
     * 标题栏
     */
    private ViewGroup titleBar;
    /**
     * The title references are looked up again after every rebuildTitleBar, so they always point
     * at children of the current titleBar.
     */
    private View smallTitleView;
    private View bigTitleView;
    /**
     * Non-null only while the mode is 2; every reader checks for null before use.
     */
    private TextView positionText;

    /**
     * 标题的有效点击区域
     */
    private final Region bigTitleRegion = new Region();
    /**
     * Both regions are in this view's coordinates and are set in layoutChildren; before the first
     * layout they are empty, so contains returns false and no title taps are handled.
     */
    private final Region smallTitleRegion = new Region();
    /**
     * bigTitle 与 smallTitle 间的高度差
     */
    private float titleOffset = 0f;

    public OperateOverlayView(Context context) {
        this(context, null);
    }

    public OperateOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The canvas is added before the title bar so the title bar draws on top of it;
     * rebuildTitleBar already reads OperateManager's edit mode to decide whether the bar is
     * visible.
     */
    public OperateOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);

        addCanvasView();
        rebuildTitleBar();

        OperateManager.getInstance().addModeListener(this);
    }

    private EditPositionDialog positionPopup;

    /**
     * The bounds keep the selected button fully inside this view: with a width of 1080 and a
     * button 120 px wide, maxX is 960, so x may range from 0 to 960. The chosen values come back
     * through setBeanPosition because this view is passed as the listener.
     */
    private void showPositionPopup() {
        BaseOperateButtonBean selectedButton = OperateManager.getInstance().getSelectedButton();
        if (selectedButton == null) return;

        // Created on first use and reused; dismissPopup clears it when the mode leaves 2, so the
        // next open builds a fresh dialog.
        if (positionPopup == null) {
            positionPopup = new EditPositionDialog(getContext());
        }

        int maxX = getWidth() - selectedButton.getWidthPx();
        int maxY = getHeight() - selectedButton.getHeightPx();

        positionPopup.showWithValues(
                selectedButton.getX(),
                selectedButton.getY(),
                0,
                maxX,
                0,
                maxY,
                this
        );
    }

    /**
     * Builds a list with a manual default entry first, followed by every theme, and pre-checks the
     * active one. With themes [A, B, C] and a stored id equal to B's id (i = 1), targetIndex
     * becomes 2. With an empty id or no match it stays 0, so the default entry is checked. Nothing
     * opens when there are no themes.
     */
    private void showKeyThemePopup(View anchor) {
        List<KeyThemeGroupBean> keyThemes = OperateManager.getInstance().getKeyThemes();
        if (keyThemes == null || keyThemes.isEmpty()) return;

        List<SelectItemPairBean> items = new ArrayList<>();
        String keyThemeId = SimulatorPrefs.getInstance().getKeyThemeId();
        items.add(new SelectItemPairBean(new Pair<>(getContext().getString(StringResourceIds.emu_lib_key_theme_default), "default")));

        int targetIndex = 0;
        for (int i = 0; i < keyThemes.size(); i++) {
            KeyThemeGroupBean theme = keyThemes.get(i);
            items.add(new SelectItemPairBean(new Pair<>(theme.getName(), theme.getId())));
            if (!TextUtils.isEmpty(keyThemeId) && keyThemeId.equals(theme.getId())) {
                // 将当前激活的按键主题预选中
                targetIndex = i + 1;  // +1是为了避开第一个手动添加的默认主题
            }
        }
        // Copied into an effectively final local so the anonymous popup class and its lambdas can
        // read it.
        int finalTargetIndex = targetIndex;

        new TextLinearListPop(anchor) {
            @Override
            protected void onShow() {
                super.onShow();
                if (finalTargetIndex >= 0) {
                    list.scrollToPosition(finalTargetIndex);
                    // Focus is posted so it runs after the scroll has laid out the target row.
                    list.post(()-> focusAt(finalTargetIndex));
                }
            }

            private void focusAt(int index) {
                focusItem(index);
            }

            private void onKeyThemeSelected(List<SelectItemPairBean> items, BaseQuickAdapter<?, ?> adapter, View view, int position) {
                dismiss();
                // The pair's second value is passed on, so picking the first entry selects the
                // literal id "default" and any other entry selects that theme's id.
                OperateManager.getInstance().selectKeyTheme((String) items.get(position).getPair().second);
            }

            @Override
            protected void onViewCreated(View view) {
                super.onViewCreated(view);
                // Wired in onViewCreated because the adapter exists only once the popup's view is
                // built.
                adapter.setOnItemClickListener((quickAdapter, v, position) -> onKeyThemeSelected(items, quickAdapter, v, position));
            }

            @Override
            protected List<?> createData() {
                // One CheckBean per entry, in the same order as items, and only the entry at
                // finalTargetIndex is checked, so exactly one row shows the current icon.
                List<CheckBean> result = new ArrayList<>(items.size());
                for (int i = 0; i < items.size(); i++) {
                    result.add(new CheckBean(items.get(i).getText()).setChecked(i == finalTargetIndex));
                }
                return result;
            }

            @Override
            protected void bindListItem(ListViewHolder helper, Object item) {
                bindCheckItem(helper, (CheckBean) item);
            }

            protected void bindCheckItem(ListViewHolder helper, CheckBean item) {
                helper.titleView.setText((CharSequence) item.getData());
                helper.currentIcon.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            }
        }.setPopupGravity(272)
                .setWidth(Math.max(
                        getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_180),
                        anchor.getWidth() + getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_100)))
                .setOffsetRes(Dimen.qb_px_30)
                .show();
    }

    private void showOneKeyPopup() {
        new OneKeyDialog(getContext())
                .showAt(getRootView());
    }

    /**
     * The reset runs only from the confirm button's listener; the second button gets no listener.
     */
    private void confirmReset() {
        DialogHelper.showResIdWithTwoButtons(getContext(), StringResourceIds.emu_lib_reset_tip, new OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateManager.getInstance().resetOperateButtons();
            }
        }, null);
    }

    private void addCanvasView() {
        canvasView = new OperateLayout(getContext());
        addView(canvasView);
    }

    /**
     * Inflating with this view as the root attaches the label directly; the null guard stops
     * repeated mode-2 notifications from adding duplicate labels.
     */
    private void inflatePositionView() {
        if (positionText == null) {
            LayoutInflater.from(getContext()).inflate(EmuLibLayoutIds.emu_lib_view_center_position, this);
            positionText = findViewById(ViewResourceIds.tv_position);
            positionText.setOnClickListener(this);
        }
    }

    /**
     * Inflating with a null root drops the XML layout params, so explicit full-width, wrap-height
     * params are passed to addView. The title references and click listeners are then refreshed,
     * because the new views carry none of the old bindings.
     */
    private void rebuildTitleBar() {
        if (titleBar != null) {
            removeView(titleBar);
        }

        titleBar = (ViewGroup) LayoutInflater.from(getContext()).inflate(EmuLibLayoutIds.emu_lib_operate_titlebar, null);
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));

        smallTitleView = findViewById(ViewResourceIds.smallTitle);
        bigTitleView = findViewById(ViewResourceIds.bigTitle);

        updateTitleVisibility();
        // 和Title绑定事件
        bindButtons();
    }

    /**
     * The rocker button is shown and clickable only when OperateManager allows switching. The
     * key-theme and background-colour buttons set or clear their own listeners in their update
     * methods.
     */
    private void bindButtons() {
        findViewById(ViewResourceIds.btn_back).setOnClickListener(this);
        findViewById(ViewResourceIds.btn_revert).setOnClickListener(this);
        TextView rocker = findViewById(ViewResourceIds.btn_rocker);
        if (OperateManager.getInstance().isRockerSwitchAllowed()) {
            rocker.setVisibility(View.VISIBLE);
            rocker.setOnClickListener(this);
        } else {
            rocker.setVisibility(View.GONE);
        }
        findViewById(ViewResourceIds.btn_comb).setOnClickListener(this);
        findViewById(ViewResourceIds.btn_one_key).setOnClickListener(this);
        findViewById(ViewResourceIds.btn_burst).setOnClickListener(this);
        findViewById(ViewResourceIds.btn_show).setOnClickListener(this);
        findViewById(ViewResourceIds.btn_size).setOnClickListener(this);
        findViewById(ViewResourceIds.btn_alpha).setOnClickListener(this);
        findViewById(ViewResourceIds.btn_effective_range).setOnClickListener(this);
        findViewById(ViewResourceIds.btn_grid_alignment).setOnClickListener(this);
        updateKeyThemeButton();
        updateBackgroundColorButton();
    }

    /**
     * The instanceof test is also false for null, so both "nothing selected" and "non-burst button
     * selected" end in the same toast. refreshButton runs after the flag flips so the change is
     * redrawn.
     */
    private void toggleBurst() {
        BaseOperateButtonBean selectedButton = OperateManager.getInstance().getSelectedButton();
        if (!(selectedButton instanceof BurstOperateButtonBean)) {
            ToastUtil.showText(getContext().getString(StringResourceIds.emu_lib_not_selected_burst_button));
            return;
        }

        BurstOperateButtonBean burstButton = (BurstOperateButtonBean) selectedButton;
        burstButton.setBurst(!burstButton.isBurst());
        OperateManager.getInstance().refreshButton(selectedButton);
    }

    /**
     * Flips the selected button's visibility flag and then asks OperateManager to refresh it; with
     * nothing selected it only shows a toast.
     */
    private void toggleShow() {
        BaseOperateButtonBean selectedButton = OperateManager.getInstance().getSelectedButton();
        if (selectedButton == null) {
            ToastUtil.showText(getContext().getString(StringResourceIds.emu_lib_not_selected_button));
            return;
        }

        selectedButton.setShow(!selectedButton.isShow());
        OperateManager.getInstance().refreshButton(selectedButton);
    }

    /**
     * Callback from the colour picker; it only invalidates the canvas so the buttons redraw with
     * the new colour.
     */
    private void onPopItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        canvasView.invalidate();
    }

    /**
     * Clears the reference as well as the view, so inflatePositionView will inflate a new label
     * the next time mode 2 starts.
     */
    private void removePositionView() {
        removeView(positionText);
        positionText = null;
    }

    private void dismissPopup() {
        if (positionPopup != null) {
            positionPopup.dismiss();
            positionPopup = null;
        }
    }

    /**
     * The type follows onClick: 1 is size, 2 is alpha and 3 is effective range; any other value
     * makes both buttons do nothing. The handlers never dismiss the popup, so each tap on add or
     * reduce applies one more step to the canvas.
     */
    private void showAddReducePopup(View anchor, int type) {
        new BasePopup(anchor, EmuLibLayoutIds.emu_lib_pop_add_reduce) {
            private void applyIncrease(int type, View v) {
                if (type == 1) {
                    canvasView.changeSize(true);
                } else if (type == 2) {
                    canvasView.changeAlpha(true);
                } else if (type == 3) {
                    canvasView.changeEffectiveRange(true);
                }
            }

            private void applyReduce(int type, View v) {
                if (type == 1) {
                    canvasView.changeSize(false);
                } else if (type == 2) {
                    canvasView.changeAlpha(false);
                } else if (type == 3) {
                    canvasView.changeEffectiveRange(false);
                }
            }

            @Override
            protected void onViewCreated(View contentView) {
                contentView.findViewById(ViewResourceIds.btn_add).setOnClickListener(v -> applyIncrease(type, v));
                contentView.findViewById(ViewResourceIds.btn_reduce).setOnClickListener(v -> applyReduce(type, v));
            }
        }.setPopupGravity(144)
                .setOffsetRes(Dimen.qb_px_30)
                .setDimEnabled(false)
                .setTouchOutside(true)
                .show();
    }


    /**
     * Each pick in the colour picker comes back through onPopItemClick, which redraws the canvas.
     */
    private void showBackgroundColorPopup(View anchor) {
        new ColorPickerPop(anchor, this::onPopItemClick)
                .setPopupGravity(144)
                .setOffsetRes(Dimen.qb_px_30)
                .setDimEnabled(false)
                .setTouchOutside(true)
                .show();
    }

    private void showCombPopup() {
        new CombButtonDialog(getContext())
                .showAt(getRootView());
    }

    /**
     * Callback from EditPositionDialog. The coordinates are written as given, since the dialog was
     * handed the valid ranges. They are stored before layoutChildren so the canvas positions the
     * button at its new place, and then the parent position is synced.
     */
    @Override
    public void setBeanPosition(int x, int y) {
        BaseOperateButtonBean selectedButton = OperateManager.getInstance().getSelectedButton();
        if (selectedButton == null) return;

        selectedButton.setX(x);
        selectedButton.setY(y);

        if (canvasView != null) {
            // 更新画布上按钮的位置
            canvasView.layoutChildren();
            canvasView.syncParentPosition();
        }
    }

    private boolean hideAnimStale;
    private ObjectAnimator hideAnimator;
    /**
     * Returns at once if already collapsed. Otherwise it slides the big title up by titleOffset
     * and swaps visibilities only when the animation ends. For example, a big title of 120 px and
     * a small one of 40 px give an offset of 80, animating from 0 to -80. The isRunning check
     * stops a second tap from restarting it mid-slide.
     */
    protected void hideBigTitle() {
        if (smallTitleView.getVisibility() == VISIBLE && bigTitleView.getVisibility() == INVISIBLE) return;
        if (hideAnimator == null || hideAnimStale){
            hideAnimStale = false;
            hideAnimator = ObjectAnimator.ofFloat(bigTitleView, "TranslationY", new float[]{0.0F, -titleOffset});
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    smallTitleView.setVisibility(VISIBLE);
                    bigTitleView.setVisibility(INVISIBLE);
                }
            });
        }
        if (!hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }

    @Override
    public void onModeChanged(int newMode, int oldMode) {
        // Runs on every mode change, so entering edit mode always starts with the expanded title
        // shown without animation.
        updateTitleVisibility();
        // 模式 2 时显示位置文本，其余模式移除位置文本并关闭位置弹窗
        if (newMode == 2) {
            inflatePositionView();
        } else {
            removePositionView();
            dismissPopup();
        }
    }

    /**
     * Only hides the label; updatePositionText makes it visible again on its next call.
     */
    public void hidePositionText() {
        if (positionText != null){
            positionText.setVisibility(GONE);
        }
    }

    /**
     * Outside edit mode the whole bar is gone; inside it, the big title is restored at once rather
     * than left in its collapsed state.
     */
    public void updateTitleVisibility() {
        if (OperateManager.getInstance().isEditMode()) {
            titleBar.setVisibility(VISIBLE);
            showBigTitle(false);
        } else {
            titleBar.setVisibility(GONE);
        }
    }

    /**
     * Dispatches by view id; size, alpha and effective range share one popup, told apart by the
     * type numbers 1 to 3.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewResourceIds.btn_back) {
            // 使用OperateLayout的对外接口来关闭画布
            canvasView.showSaveConfigDialog();
        } else if (id == ViewResourceIds.btn_revert) {
            confirmReset();
        } else if (id == ViewResourceIds.btn_rocker) {
            OperateManager.getInstance().toggleRockerType();
        } else if (id == ViewResourceIds.btn_comb) {
            showCombPopup();
        } else if (id == ViewResourceIds.btn_one_key) {
            showOneKeyPopup();
        } else if (id == ViewResourceIds.btn_burst) {
            toggleBurst();
        } else if (id == ViewResourceIds.btn_show) {
            toggleShow();
        } else if (id == ViewResourceIds.btn_size) {
            showAddReducePopup(v, 1);
        } else if (id == ViewResourceIds.btn_alpha) {
            showAddReducePopup(v, 2);
        } else if (id == ViewResourceIds.btn_effective_range) {
            showAddReducePopup(v, 3);
        } else if (id == ViewResourceIds.tv_position) {
            showPositionPopup();
        } else if (id == ViewResourceIds.btn_grid_alignment) {
            canvasView.showGridSettings(v);
        } else if (id == ViewResourceIds.btn_key_theme) {
            showKeyThemePopup(v);
        } else if (id == ViewResourceIds.btn_background_color) {
            showBackgroundColorPopup(v);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The animators hold the old view and offset, so they are flagged for rebuild before the
        // title bar is replaced.
        hideAnimStale = true;
        showAnimStale = true;
        rebuildTitleBar();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding means the registration made in the constructor is not added a
        // second time when the view attaches.
        OperateManager.getInstance().removeModeListener(this);
        OperateManager.getInstance().addModeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        OperateManager.getInstance().removeModeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * In edit mode, touches inside a visible title's region are taken from the children, such as
     * title-bar buttons and the canvas, and handed to onTouchEvent instead.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (OperateManager.getInstance().isEditMode()) {
            if (smallTitleView.getVisibility() == VISIBLE
                    && smallTitleRegion.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
            if (bigTitleView.getVisibility() == VISIBLE
                    && bigTitleRegion.contains((int) ev.getX(), (int) ev.getY())) {
                return true;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * FrameLayout's own layout is not called; children are positioned only by layoutChildren. A
     * 1080 by 2340 box counts as portrait. When the shape disagrees with the stored orientation,
     * for example mid-rotation, nothing is laid out and children keep their previous bounds.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 高大于宽时为 1（竖屏），否则为 6（横屏）
        int screenOrientation = bottom - top > right - left ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

        if (screenOrientation == EmulatorSettings.getScreenOrientation()) {
            layoutChildren();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event in a region is consumed so the gesture stays here, but the title changes
        // only on ACTION_UP. The small-title region is checked first; unlike interception,
        // visibility is not checked here.
        if (OperateManager.getInstance().isEditMode()) {
            if (smallTitleRegion.contains((int) event.getX(), (int) event.getY())) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showBigTitle(true);
                }
                return true;
            }

            if (bigTitleRegion.contains((int) event.getX(), (int) event.getY())) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideBigTitle();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Relies on measured sizes, so it is only meaningful after a measure pass. If dpToPx(30)
     * returns 90, a width of 1080 and a bar 150 px high give centerX 540, a big region of (360,
     * 60) to (720, 240) straddling the bar's bottom edge, and a small region of (360, 0) to (720,
     * 90) at the top.
     */
    public void layoutChildren() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int titleBarHeight = titleBar.getMeasuredHeight();
        titleBar.layout(0, 0, width, titleBarHeight);
        int toleranceRange = ScreenUtils.dpToPx(30.0F);
        int centerX = width / 2;

        bigTitleRegion.set(centerX - toleranceRange * 2, titleBarHeight - toleranceRange
                , centerX + toleranceRange * 2, titleBarHeight + toleranceRange);

        smallTitleRegion.set(centerX - toleranceRange * 2, 0, centerX + toleranceRange * 2, toleranceRange);

        titleOffset = bigTitleView.getMeasuredHeight() - smallTitleView.getMeasuredHeight();

        // The canvas fills the whole view beneath the title bar, which is laid out over its top
        // strip.
        canvasView.layout(0, 0, width, height);

        // A hidden (GONE) label is skipped; a visible one is centred, e.g. 200 by 60 in 1080 by
        // 2340 gives left 440 and top 1140.
        if (positionText != null && positionText.getVisibility() != GONE) {
            int childWidth = positionText.getMeasuredWidth();
            int childHeight = positionText.getMeasuredHeight();
            int left = (width - childWidth) / 2;
            int top = (height - childHeight) / 2;
            positionText.layout(left, top, left + childWidth, top + childHeight);
        }
    }

    private boolean showAnimStale;
    private ObjectAnimator showAnimator;
    /**
     * Returns at once if already fully expanded. The animated path swaps visibilities at the
     * start, so the big title is visible while it slides from -titleOffset down to 0. The direct
     * path also resets translation, undoing any earlier collapse.
     */
    protected void showBigTitle(boolean animation) {
        if (bigTitleView.getVisibility() == VISIBLE
                && bigTitleView.getTranslationY() == 0f
                && smallTitleView.getVisibility() == INVISIBLE
        ) return;

        if (animation) {
            if (showAnimator == null || showAnimStale) {
                showAnimStale = false;
                showAnimator = ObjectAnimator.ofFloat(bigTitleView, "TranslationY", new float[]{-titleOffset, 0.0F});
                showAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        bigTitleView.setVisibility(VISIBLE);
                        smallTitleView.setVisibility(INVISIBLE);
                    }
                });
            }
            if (!showAnimator.isRunning()) {
                showAnimator.start();
            }
        } else {
            bigTitleView.setTranslationY(0f);
            bigTitleView.setVisibility(VISIBLE);
            smallTitleView.setVisibility(INVISIBLE);
        }
    }

    public void updateBackgroundColorButton() {
        View button = findViewById(ViewResourceIds.btn_background_color);
        // The button exists only while a switch listener is registered, and showing it also
        // dispatches the stored default colour right away.
        if (OperateManager.getInstance().getSwitchListener() != null) {
            button.setVisibility(VISIBLE);
            button.setOnClickListener(this);
            OperateManager.getInstance().dispatchSwitch(EmulatorSettings.getDefaultColor(), true);
        } else {
            button.setVisibility(GONE);
            button.setOnClickListener(null);
        }
    }

    /**
     * 更新位置文本的内容
     *
     * @param x x 坐标
     * @param y y 坐标
     */
    public void updatePositionText(int x, int y) {
        // Does nothing until the label has been inflated in mode 2; it also undoes
        // hidePositionText.
        if (positionText != null) {
            positionText.setVisibility(VISIBLE);
            positionText.setText(App.getContext().getResources().getString(StringResourceIds.emu_lib_btn_position_text, x, y));
        }
    }

    public void updateKeyThemeButton() {
        View button = findViewById(ViewResourceIds.btn_key_theme);
        // When themes exist, the button is enabled and the default theme is pushed through
        // notifyKeyThemeChanged; otherwise the button is hidden and its listener cleared.
        if (OperateManager.getInstance().hasKeyThemes()) {
            button.setVisibility(VISIBLE);
            button.setOnClickListener(this);
            OperateManager.getInstance().notifyKeyThemeChanged(KeyThemeBitmaps.getDefaultTheme(), true);
        } else {
            button.setVisibility(GONE);
            button.setOnClickListener(null);
        }
    }
}
