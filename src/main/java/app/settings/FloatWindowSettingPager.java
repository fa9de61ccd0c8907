/*
 * Implements the floating-window settings page, where a master switch shows or hides the window
 * and a draggable list lets each floating button be reordered and turned on or off. buildItems is
 * static and combines the full menu list from EmulatorSettings, the hidden set and the saved order
 * kept in OtherPrefs, so code outside the page can rebuild the same list. Inside the page, a
 * toggle or the end of a drag writes the whole adapter list back to OtherPrefs and then calls
 * OperateManager.showOverlay. The adapter triggers a one-time drag-handle guide, and while that
 * guide is showing it takes the back key and the gamepad A key.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.OtherPrefs;
import app.util.ScreenUtils;
import app.util.ToastUtil;

import com.norvinor.ColorRes;
import com.norvinor.Dimen;
import com.norvinor.DrawableResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.abs.ui.AbsPagerItem;
import com.norvinor.library.abs.ui.adapter.BaseSingleFocusAdapter;
import com.norvinor.library.bean.FloatWindowSettingBean;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.DraggableController;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import app.guide.GuideManager;
import app.guide.core.GuideView;
import app.guide.model.GuideConfig;
import app.guide.model.GuideStep;
import app.guide.model.GuideHighlight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 悬浮窗设置页，管理悬浮窗总开关、按钮显示顺序和各按钮显隐控制。
 *
 * <p>继承 {@link AbsPagerItem} 并实现 {@link View.OnClickListener}。
 *
 * <h3>持久化</h3>
 * <ul>
 *   <li>按钮顺序 → {@link OtherPrefs#setFloatWindowSort(String)}</li>
 *   <li>被隐藏的按钮 → {@link OtherPrefs#setFloatWindowDisable(Set)}</li>
 * </ul>
 *
 * @see OperateManager
 * @see OtherPrefs
 * @see EmulatorSettings
 */
public class FloatWindowSettingPager extends AbsPagerItem implements View.OnClickListener {

    /** 引导遮罩的容器，在 {@link #showGuide(View)} 中使用 */
    private FrameLayout contentLayout;
    /** 悬浮窗总开关（{@link SwitchButton}），控制悬浮窗整体显示/隐藏 */
    private SwitchButton switchButton;
    /** 可拖拽排序的 RecyclerView，展示各悬浮按钮及其启用状态 */
    private RecyclerView recyclerView;
    /** 引导遮罩视图引用，{@link #isPageShown()} 用于判断并拦截返回键 */
    private GuideView guideOverlay;
    /** 悬浮窗按钮列表适配器 */
    private FloatWindowAdapter adapter;

    public FloatWindowSettingPager(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_pager_float_window_setting;
    }

    /**
     * 解析从 {@link OtherPrefs} 读取的已保存菜单排序结果，
     * 将逗号分隔字符串恢复为 Menu 列表。
     * 解析失败的菜单项被忽略。
     *
     * @return 按用户自定义顺序排列的 Menu 列表，无排序返回空列表
     */
    public static List loadSavedOrder() {
        // A null or empty stored string returns this empty list, and buildItems then falls back to
        // the default order.
        List order = new ArrayList();
        String sort = OtherPrefs.getInstance().getFloatWindowSort();
        if (TextUtils.isEmpty(sort)) {
            return order;
        }
        // For example, the stored value "CHEAT,STATE" becomes [CHEAT, STATE]. Menu.valueOf throws
        // for a name that no longer matches a constant, and that entry is skipped, so the list can
        // be shorter than the number of saved names.
        for (String s : sort.split(",")) {
            try {
                order.add(Menu.valueOf(s));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return order;
    }

    /**
     * 从 {@link OtherPrefs} 中读取已禁用的 Menu 项列表，并将其从全量菜单列表中剔除，
     * 返回剩余的可见菜单集合。
     *
     * @param allMenus 所有可用的悬浮窗菜单项
     * @return 过滤掉禁用项后的可见菜单集合
     */
    public static java.util.Set getVisibleMenus(List allMenus) {
        // Works on a copy, so removing disabled names never changes the caller's list; with
        // nothing stored, every menu counts as visible.
        Set visible = new HashSet(allMenus);
        Set disable = OtherPrefs.getInstance().getFloatWindowDisable();
        if (disable == null) {
            return visible;
        }
        // Stored names that are no longer Menu constants throw in valueOf and are ignored, and
        // names that are not in allMenus remove nothing.
        for (String d : (Set<String>) disable) {
            try {
                visible.remove(Menu.valueOf(d));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return visible;
    }

    @Override
    public void onStateChanged(boolean isLandscape) {
        updatePadding(isLandscape);
    }

    @Override
    protected void createContentView(View rootView) {
        // rootView is guarded inside updatePadding, so this call has no effect if the base class
        // has not set it yet.
        updatePadding(ScreenUtils.isLandscapeOf(context));
        switchButton = rootView.findViewById(ViewResourceIds.switch_view);
        // The switch gets its stored state before a listener is attached, and without firing an
        // event, so opening the page never calls EmulatorSettings.setVisibility or shows a toast.
        switchButton.setCheckedImmediatelyNoEvent(OtherPrefs.getInstance().isFloatWindowShow());
        switchButton.setOnCheckedChangeListener(this::onVisibilityChanged);
        rootView.findViewById(ViewResourceIds.iv_back).setOnClickListener(this);
        contentLayout = rootView.findViewById(ViewResourceIds.layout_content);
        recyclerView = rootView.findViewById(ViewResourceIds.rv);
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(true);
        recyclerView.requestFocus();
        FocusFixedLinearLayoutManager layoutManager = new FocusFixedLinearLayoutManager(context);
        layoutManager.setFocusFixed(true);
        layoutManager.setOnFocusSearchListener(this::onFocusSearch);
        recyclerView.setLayoutManager(layoutManager);
        // getAdapter creates the adapter field as a side effect, so this call has to come before
        // the listener registrations below, which dereference adapter directly.
        recyclerView.setAdapter(getAdapter());

        adapter.setOnItemChildClickListener(this::onItemChildClick);

        adapter.setOnItemClickListener(this::onItemClick);

        // The drag controller wraps the same adapter, so reordering moves the adapter's own data
        // list, and that list is what onItemDragEnd persists.
        DraggableController draggableController = new DraggableController(adapter);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(draggableController);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        draggableController.enableDragItem(itemTouchHelper);
        draggableController.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // The order is saved only when a drag ends rather than on every move, and the
                // overlay is then refreshed to use the new order.
                if (adapter != null) {
                    saveMenuOrder(adapter.getData());
                    OperateManager.getInstance().showOverlay();
                }
            }
        });
    }

    /**
     * 首次进入设置页时，通过 {@link GuideManager} 弹出引导，
     * 高亮列表第一项的拖拽手柄图标。
     *
     * @param dragView 第一个列表项的拖拽手柄 View，由 {@link FloatWindowAdapter#bindItemView(BaseViewHolder, FloatWindowSettingBean)} 传入
     */
    private void showGuide(View dragView) {
        // The same tag is passed to canShow and to setTag so GuideManager tracks whether this
        // guide has been shown under one key. Without the side-menu handler or its activity, no
        // guide is built and guideOverlay stays null.
        if (!GuideManager.canShow(context, "guide_FloatWindowSettingPager", 1)) {
            return;
        }
        if (EmulatorSettings.getSideMenuHandler() == null)
            return;
        Activity activity = EmulatorSettings.getSideMenuHandler().getActivity();
        if (activity == null) {
            return;
        }
        // The overlay is kept in a field so isPageShown and onKeyDown can check whether it is
        // showing and dismiss it.
        this.guideOverlay = GuideManager.with(activity)
                .setTag("guide_FloatWindowSettingPager")
                .container(contentLayout)
                .setPriority(1)
                .addConfig(GuideConfig.create()
                        .setMaskColor(App.getContext().getResources().getColor(ColorRes.black_70))
                        .addTarget(dragView,
                                GuideHighlight.Shape.CIRCLE,
                                App.getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_10),
                                new GuideStep(EmuLibLayoutIds.emu_lib_guide_float_window_setting, 0)))
                .build();

    }

    /**
     * 悬浮窗总开关切换时调用。
     * 将状态交给 {@link EmulatorSettings} 并显示 Toast 反馈。
     *
     * @param buttonView 开关按钮控件
     * @param isChecked  true=显示悬浮窗, false=隐藏
     */
    private void onVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        EmulatorSettings.setVisibility(isChecked);
        ToastUtil.showText(context.getString(StringResourceIds.emu_lib_float_window_visibility_switch_tip,
                context.getString(isChecked ? StringResourceIds.emu_lib_show : StringResourceIds.emu_lib_hide)));
    }

    /**
     * RecyclerView 焦点搜索回调。
     * 当焦点向上移动且列表中已无可接收焦点的上一项（currentPos &lt; 0）时，将焦点移至悬浮窗开关，
     * 实现"上键从列表首项跳回开关"的焦点链。
     *
     * @param currentPos       当前焦点所在的 adapter index（-1 表示列表外）
     * @param currentFocus     当前的焦点 View
     * @param nextFocusDirection 焦点移动方向（FOCUS_UP/DOWN/LEFT/RIGHT）
     * @return 需要接管焦点的 View（悬浮窗开关），null 表示不拦截
     */
    private View onFocusSearch(int currentPos, View currentFocus, int nextFocusDirection) {
        // Only an upward move that leaves the top of the list is redirected; every other direction
        // returns null and keeps the layout manager's normal search.
        if (currentPos < 0 && View.FOCUS_UP == nextFocusDirection) {
            return switchButton;
        }
        return null;
    }

    /**
     * RecyclerView 列表项中包含子 View 的点击事件回调。
     * 调用 {@link #toggleItem(FloatWindowSettingBean, int)} 切换该项的启用/禁用状态。
     *
     * @param baseQuickAdapter 适配器实例
     * @param view     被点击的子 View
     * @param position 被点击的 adapter index
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The checkbox click arrives here because bindItemView registers cb_show as a child click
        // view; a tap on the rest of the row goes to onItemClick, and both routes toggle the item.
        FloatWindowSettingBean item = (FloatWindowSettingBean) adapter.getItem(position);
        toggleItem(item, position);
    }

    /**
     * RecyclerView 列表项的点击事件回调。
     * 调用 {@link #toggleItem(FloatWindowSettingBean, int)} 切换该项的启用/禁用状态。
     *
     * @param baseQuickAdapter 适配器实例
     * @param view     被点击的列表项 View
     * @param position 被点击的 adapter index
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        FloatWindowSettingBean item = (FloatWindowSettingBean) adapter.getItem(position);
        toggleItem(item, position);
    }

    /**
     * 将 {@link FloatWindowSettingBean} 列表按指定的已保存顺序比较（Comparator 语义），
     * 未出现在 saveOrder 中的项通过返回负数排到最前面。
     *
     * @param savedOrder       已保存的 Menu 顺序列表
     * @param setting         对比的第一个元素
     * @param anotherSetting  对比的第二个元素
     * @return 负数表示 setting 排在前，正数表示 anotherSetting 排在前，0 表示相等
     */
    private static int compareBySavedOrder(List savedOrder, FloatWindowSettingBean setting, FloatWindowSettingBean anotherSetting) {
        // indexOf returns -1 for a menu that is missing from the saved order. For example, with a
        // saved order of [CHEAT, STATE], SPEED against CHEAT gives -1 - 0 = -1, so a newly added
        // menu sorts ahead of all saved ones.
        int n1 = savedOrder.indexOf(setting.getData());
        int n2 = savedOrder.indexOf(anotherSetting.getData());
        return n1 - n2;
    }


    /**
     * 持久化各悬浮按钮的启用/禁用状态到 {@link OtherPrefs}。
     * 将所有 enable=false 的按钮名称（{@link Menu#name()}）收集为 Set 并保存。
     *
     * @param list 包含所有按钮设置（含 enable 状态）的列表
     */
    private static void saveHiddenMenus(List list) {
        // The complete set of disabled names is rebuilt from the list and replaces the stored
        // value, so with every item enabled an empty set is written.
        Set disable = new HashSet();
        for (FloatWindowSettingBean item : (List<FloatWindowSettingBean>) list) {
            if (item.isEnable())
                continue;
            Menu menu = (Menu) item.getData();
            disable.add(menu.name());
        }
        OtherPrefs.getInstance().setFloatWindowDisable(disable);
    }

    public static int getSortIndex(Menu menu) {
        // The returned values give the default order, with CHEAT first and QUICK_SETTING last; any
        // other menu gets 99 and sorts after all of these.
        switch (menu) {
            case QUICK_SETTING:
                return 6;
            case TRANSLATE:
                return 5;
            case SCREENSHOT:
                return 4;
            case SPEED:
                return 3;
            case STATE:
                return 2;
            case MEMORY_CHEAT:
                return 1;
            case CHEAT:
                return 0;
        }
        return 99;
    }

    /**
     * 将 {@link FloatWindowSettingBean} 列表按默认顺序（{@link #getSortIndex(Menu)} 定义）比较。
     * 作为未自定义排序时的默认排列规则。
     *
     * @param setting        对比的第一个元素
     * @param anotherSetting 对比的第二个元素
     * @return 负数表示 setting 排在前，正数表示 anotherSetting 排在前，0 表示相等
     */
    private static int compareByDefaultOrder(FloatWindowSettingBean setting, FloatWindowSettingBean anotherSetting) {
        // Example: STATE (2) against SPEED (3) gives -1, so STATE comes first. Menus that both map
        // to 99 compare as equal.
        int n1 = getSortIndex((Menu) setting.getData());
        int n2 = getSortIndex((Menu) anotherSetting.getData());
        return n1 - n2;
    }

    /**
     * 根据屏幕方向动态调整列表容器的左右内边距（横屏 {@code qb_px_45}，竖屏 {@code qb_px_30}）。
     *
     * @param isLandscape true=横屏, false=竖屏
     */
    private void updatePadding(boolean isLandscape) {
        if (rootView == null) {
            return;
        }
        int padding = context.getResources().getDimensionPixelOffset(isLandscape ? Dimen.qb_px_45 : Dimen.qb_px_30);

        // Only the left and right padding change; top and bottom padding are read back so they
        // stay as they are.
        rootView.setPadding(padding, rootView.getPaddingTop(), padding, rootView.getPaddingBottom());
    }

    /**
     * 切换列表中指定项的启用/禁用状态。
     * <ul>
     *   <li>启用/禁用后调用 {@link #saveHiddenMenus(List)} 持久化禁用列表</li>
     *   <li>调用 {@link OperateManager#showOverlay()} 触发悬浮窗显示</li>
     * </ul>
     *
     * @param item     要切换的设置项
     * @param position 该项的 RecyclerView adapter index
     */
    private void toggleItem(FloatWindowSettingBean item, int position) {
        if (item == null) {
            return;
        }
        // The bean is changed in place inside adapter data, so the row is redrawn and the whole
        // list is saved from the same objects.
        boolean enable = !item.isEnable();
        item.setEnable(enable);
        adapter.notifyItemChanged(position);
        saveHiddenMenus(adapter.getData());
        // 显示悬浮窗
        OperateManager.getInstance().showOverlay();
    }

    /**
     * 持久化当前列表排序到 {@link OtherPrefs}。
     * 将 Menu 枚举名按逗号拼接为字符串保存。
     * 拖拽结束时由拖拽回调调用。
     *
     * @param list 带 Menu 数据的列表
     */
    private static void saveMenuOrder(List list) {
        // The list size is only the builder's starting capacity, not a length limit.
        StringBuilder order = new StringBuilder(list.size());
        for (FloatWindowSettingBean item : (List<FloatWindowSettingBean>) list) {
            // The builder is empty only before the first name, so commas go between names: [CHEAT,
            // STATE] gives "CHEAT,STATE". An empty list saves "", which loadSavedOrder reads back
            // as no saved order.
            if (!TextUtils.isEmpty(order)) {
                order.append(",");
            }
            order.append(((Menu) item.getData()).name());
        }
        OtherPrefs.getInstance().setFloatWindowSort(order.toString());
    }

    private FloatWindowAdapter getAdapter() {
        if (adapter == null) {
            // buildItems(true) keeps disabled menus in the list, so the page can show and
            // re-enable them.
            adapter = new FloatWindowAdapter(buildItems(true));
        }
        return adapter;
    }


    /**
     * 构建完整的悬浮按钮列表，合并可见性、排序和图标信息。
     *
     * <p>流程：
     * <ol>
     *   <li>调用 {@link EmulatorSettings#getFloatWindowMenus()} 获取全部菜单</li>
     *   <li>调用 {@link #getVisibleMenus(List)} 获取可见项过滤</li>
     *   <li>逐个构建 {@link FloatWindowSettingBean}，绑定图标资源 ID</li>
     *   <li>按 {@link #loadSavedOrder()} 的结果排序（无保存顺序时用 {@link #compareByDefaultOrder}）</li>
     * </ol>
     *
     * @param containDisable 是否包含已禁用的项
     * @return 排序后的悬浮按钮设置列表
     */
    public static List buildItems(boolean containDisable) {
        List<FloatWindowSettingBean> data = new ArrayList<>();
        List allMenus = EmulatorSettings.getFloatWindowMenus();
        Set visibleMenus = getVisibleMenus(allMenus);
        // With containDisable true the loop always runs, so this early return applies only to
        // callers that want visible items alone.
        if (visibleMenus.isEmpty() && !containDisable) {
            return data;
        }
        for (Menu menu : (List<Menu>) allMenus) {
            // Each kept item records whether it is visible, so a disabled menu still appears in
            // the list with enable set to false.
            boolean enable = visibleMenus.contains(menu);
            if (containDisable || enable) {
                int iconRes;
                switch (menu) {
                    case CHEAT:
                        iconRes = DrawableResourceIds.emu_lib_icon_cheat;
                        break;
                    case MEMORY_CHEAT:
                        iconRes = DrawableResourceIds.emu_lib_icon_memory_cheat;
                        break;
                    case STATE:
                        iconRes = DrawableResourceIds.emu_lib_icon_state;
                        break;
                    case SPEED:
                        iconRes = DrawableResourceIds.emu_lib_icon_speed;
                        break;
                    case SCREENSHOT:
                        iconRes = DrawableResourceIds.emu_lib_icon_screenshot;
                        break;
                    case TRANSLATE:
                        iconRes = DrawableResourceIds.emu_lib_icon_translate;
                        break;
                    case QUICK_SETTING:
                        iconRes = DrawableResourceIds.emu_lib_icon_quick_setting;
                        break;
                    default:
                        // A menu without a matching icon gets -1, and bindItemView clears the icon
                        // view for that value.
                        iconRes = -1;
                        break;
                }
                data.add(new FloatWindowSettingBean(menu, iconRes, enable));
            }
        }
        List saveOrder = loadSavedOrder();
        if (!saveOrder.isEmpty()) {
            // Collections.sort is stable, so items with equal keys keep their getFloatWindowMenus
            // order; for example, several unsaved menus all get -1 and stay in their original
            // relative order at the front.
            Collections.sort(data, (a, b) -> compareBySavedOrder(saveOrder, a, b));
        } else {
            Collections.sort(data, (a, b) -> compareByDefaultOrder(a, b));
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewResourceIds.iv_back) {
            dismissPager();
        }
    }

    /**
     * 页面返回键拦截。
     * 引导遮罩显示时关闭遮罩并消费事件。
     *
     * @return true=已拦截（引导遮罩拦截成功），false=放行
     */
    @Override
    public boolean isPageShown() {
        // The back key is consumed only to close the guide; when no guide is showing, it falls
        // through to the page's normal handling.
        if (guideOverlay != null && guideOverlay.isShowing()) {
            guideOverlay.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 按键按下事件回调。
     * 引导遮罩激活时按 KEYCODE_BUTTON_A 可手动关闭引导，避免手柄无法操作。
     *
     * @param keyCode 按键码
     * @param event   按键事件
     * @return true=事件已消费, false=交由基类处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 在遮罩显示的情况下按 A 键，避免手柄按不了的情况
        if (guideOverlay != null && guideOverlay.isShowing() && keyCode == KeyEvent.KEYCODE_BUTTON_A) {
            // Only the A key is intercepted while the guide is showing; every other key still goes
            // to the base class.
            guideOverlay.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 悬浮按钮列表适配器。
     * <p>继承 {@link BaseSingleFocusAdapter}，负责焦点高亮切换、数据绑定，
     * 以及在首次展示时触发引导。</p>
     */
    private class FloatWindowAdapter extends com.norvinor.library.abs.ui.adapter.BaseSingleFocusAdapter {

        /** 是否已展示过首次引导，避免重复弹出 */
        private boolean shownGuide = false;

        public FloatWindowAdapter(List data) {
            super(EmuLibLayoutIds.emu_lib_item_float_window_setting, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItemView(helper, (FloatWindowSettingBean) item);
        }

        /**
         * 当列表项获取焦点时，将底部分割线（divider）设置为 {@link View#INVISIBLE}。
         */
        @Override
        protected void onItemFocused(View itemView, int position) {
            super.onItemFocused(itemView, position);
            // The divider is found in each row view, so every row layout has to contain a view
            // with the divider id.
            itemView.findViewById(ViewResourceIds.divider).setVisibility(View.INVISIBLE);
        }

        /**
         * 当列表项失去焦点时，将底部分割线（divider）恢复为 {@link View#VISIBLE}。
         */
        @Override
        protected void onItemUnfocused(View v, int position) {
            super.onItemUnfocused(v, position);
            v.findViewById(ViewResourceIds.divider).setVisibility(View.VISIBLE);
        }

        /**
         * 核心绑定方法，将数据绑定到列表项视图。
         *
         * <p>绑定内容：
         * <ul>
         *   <li>菜单名称文本（tv_name，来自 {@link Menu#getName()}）</li>
         *   <li>启用状态复选框（cb_show，来自 {@link FloatWindowSettingBean#isEnable()}）</li>
         *   <li>菜单图标（iv_icon，来自 {@link FloatWindowSettingBean#getIconRes()}，无图标时清空）</li>
         *   <li>首项首次展示时触发拖拽手柄引导</li>
         * </ul>
         *
         * @param helper RecyclerView 视图持有者
         * @param item   当前条目的设置数据
         */
        protected void bindItemView(BaseViewHolder helper, FloatWindowSettingBean item) {
            // Registering cb_show as a child click view sends checkbox taps to onItemChildClick,
            // which keeps the checkbox and the saved enable state in sync.
            BaseViewHolder viewHolder = helper.setText(ViewResourceIds.tv_name, ((Menu) item.getData()).getName())
                    .setChecked(ViewResourceIds.cb_show, item.isEnable())
                    .addOnClickListener(ViewResourceIds.cb_show);
            if (item.getIconRes() != -1) {
                viewHolder.setImageResource(ViewResourceIds.iv_icon, item.getIconRes());
            } else {
                viewHolder.setImageDrawable(ViewResourceIds.iv_icon, null);
            }
            // 第一个显示的项，弹出拖拽手柄引导
            if (!shownGuide && helper.getLayoutPosition() == 0) {
                shownGuide = true;
                showGuide(helper.getView(ViewResourceIds.iv_drag));
            }
        }
    }
}
