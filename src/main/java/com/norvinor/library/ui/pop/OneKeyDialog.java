/*
 * Dialog for setting up the C1 to C4 one-key buttons. The user picks a key, records a sequence of
 * direction and burst-button actions into the input view, and picks an interval and whether
 * advanced mode is on. showAt builds a working set of key buttons from OperateManager and fills
 * the eight-column action grid. Choosing a key binds that key's button to the input view, and
 * later interval, mode and action edits land on that bound button. Saving merges active buttons
 * into the manager's operate-button set, removes inactive ones and refreshes the on-screen
 * controls.
 */
package com.norvinor.library.ui.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decoration.GridSpacingDecoration;

import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.KeyThemeBitmaps;
import app.util.ScreenUtils;
import app.util.ShareLauncher;
import app.util.Strings;

import com.norvinor.Dimen;
import com.norvinor.DrawableResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.EmuLibStyleIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;

import com.norvinor.library.App;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.Action;
import com.norvinor.library.bean.BaseOperateButtonBean;
import com.norvinor.library.bean.BurstOperateButtonBean;
import com.norvinor.library.bean.CheckBean;
import com.norvinor.library.bean.ClickOperateButtonBean;
import com.norvinor.library.bean.Direction;
import com.norvinor.library.bean.OneKeyOperate;
import com.norvinor.library.bean.OneKeyOperateButtonBean;
import com.norvinor.library.ui.view.OneKeyInputView;
import com.norvinor.library.ui.view.SquareImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class OneKeyDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Kept for string lookups, helper dialogs and the interval label.
     */
    private final Context context;
    /**
     * Maps each one-key type constant to its label, "C1" to "C4". SparseArray keeps keys sorted,
     * so every loop over keyAt visits the types in ascending order.
     */
    private final SparseArray<String> keyNames = new SparseArray<>(4);
    /**
     * Maps each interval constant to its localized label, used by the interval text and popup.
     */
    private final SparseArray<String> intervalNames = new SparseArray<>(3);
    /**
     * Type constant of the key bound to the input view. showAt sets it to 0 so that the first
     * selectKey call always runs.
     */
    private int selectedKey;
    /**
     * Root view of the anchor passed to showAt, read by initButtons to place new keys. If it has
     * been cleared, placement falls back to a fixed offset.
     */
    private WeakReference rootViewRef;
    private TextView keySelectView;
    private OneKeyInputView inputView;
    private TextView intervalView;
    private CheckBox advancedModeBox;
    private ActionAdapter actionAdapter;
    /**
     * Working set of one-key buttons edited by the dialog. Only saveButtons writes them into the
     * manager's operate-button set. findButtonByType expects it to be non-null, which initButtons
     * ensures.
     */
    private LinkedHashSet buttons;

    public OneKeyDialog(Context context) {
        super(context, EmuLibStyleIds.AiWuDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog.show() runs onCreate on the first show, so views and name tables are ready before
        // showAt continues.
        super.onCreate(savedInstanceState);
        initWindow();
        initViews();
        initKeyNames();
    }

    private void initButtons() {
        // Starts from a copy of the stored one-key buttons. When there are already at least as
        // many as there are key names (four), they are used as they are.
        buttons = (LinkedHashSet) Strings.copy(OperateManager.getInstance().getOneKeyButtons());
        if (buttons != null && buttons.size() >= keyNames.size()) {
            return;
        }
        if (buttons == null) {
            buttons = new LinkedHashSet<>();
        }
        int size = ScreenUtils.dpToPx(ClickOperateButtonBean.DEFAULT_SIZE_DP);
        View rootView;
        int x;
        int y;
        // New keys are placed near the right edge and vertically centred. For example, with size
        // 100 and a 1080x720 root, x = 880 and y = 260.
        if (rootViewRef != null && (rootView = (View) rootViewRef.get()) != null) {
            x = rootView.getWidth() - size * 2;
            y = rootView.getHeight() / 2 - size;
        } else {
            x = size;
            y = size;
        }
        // New keys take the alpha of the first existing button, if any
        float alpha = -1;
        // The -1 sentinel means no button exists, so new buttons keep their default alpha.
        Set<BaseOperateButtonBean> operateButtons = OperateManager.getInstance().getOperateButtons();
        if (operateButtons != null) {
            for (BaseOperateButtonBean button : operateButtons) {
                alpha = button.getAlpha();
                break;
            }
        }
        // Missing keys are laid out as a 2x2 grid
        for (int i = 0; i < keyNames.size(); i++) {
            // Index 0 goes at (x, y), 1 at (x+size, y), 2 at (x, y+size) and 3 at (x+size,
            // y+size). Buttons are created for all four types and added to the set, so types
            // already present rely on the set's equality handling.
            BaseOperateButtonBean buttonBean = OneKeyOperateButtonBean.create(keyNames.keyAt(i), x + (i % 2 == 0 ? 0 : size), y + (i > 1 ? size : 0), new ArrayList<>());
            if (alpha != -1) {
                buttonBean.setAlpha(alpha);
            }
            buttons.add(buttonBean);
        }
    }

    private void showInterval(int interval) {
        if (intervalView != null) {
            // The interval must be one of the three constants in intervalNames; any other value
            // gives a null label.
            intervalView.setText(context.getString(StringResourceIds.emu_lib_one_key_interval, intervalNames.get(interval)));
        }
    }

    private void initWindow() {
        setContentView(EmuLibLayoutIds.emu_lib_dialog_one_key);
        setCancelable(true);
        // Closing is only possible through back, the close button or save. A touch outside is
        // ignored.
        setCanceledOnTouchOutside(false);
    }

    private void initKeyNames() {
        keyNames.clear();
        keyNames.put(OneKeyOperateButtonBean.C1, "c1".toUpperCase());
        keyNames.put(OneKeyOperateButtonBean.C2, "c2".toUpperCase());
        keyNames.put(OneKeyOperateButtonBean.C3, "c3".toUpperCase());
        keyNames.put(OneKeyOperateButtonBean.C4, "c4".toUpperCase());
        intervalNames.clear();
        intervalNames.put(OneKeyOperateButtonBean.INTERVAL_SHORT, context.getString(StringResourceIds.emu_lib_one_key_interval_short));
        intervalNames.put(OneKeyOperateButtonBean.INTERVAL_MIDDLE, context.getString(StringResourceIds.emu_lib_one_key_interval_middle));
        intervalNames.put(OneKeyOperateButtonBean.INTERVAL_LONG, context.getString(StringResourceIds.emu_lib_one_key_interval_long));
    }

    private void initViews() {
        findViewById(ViewResourceIds.layout_title).setOnClickListener(this);
        findViewById(ViewResourceIds.btn_close).setOnClickListener(this);
        keySelectView = findViewById(ViewResourceIds.tv_select_key);
        // The arrow drawable is sized from the two dimension resources, width first and then
        // height.
        keySelectView.setCompoundDrawables(null, null, DrawableUtils.loadDrawableDimens(DrawableResourceIds.emu_lib_icon_arrow_down, Dimen.qb_px_13, Dimen.qb_px_9), null);
        keySelectView.setOnClickListener(OneKeyDialog.this);
        RecyclerView rv = findViewById(ViewResourceIds.rv);
        // With no item animator, the SEND tile appears and disappears without animation on
        // notifyDataSetChanged.
        rv.setItemAnimator(null);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 8));
        rv.addItemDecoration(new GridSpacingDecoration(getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_15)));
        rv.setAdapter(actionAdapter = new ActionAdapter());
        // Tapping a tile passes its action string (a direction name, a burst button id or "SEND")
        // to sendKey.
        actionAdapter.setOnItemClickListener((adapter, view, position) -> sendKey(actionAdapter.getItem(position)));
        inputView = findViewById(ViewResourceIds.input_view);
        intervalView = findViewById(ViewResourceIds.tv_interval);
        intervalView.setCompoundDrawables(null, null, DrawableUtils.loadDrawableDimens(DrawableResourceIds.emu_lib_icon_arrow_down, Dimen.qb_px_13, Dimen.qb_px_9), null);
        intervalView.setOnClickListener(this);
        advancedModeBox = findViewById(ViewResourceIds.cb_advanced_mode);
        advancedModeBox.setCompoundDrawables(DrawableUtils.loadDrawableDimen(DrawableResourceIds.emu_lib_selector_cb_rec, Dimen.qb_px_21), null, null, null);
        // isPressed tells a user tap apart from the setChecked calls made by selectKey and the
        // cancel path.
        advancedModeBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAdvancedModeChanged(isChecked, buttonView.isPressed()));
        findViewById(ViewResourceIds.btn_clean).setOnClickListener(this);
        findViewById(ViewResourceIds.btn_delete).setOnClickListener(this);
        findViewById(ViewResourceIds.btn_save).setOnClickListener(this);
    }

    private void saveButtons() {
        Set<BaseOperateButtonBean> baseButtons = OperateManager.getInstance().getOperateButtons();
        // Active buttons are removed and then added again, so the saved object replaces any equal
        // one already in the set. Inactive buttons are only removed.
        for (OneKeyOperateButtonBean buttonBean : (LinkedHashSet<OneKeyOperateButtonBean>) buttons) {
            if (buttonBean != null) {
                if (buttonBean.isActive()) {
                    baseButtons.remove(buttonBean);
                    baseButtons.add(buttonBean);
                } else {
                    baseButtons.remove(buttonBean);
                }
            }
        }
        OperateManager.getInstance().refreshOperateViews();
    }

    /**
     * Grid tiles for action strings. Each tile shows the key bitmap that OperateManager maps to
     * that string.
     */
    private static class ActionAdapter extends BaseQuickAdapter<String, ActionAdapter.ImageViewHolder> {

        public ActionAdapter() {
            super(null);
        }

        @Override
        protected void convert(ImageViewHolder holder, String data) {
            loadImage(holder, data);
        }

        protected void loadImage(ImageViewHolder holder, String keyId) {
            String fileName = OperateManager.getInstance().getKeyBitmapName(keyId);
            // Clearing the image matters because holders are recycled. Without it, a tile with no
            // bitmap name would still show the previous item's image.
            if (TextUtils.isEmpty(fileName)) {
                holder.imageView.setImageDrawable(null);
            } else {
                Bitmap bitmap = KeyThemeBitmaps.loadThemedBitmap(fileName);
                holder.imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        protected ImageViewHolder createBaseViewHolder(View view) {
            return new ImageViewHolder((SquareImageView) view);
        }

        @Override
        protected ImageViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            // Each item view is built in code as a SquareImageView, so no item layout resource is
            // needed.
            return createBaseViewHolder(new SquareImageView(mContext));
        }

        static class ImageViewHolder extends BaseViewHolder {

            SquareImageView imageView;

            public ImageViewHolder(SquareImageView view) {
                super(view);
                imageView = view;
            }
        }
    }

    private void refreshActions() {
        // If the copy is null, the grid keeps its previous data.
        HashSet<BaseOperateButtonBean> baseButtons = (HashSet<BaseOperateButtonBean>) Strings.copy(OperateManager.getInstance().getBaseButtons());
        if (baseButtons == null) {
            return;
        }
        List<String> actions = new ArrayList<>();
        // Actions are the directions in enum order, skipping center, followed by the ids of burst
        // buttons in the set's iteration order. "SEND" is appended later by updateSendAction.
        for (Direction direction : Direction.values()) {
            if (direction != Direction.DIRECTION_CENTER) {
                actions.add(direction.name());
            }
        }
        for (BaseOperateButtonBean button : baseButtons) {
            if (button instanceof BurstOperateButtonBean) {
                actions.add(button.getId());
            }
        }
        actionAdapter.setNewData(actions);
    }

    public void showAt(View view) {
        // show() must come first so that onCreate has created the views and name tables.
        // rootViewRef must be set before initButtons reads it. refreshActions must run before
        // selectKey, because updateSendAction edits the adapter's list.
        super.show();
        rootViewRef = new WeakReference(view.getRootView());
        DialogHelper.setDialogSize(this, 0.8f, 0.95f, 0.9f, 0.0f);
        initButtons();
        refreshActions();
        selectedKey = 0;
        selectKey(OneKeyOperateButtonBean.C1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.layout_title) {
            ShareLauncher.openUrl("https://support.example/faqs/one-key");
        } else if (v.getId() == ViewResourceIds.btn_close) {
            dismiss();
        } else if (v.getId() == ViewResourceIds.tv_select_key) {
            showKeyPopup(v);
        } else if (v.getId() == ViewResourceIds.tv_interval) {
            showIntervalPopup(v);
        } else if (v.getId() == ViewResourceIds.btn_save) {
            saveButtons();
            dismiss();
        } else if (v.getId() == ViewResourceIds.btn_clean) {
            // The confirmation only appears when something has been recorded. Confirming clears
            // the whole input.
            if (inputView != null && !inputView.isEmpty()) {
                DialogHelper.showResIdWithTwoButtons(context, StringResourceIds.emu_lib_clean_one_key_tip, view -> {
                    onCleanConfirmed(view);
                }, null);
            }
        } else if (v.getId() == ViewResourceIds.btn_delete) {
            if (inputView != null) {
                // Removes only the last recorded operation, with no confirmation.
                inputView.deleteLast();
            }
        }
    }

    private void selectKey(int type) {
        // showAt resets selectedKey to 0, so its call always gets past this check.
        if (selectedKey == type) {
            return;
        }
        selectedKey = type;
        keySelectView.setText(keyNames.get(type));
        if (inputView == null) {
            return;
        }
        // If no button has this type, the label changes but the input view stays bound to the
        // previous button.
        OneKeyOperateButtonBean button = findButtonByType(type);
        if (button != null) {
            inputView.setOneKeyOperateButtonBean(button);
            // setChecked fires the listener with isPressed false, which only syncs the SEND tile.
            // The input view's mode is left unchanged, and the next line repeats that sync.
            advancedModeBox.setChecked(button.isAdvancedMode());
            updateSendAction(button.isAdvancedMode(), false);
            showInterval(button.getInterval());
        }
    }

    private void showKeyPopup(View anchor) {
        new TextLinearListPop(anchor) {
            @Override
            protected List createData() {
                List<CheckBean> data = new ArrayList<>();
                for (int i = 0; i < keyNames.size(); i++) {
                    int type = keyNames.keyAt(i);
                    // The selected type gets the check mark. Item positions follow keyNames order,
                    // which is what onItemSelected relies on when it maps a position back.
                    data.add(new CheckBean(keyNames.get(type)).setChecked(selectedKey == type));
                }
                return data;
            }

            @Override
            protected void onViewCreated(View view) {
                super.onViewCreated(view);
                adapter.setOnItemClickListener((adapter, view1, position) -> onItemSelected(adapter, view1, position));
            }

            private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                selectKey(keyNames.keyAt(position));
            }

            @Override
            protected void bindListItem(ListViewHolder holder, Object item) {
                bindCheckItem(holder, (CheckBean) item);
            }

            protected void bindCheckItem(ListViewHolder holder, CheckBean item) {
                holder.titleView.setText((CharSequence) item.getData());
                holder.currentIcon.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            }
        }.setTextSize(Dimen.qb_px_15).setPopupGravity(144).setWidth(anchor.getWidth()).show();
    }

    private void showIntervalPopup(View anchor) {
        new TextLinearListPop(anchor) {
            @Override
            protected List createData() {
                List<CheckBean> data = new ArrayList<>();
                // The current interval is read from the selected key's button. No item is checked
                // if that button is missing.
                OneKeyOperateButtonBean button = findButtonByType(selectedKey);
                for (int i = 0; i < intervalNames.size(); i++) {
                    int interval = intervalNames.keyAt(i);
                    data.add(new CheckBean(intervalNames.get(interval)).setChecked(button != null && interval == button.getInterval()));
                }
                return data;
            }

            @Override
            protected void onViewCreated(View view) {
                super.onViewCreated(view);
                adapter.setOnItemClickListener((adapter, view1, position) -> onItemSelected(adapter, view1, position));
            }

            private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                int key = intervalNames.keyAt(position);
                setIntervalValue(key);
            }

            @Override
            protected void bindListItem(ListViewHolder holder, Object item) {
                bindCheckItem(holder, (CheckBean) item);
            }

            protected void bindCheckItem(ListViewHolder holder, CheckBean item) {
                holder.titleView.setText((CharSequence) item.getData());
                holder.currentIcon.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            }
        }.setTextSize(Dimen.qb_px_15).setPopupGravity(144).setWidth(anchor.getWidth()).show();
    }

    private void setIntervalValue(int key) {
        // Writes to whichever button selectKey last bound to the input view.
        inputView.getOneKeyOperateButtonBean().setInterval(key);
        showInterval(key);
    }

    private void onAdvancedModeChanged(boolean isAdvanced, boolean isPressed) {
        // Switching mode by hand with recorded input asks for confirmation first
        if (isPressed && inputView != null && !inputView.isEmpty()) {
            DialogHelper.showResIdWithTwoButtons(context, StringResourceIds.emu_lib_switch_advanced_mode_tip,
                    view -> onAdvancedCheckConfirm(view, isAdvanced),
                    view -> onAdvancedCheckCancel(view, isAdvanced)
            );
        } else {
            updateSendAction(isAdvanced, isPressed);
        }
    }

    private void onAdvancedCheckConfirm(View view, boolean isAdvanced) {
        updateSendAction(isAdvanced, true);
    }

    private void onAdvancedCheckCancel(View view, boolean isAdvanced) {
        // Reverting the box goes back through onAdvancedModeChanged with the old mode, which
        // restores the SEND tile.
        advancedModeBox.setChecked(!isAdvanced);
    }

    private void updateSendAction(boolean isAdvanced, boolean isPressed) {
        if (actionAdapter != null) {
            List<String> list = actionAdapter.getData();
            if (isAdvanced) {
                // The contains check keeps a single SEND tile even when this runs twice for the
                // same mode, as it does in selectKey.
                if (!list.contains("SEND")) {
                    list.add("SEND");
                }
            } else {
                list.remove("SEND");
            }
            actionAdapter.notifyDataSetChanged();
        }
        // Only a user-driven change, direct or confirmed, switches the input view's mode.
        if (inputView != null && isPressed) {
            inputView.setAdvancedMode(isAdvanced);
        }
    }

    private void sendKey(String key) {
        if (inputView != null && advancedModeBox != null) {
            // SEND is always recorded as a SEND operation. Other actions record DOWN in normal
            // mode, or ask for DOWN or UP in advanced mode.
            if (key.equals("SEND")) {
                inputView.addOperate(new OneKeyOperate(Action.SEND, key));
            } else if (advancedModeBox.isChecked()) {
                showActionChoice(key);
            } else {
                inputView.addOperate(new OneKeyOperate(Action.DOWN, key));
            }
        }
    }

    private void showActionChoice(String key) {
        DialogHelper.showTwoButtonsWithTexts(getContext(), App.getContext().getString(StringResourceIds.emu_lib_one_key_choose_action),
                App.getContext().getString(StringResourceIds.emu_lib_one_key_action_down), view -> {
                    onDownAction(key, view);
                },
                App.getContext().getString(StringResourceIds.emu_lib_one_key_action_up), view -> {
                    onUpAction(key, view);
                });
    }

    private void onDownAction(String key, View v) {
        inputView.addOperate(new OneKeyOperate(Action.DOWN, key));
    }

    private void onUpAction(String key, View v) {
        inputView.addOperate(new OneKeyOperate(Action.UP, key));
    }

    private void onCleanConfirmed(View view) {
        inputView.clear();
    }

    private OneKeyOperateButtonBean findButtonByType(int type) {
        // Linear scan in the set's iteration order; returns the first button with this type, or
        // null.
        for (OneKeyOperateButtonBean buttonBean : (LinkedHashSet<OneKeyOperateButtonBean>) buttons) {
            if (type == buttonBean.getOneKeyType()) {
                return buttonBean;
            }
        }
        return null;
    }
}
