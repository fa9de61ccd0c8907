/*
 * Shows the system info items for the floating overlay. The user can switch each item on or off,
 * drag rows into a new order, and toggle the overlay as a whole. Rows come from buildItems, which
 * merges the item list from EmulatorSettings with the enabled flags and saved order kept in
 * OtherPrefs. Each toggle and each finished drag writes every row's state back to OtherPrefs and
 * then calls OperateManager.resetOverlay. When row 0 is first bound, the adapter requests a guide
 * over its drag handle, and while that guide is showing, isPageShown and the A button dismiss it.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.abs.ui.AbsPagerItem;
import com.norvinor.library.abs.ui.adapter.BaseSingleFocusAdapter;
import com.norvinor.library.bean.FloatWindowSettingBean;
import com.norvinor.library.bean.SystemInfoItem;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.kyleduo.switchbutton.SwitchButton;
import com.norvinor.ColorRes;
import com.norvinor.Dimen;
import com.norvinor.ViewResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.DraggableController;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import app.util.OtherPrefs;
import app.util.ScreenUtils;
import app.util.ToastUtil;

import app.guide.core.GuideView;

import app.guide.model.GuideStep;

import app.guide.GuideManager;

import app.guide.model.GuideConfig;
import app.guide.model.GuideHighlight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemInfoSettingPage extends AbsPagerItem implements View.OnClickListener {

    /**
     * Key passed to GuideManager.canShow and to setTag when the guide is built.
     */
    private static final String GUIDE_TAG = "guide_" + SystemInfoSettingPage.class.getSimpleName();

    private SwitchButton switchButton;
    private FloatWindowAdapter adapter;
    private FrameLayout contentLayout;
    /**
     * Set only when showGuide builds a guide. isPageShown and onKeyDown check it before
     * dismissing.
     */
    private GuideView guideView;
    private RecyclerView recyclerView;

    public SystemInfoSettingPage(Context context) {
        super(context);
    }


    private FloatWindowAdapter getAdapter() {
        if (adapter == null) {
            adapter = new FloatWindowAdapter(buildItems(true));
        }
        return adapter;
    }

    /**
     * Passing true keeps disabled items, and false returns only enabled ones. With a saved order,
     * rows sort by their index in it, and an item missing from that order gets index -1 and moves
     * to the front. For example, with a saved order of MEM,TIME, an FPS row sorts first. Without a
     * saved order, getItemOrder decides. Collections.sort is stable, so ties keep the source
     * order.
     */
    public static List buildItems(boolean isShowDisable) {
        List items = new ArrayList();
        List<Pair<SystemInfoItem, Boolean>> systemInfoItems = EmulatorSettings.getSystemInfoItems();
        for (Pair<SystemInfoItem, Boolean> pair : systemInfoItems) {
            boolean isEnable = OtherPrefs.getInstance().isSystemInfoItemEnable(pair.first, pair.second);
            // 是否显示全部数据
            if (isShowDisable || isEnable) {
                // Icon resource -1 makes bindItem clear the icon, so rows built here show none.
                items.add(new FloatWindowSettingBean(pair.first, -1, isEnable));
            }
        }

        //排序
        List sortOrder = loadSortOrder();
        if (!sortOrder.isEmpty()) {
            Collections.sort(items, (o1, o2) -> {
                FloatWindowSettingBean o1Bean = (FloatWindowSettingBean) o1;
                FloatWindowSettingBean o2Bean = (FloatWindowSettingBean) o2;
                return sortOrder.indexOf(o1Bean.getData()) - sortOrder.indexOf(o2Bean.getData());
            });
        } else {
            Collections.sort(items, (o1, o2) -> {
                FloatWindowSettingBean o1Bean = (FloatWindowSettingBean) o1;
                FloatWindowSettingBean o2Bean = (FloatWindowSettingBean) o2;
                return getItemOrder((SystemInfoItem) o1Bean.getData()) - getItemOrder((SystemInfoItem) o2Bean.getData());
            });
        }
        return items;
    }

    /**
     * 获取顺序，值越小，顺序越高
     */
    public static int getItemOrder(SystemInfoItem item) {
        // The six listed items take 0 to 5 and any other item takes 99, so unlisted items sort
        // after them in the default order.
        switch (item) {
            case TIME:
                return 0;
            case MEM:
                return 1;
            case BATTERY:
                return 2;
            case FPS:
                return 3;
            case CPU:
                return 4;
            case GPU:
                return 5;
            default:
                return 99;
        }
    }

    /**
     * Parses the comma-separated enum names written by saveItemOrder. Names that match no
     * SystemInfoItem are logged and skipped. An empty or missing preference yields an empty list,
     * which sends buildItems to the default order.
     */
    public static List loadSortOrder() {
        List items = new ArrayList();
        String itemSort = OtherPrefs.getInstance().getSystemInfoItemSort();
        if (!TextUtils.isEmpty(itemSort)) {
            for (String name : itemSort.split(",")) {
                try {
                    SystemInfoItem item = SystemInfoItem.valueOf(name);
                    items.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }

    /**
     * Builds the guide only if GuideManager allows it for this tag and the side menu handler
     * supplies an activity. The guide is placed in contentLayout with a circular highlight on the
     * given view.
     */
    private void showGuide(View view) {
        if (!GuideManager.canShow(context, GUIDE_TAG, 1)) {
            return;
        }
        if (EmulatorSettings.getSideMenuHandler() == null) {
            return;
        }
        Activity activity = EmulatorSettings.getSideMenuHandler().getActivity();
        if (activity == null) {
            return;
        }
        guideView = GuideManager.with(activity)
                .setTag(GUIDE_TAG)
                .container(contentLayout)
                .setPriority(1)
                .addConfig(GuideConfig.create()
                        .setMaskColor(App.getContext().getResources().getColor(ColorRes.black_70))
                        .addTarget(view, GuideHighlight.Shape.CIRCLE, App.getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_10),
                                new GuideStep(EmuLibLayoutIds.emu_lib_guide_float_window_setting, 0)
                        )
                )
                .build();
    }

    private void onVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        // Applies the overlay visibility through EmulatorSettings, then shows a toast naming the
        // new show or hide state.
        EmulatorSettings.applySystemInfoVisibility(isChecked, true);
        ToastUtil.showText(context.getString(StringResourceIds.emu_lib_system_info_visibility_switch_tip, context.getString(isChecked ? StringResourceIds.emu_lib_show : StringResourceIds.emu_lib_hide)));
    }

    private View findNextFocus(int direction, View focused, int focusDirection) {
        // A negative direction together with FOCUS_UP sends focus to the visibility switch; every
        // other case returns null.
        if (direction < 0) {
            if (focusDirection == View.FOCUS_UP) {
                return switchButton;
            }
        }
        return null;
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The child click comes from the cb_show checkbox registered in bindItem, so a click on
        // the checkbox and a click on the row both end in toggleItem.
        FloatWindowSettingBean bean = (FloatWindowSettingBean) adapter.getItem(position);
        toggleItem(bean, position);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FloatWindowSettingBean bean = (FloatWindowSettingBean) this.adapter.getItem(position);
        toggleItem(bean, position);
    }

    /**
     * 切换启用或禁用
     */
    private void toggleItem(FloatWindowSettingBean bean, int position) {
        // Flips the flag and redraws the row, then writes the flags of all rows to OtherPrefs and
        // resets the overlay so it picks up the change. A null bean is ignored.
        if (bean != null) {
            bean.setEnable(!bean.isEnable());
            adapter.notifyItemChanged(position);
            saveItemsEnabled(adapter.getData());
            OperateManager.getInstance().resetOverlay();
        }
    }

    private static void saveItemsEnabled(List items) {
        // Writes the flag of every row, not only the changed one, keyed by its SystemInfoItem.
        for (Object item : items) {
            FloatWindowSettingBean bean = (FloatWindowSettingBean) item;
            OtherPrefs.getInstance().setSystemInfoItemEnable((SystemInfoItem) bean.getData(), bean.isEnable());
        }
    }


    private static void saveItemOrder(List items) {
        // Joins enum names with commas in list order, the format that loadSortOrder reads; rows
        // TIME then FPS give TIME,FPS. The isEmpty check on the builder puts a comma before every
        // name but the first, and the size argument sets only the initial capacity.
        StringBuilder order = new StringBuilder(items.size());
        for (Object item : items) {
            if (!TextUtils.isEmpty(order)) {
                order.append(",");
            }
            FloatWindowSettingBean bean = (FloatWindowSettingBean) item;
            order.append(((SystemInfoItem) bean.getData()).name());
        }
        OtherPrefs.getInstance().setSystemInfoItemSort(order.toString());
    }

    @Override
    public void onStateChanged(boolean isLandscape) {
        updatePadding(isLandscape);
    }

    private void updatePadding(boolean isLandscape) {
        // Same rule as in BasicSettingPage: side padding is qb_px_45 in landscape and qb_px_30 in
        // portrait, top and bottom stay unchanged, and nothing happens before the root view
        // exists.
        if (rootView == null) {
            return;
        }
        int padding = context.getResources().getDimensionPixelOffset(isLandscape ? Dimen.qb_px_45 : Dimen.qb_px_30);
        rootView.setPadding(padding, rootView.getPaddingTop(), padding, rootView.getPaddingBottom());
    }


    @Override
    protected void createContentView(View contentView) {
        updatePadding(ScreenUtils.isLandscapeOf(context));

        switchButton = contentView.findViewById(ViewResourceIds.switch_view);
        // The saved state is restored without firing an event, and the listener is attached
        // afterwards. That way opening the page neither calls applySystemInfoVisibility nor shows the toast.
        switchButton.setCheckedImmediatelyNoEvent(OtherPrefs.getInstance().isSystemInfoFloatWindowShow());
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onVisibilityChanged(buttonView, isChecked);
        });
        contentView.findViewById(ViewResourceIds.iv_back).setOnClickListener(this);
        contentLayout = contentView.findViewById(ViewResourceIds.layout_content);

        recyclerView = contentView.findViewById(ViewResourceIds.rv);
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(true);
        recyclerView.requestFocus();
        // The focus search listener routes moves out of the list through findNextFocus.
        recyclerView.setLayoutManager(
                new FocusFixedLinearLayoutManager(context)
                        .setFocusFixed(true)
                        .setOnFocusSearchListener((direction, focused, focusDirection) -> findNextFocus(direction, focused, focusDirection))
        );
        recyclerView.setAdapter(getAdapter());
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
        // The ItemTouchHelper, driven by the controller's callback, provides drag gestures on the
        // list. onItemDragEnd then takes the adapter's data as the new order.
        DraggableController controller = new DraggableController(adapter);
        // 开启了拖拽
        ItemDragAndSwipeCallback callback = new ItemDragAndSwipeCallback(controller);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        controller.enableDragItem(itemTouchHelper);
        controller.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // Inside this anonymous class, adapter is the page's field, not a lambda
                // parameter. After a drag, the current row order is saved and the overlay is
                // rebuilt so it shows items in that order.
                if (adapter == null) {
                    return;
                }
                saveItemOrder(adapter.getData());
                // 重新生成
                OperateManager.getInstance().resetOverlay();
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewResourceIds.iv_back) {
            dismissPager();
        }
    }

    @Override
    public boolean isPageShown() {
        // Returns true only when it closes a visible guide; otherwise returns false.
        if (guideView != null && guideView.isShowing()) {
            guideView.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_pager_system_info_setting;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the guide is showing, the A button dismisses it and is consumed. Other keys, and
        // all keys when no guide is showing, go to the base class.
        if (guideView != null && guideView.isShowing()) {
            if (keyCode == KeyEvent.KEYCODE_BUTTON_A) {
                guideView.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Single-focus adapter for the item rows. The focused row's divider is hidden and is shown
     * again when focus leaves.
     */
    private class FloatWindowAdapter extends BaseSingleFocusAdapter {

        /**
         * Becomes true on the first bind of position 0, so showGuide is requested at most once per
         * adapter instance.
         */
        private boolean isSelectFirst;

        public FloatWindowAdapter(List data) {
            super(EmuLibLayoutIds.emu_lib_item_float_window_setting, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (FloatWindowSettingBean) item);
        }

        @Override
        protected void onItemFocused(View view, int position) {
            super.onItemFocused(view, position);
            view.findViewById(ViewResourceIds.divider).setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onItemUnfocused(View view, int position) {
            super.onItemUnfocused(view, position);
            view.findViewById(ViewResourceIds.divider).setVisibility(View.VISIBLE);
        }

        protected void bindItem(BaseViewHolder helper, FloatWindowSettingBean item) {
            // Binds the name, checkbox state and icon, and registers cb_show for child clicks so
            // onItemChildClick receives them.
            helper.setText(ViewResourceIds.tv_name, ((SystemInfoItem) item.getData()).getName())
                    .setChecked(ViewResourceIds.cb_show, item.isEnable())
                    .addOnClickListener(ViewResourceIds.cb_show)
            ;
            if (item.getIconRes() != -1) {
                helper.setImageResource(ViewResourceIds.iv_icon, item.getIconRes());
            } else {
                helper.setImageDrawable(ViewResourceIds.iv_icon, null);
            }

            if (!isSelectFirst) {
                if (helper.getLayoutPosition() == 0) {
                    isSelectFirst = true;
                    //首次进来，显示引导
                    showGuide(helper.getView(ViewResourceIds.iv_drag));
                }
            }
        }
    }
}
