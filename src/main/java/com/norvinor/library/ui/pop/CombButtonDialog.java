/*
 * Dialog for editing four combination buttons, one per key F1 to F4, each holding a set of burst
 * buttons. showAt shows the dialog, whose onCreate builds the views and key names, then loads or
 * creates the combs, fills a grid with the burst buttons and selects F1 so the checkmarks reflect
 * that comb. Tapping a grid item toggles it and adds or removes that burst button in the selected
 * comb's set, and the key picker switches which comb is being edited. Save writes active combs
 * into OperateManager's operate buttons, removes inactive ones and refreshes the controls; close
 * does neither.
 */
package com.norvinor.library.ui.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decoration.GridSpacingDecoration;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.KeyThemeBitmaps;
import app.util.ScreenUtils;
import app.util.Strings;

import com.norvinor.Dimen;
import com.norvinor.DrawableResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.EmuLibStyleIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.BaseOperateButtonBean;
import com.norvinor.library.bean.BurstOperateButtonBean;
import com.norvinor.library.bean.CheckBean;
import com.norvinor.library.bean.ClickOperateButtonBean;
import com.norvinor.library.bean.CombOperateButtonBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CombButtonDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Root view of the anchor passed to showAt; its size decides where newly created combs are
     * placed. Being a weak reference, this field alone does not keep the view alive.
     */
    private WeakReference anchorRef;

    /**
     * Maps each comb type constant to its upper-cased label. Its size of four is the number of
     * combs loadCombs tops up to, and its key order is the order of the picker rows.
     */
    private final SparseArray<String> keyNames = new SparseArray<String>(4);
    private CombAdapter adapter;
    private LinkedHashSet<CombOperateButtonBean> combs;
    private TextView keyText;
    /**
     * Comb type whose burst set the grid currently shows and edits.
     */
    private int selectedType;


    public CombButtonDialog(@NonNull Context context) {
        super(context, EmuLibStyleIds.AiWuDialog);
    }


    /**
     * Rebuilds the grid from OperateManager's base buttons, keeping only burst buttons, each
     * wrapped in a CheckBean. Cell order follows HashSet iteration, which is unspecified. When
     * Strings.copy gives null, the grid keeps its old data.
     */
    private void refreshBurstList() {
        HashSet<BaseOperateButtonBean> set = (HashSet<BaseOperateButtonBean>) Strings.copy(OperateManager.getInstance().getBaseButtons());
        if (set == null) {
            return;
        }
        List<CheckBean> data = new ArrayList<>();
        for (BaseOperateButtonBean bean : set) {
            if (bean instanceof BurstOperateButtonBean) {
                data.add(new CheckBean((BurstOperateButtonBean) bean));
            }
        }
        adapter.setNewData(data);
    }

    /**
     * Linear search that returns the first comb of that type, or null when none has it.
     */
    private CombOperateButtonBean findComb(int type) {
        for (CombOperateButtonBean comb : combs) {
            if (type == comb.getCombType()) {
                return comb;
            }
        }

        return null;
    }

    private void initWindow() {
        setContentView(EmuLibLayoutIds.emu_lib_dialog_comb_btn);
        setCancelable(true);
        // Outside taps do not close the dialog; the close button or back press does.
        setCanceledOnTouchOutside(false);
    }


    private void initKeyNames() {
        keyNames.clear();
        keyNames.put(CombOperateButtonBean.F1, "f1".toUpperCase());
        keyNames.put(CombOperateButtonBean.F2, "f2".toUpperCase());
        keyNames.put(CombOperateButtonBean.F3, "f3".toUpperCase());
        keyNames.put(CombOperateButtonBean.F4, "f4".toUpperCase());
    }


    private void initViews() {
        findViewById(ViewResourceIds.btn_close).setOnClickListener(this);
        keyText = findViewById(ViewResourceIds.tv_select_key);
        keyText.setCompoundDrawables(null, null, DrawableUtils.loadDrawableDimens(DrawableResourceIds.emu_lib_icon_arrow_down, Dimen.qb_px_13, Dimen.qb_px_9), null);
        keyText.setOnClickListener(this);
        findViewById(ViewResourceIds.btn_save).setOnClickListener(this);


        RecyclerView list = findViewById(ViewResourceIds.rv);
        list.setItemAnimator(null);
        // 8 columns in landscape and 6 in portrait, spaced by the qb_px_15 dimension.
        list.setLayoutManager(new GridLayoutManager(getContext(), ScreenUtils.isAppLandscape() ? 8 : 6));
        list.addItemDecoration(new GridSpacingDecoration(getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_15)));
        adapter = new CombAdapter();
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The lambda's adapter parameter shadows the field, hence this.adapter.
        CheckBean item = (CheckBean) this.adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Flip the checkmark, redraw only that cell, then mirror the change into the selected
        // comb's burst set. If that comb does not exist, only the checkmark changes.
        item.setChecked(!item.isChecked());
        this.adapter.notifyItemChanged(position);
        updateComb(selectedType, item.isChecked(), (BurstOperateButtonBean) item.getData());
    }

    /**
     * Set membership, and so what add and remove match, follows the burst beans' equals and
     * hashCode.
     */
    private void updateComb(int type, boolean checked, BurstOperateButtonBean bean) {
        CombOperateButtonBean comb = findComb(type);
        if (comb == null) {
            return;
        }
        if (checked) {
            comb.getBurstOperateButtonBeans().add(bean);
        } else {
            comb.getBurstOperateButtonBeans().remove(bean);
        }
    }

    private void checkItems(LinkedHashSet<BurstOperateButtonBean> combItems) {
        // Each item is checked exactly when its burst bean is in combItems, so null unchecks all
        // of them. A full refresh follows because any item may change.
        List<CheckBean> data = adapter.getData();
        for (CheckBean item : data) {
            item.setChecked(combItems != null && combItems.contains(item.getData()));
        }
        adapter.notifyDataSetChanged();
    }

    private void loadCombs() {
        // Defaults are added when no combs are stored or there are fewer combs than key names.
        // keyNames must already be filled by onCreate; otherwise this compares against 0 and never
        // adds defaults.
        combs = (LinkedHashSet<CombOperateButtonBean>) Strings.copy(OperateManager.getInstance().getCombButtons());
        if (combs == null || combs.size() < keyNames.size()) {
            if (combs == null) {
                combs = new LinkedHashSet<>();
            }
            // Without a usable anchor, the first comb sits at (w, w), one button size in from the
            // top-left corner.
            int w = ScreenUtils.dpToPx(ClickOperateButtonBean.DEFAULT_SIZE_DP);
            int defX = w;
            int defY = w;

            if (anchorRef != null) {
                View anchor = (View) anchorRef.get();
                if (anchor != null) {
                    // Centres the 2x2 block on the root view. For a 1920x1080 root and w = 100,
                    // defX = 860 and defY = 440, so the block spans 860 to 1060 and 440 to 640.
                    defX = anchor.getWidth() / 2 - w;
                    defY = anchor.getHeight() / 2 - w;
                }
            }
            Set<BaseOperateButtonBean> set = OperateManager.getInstance().getOperateButtons();
            // Copies the alpha of the first operate button the set yields. -1 means no button was
            // found, so new combs keep their own alpha.
            float alpha = -1;
            if (set != null) {
                for (BaseOperateButtonBean bean : set) {
                    alpha = bean.getAlpha();
                    break;
                }
            }

            for (int i = 0; i < keyNames.size(); i++) {
                // Parity of i picks the column and i > 1 picks the row, so i = 0..3 land at (defX,
                // defY), (defX+w, defY), (defX, defY+w) and (defX+w, defY+w), each with an empty
                // burst set.
                CombOperateButtonBean comb = CombOperateButtonBean.create(keyNames.keyAt(i),
                        defX + (i % 2 != 0 ? w : 0), defY + (i > 1 ? w : 0), new LinkedHashSet<BurstOperateButtonBean>());
                if (alpha != -1) {
                    comb.setAlpha(alpha);
                }
                combs.add(comb);
            }
        }
    }

    private void saveCombs() {
        // Edits the set returned by getOperateButtons, then asks OperateManager to rebuild the
        // on-screen controls.
        Set<BaseOperateButtonBean> set = OperateManager.getInstance().getOperateButtons();
        for (CombOperateButtonBean comb : combs) {
            if (comb == null) {
                continue;
            }
            if (comb.isActive()) {
                // HashSet.add keeps an existing equal element. Removing first makes this comb
                // replace any older equal entry already in the set.
                set.remove(comb);
                set.add(comb);
            } else {
                set.remove(comb);
            }
        }
        OperateManager.getInstance().refreshOperateViews();
    }


    private void selectKey(int type) {
        // Picking the same key again keeps the current checkmarks. showAt resets selectedType to
        // 0, so its call always goes through.
        if (selectedType == type) {
            return;
        }
        selectedType = type;
        keyText.setText(keyNames.get(selectedType));
        CombOperateButtonBean comb = findComb(selectedType);
        if (comb == null) {
            checkItems(null);
        } else {
            checkItems(comb.getBurstOperateButtonBeans());
        }
    }


    private void showKeyPicker(View anchor) {
        TextLinearListPop pop = new TextLinearListPop(anchor) {
            @Override
            protected List createData() {
                // Rows follow keyNames key order, so a row position maps back to its type with
                // keyAt. The row of the selected type is checked.
                List data = new ArrayList();
                for (int i = 0; i < keyNames.size(); i++) {
                    int type = keyNames.keyAt(i);
                    data.add(new CheckBean(keyNames.get(type)).setChecked(selectedType == type));
                }
                return data;
            }

            @Override
            protected void bindListItem(@NonNull ListViewHolder holder, Object item) {
                bindItem(holder, (CheckBean) item);
            }

            protected void bindItem(@NonNull ListViewHolder holder, CheckBean item) {
                holder.titleView.setText((String) item.getData());
                holder.currentIcon.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            }

            private void handleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // 关闭弹窗
                dismiss();
                // Closes the picker and switches the grid to the chosen comb.
                selectKey(keyNames.keyAt(position));
            }

            @Override
            protected void onViewCreated(View root) {
                super.onViewCreated(root);
                adapter.setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));
            }
        };

        pop.setPopupGravity(144)
                .setWidth(anchor.getWidth())
                .setOffsetRes(Dimen.qb_px_15)
                .show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.btn_close) {
            dismiss();
        } else if (v.getId() == ViewResourceIds.tv_select_key) {
            showKeyPicker(v);
        } else if (v.getId() == ViewResourceIds.btn_save) {
            saveCombs();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initViews();
        initKeyNames();
    }

    /**
     * Order matters. show runs onCreate the first time, creating keyNames and the adapter. The
     * anchor is stored before loadCombs reads it, and the grid is filled before selectKey sets its
     * checkmarks.
     */
    public void showAt(View anchor) {
        show();
        anchorRef = new WeakReference<>(anchor.getRootView());
        DialogHelper.setDialogSize(this, 0.8f, 0.9f, 0.9f, 0);
        loadCombs();
        refreshBurstList();
        selectedType = 0;
        selectKey(CombOperateButtonBean.F1);
    }


    private static class CombAdapter extends BaseQuickAdapter {

        public CombAdapter() {
            super(EmuLibLayoutIds.emu_lib_item_comb);
        }

        protected void bindItem(@NonNull BaseViewHolder helper, CheckBean item) {
            // Draws the burst button's bitmap and ties the check icon's visibility to the item's
            // checked state.
            helper.setImageBitmap(ViewResourceIds.iv_btn, KeyThemeBitmaps.loadButtonBitmap((ClickOperateButtonBean) item.getData(), false))
                    .setGone(ViewResourceIds.iv_check, item.isChecked());
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            bindItem(holder, (CheckBean) item);
        }
    }
}
