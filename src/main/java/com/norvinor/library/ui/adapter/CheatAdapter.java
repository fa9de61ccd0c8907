/*
 * Binds a tree of cheat groups and their child cheats into one flat RecyclerView list, picking one
 * of eight row layouts by item type. The integer mode is read by every bind method. In mode 0 the
 * checkboxes turn cheats on and off, and each change is pushed into the emulator's CheatSession.
 * Modes 1 and 2 reuse the same checkboxes to set the delete or share selection flags on the beans.
 * Child rows find their group through the group's adapter position, and the session is addressed
 * by a group index that does not count child rows. Share, action and status taps are sent out
 * through OnCheatActionListener.
 */
package com.norvinor.library.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.norvinor.DrawableResourceIds;
import com.norvinor.Dimen;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.abs.ui.adapter.BaseMultiFocusMultiItemAdapter;
import com.norvinor.library.bean.CheatBaseBean;
import com.norvinor.library.bean.CheatChildBean;
import com.norvinor.library.bean.CheatGroupBean;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import app.util.DrawableUtils;
import app.util.ToastUtil;

import archive.ArchiveRepository;

import cheat.CheatSession;

/**
 * Each row is cast to CheatGroupBean or CheatChildBean according to its view type, so an item's
 * type must match the bean class behind it.
 */
public class CheatAdapter<T extends MultiItemEntity> extends BaseMultiFocusMultiItemAdapter<T, BaseViewHolder> {

    /**
     * View types 0 to 4 are group rows and 5 to 7 are child rows; convert casts each row by this
     * split.
     */
    private final static int ITEM_TYPE_GROUP_STABLE = 0;

    private final static int ITEM_TYPE_GROUP_SHARE = 1;

    private final static int ITEM_TYPE_GROUP_STATUS = 2;

    private final static int ITEM_TYPE_GROUP_EXPANDABLE = 3;

    private final static int ITEM_TYPE_GROUP_EXPANDABLE_SHARE = 4;


    private final static int ITEM_TYPE_CHILD_STABLE = 5;

    private final static int ITEM_TYPE_CHILD_SHARE = 6;

    private final static int ITEM_TYPE_CHILD_STATUS = 7;

    /**
     * Pixel size used for the bounds of the checkbox's left compound drawable; it is read once per
     * adapter from the app context.
     */
    private final int iconSize = App.getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_25);

    /**
     * Mode 0 toggles cheat enable state, 1 edits delete-selection flags and 2 edits
     * share-selection flags; change it through setMode so that all rows are rebound.
     */
    private int mode;

    private OnCheatActionListener listener;

    /**
     * Defaults to mode 0, the enable/disable mode.
     */
    public CheatAdapter() {
        this(0);
    }

    public CheatAdapter(int mode) {
        // Starts with no data.
        super(null);
        this.mode = mode;
        // Pairs every view type id with its row layout.
        addItemType(ITEM_TYPE_GROUP_STABLE, EmuLibLayoutIds.emu_lib_item_cheat_group_stable);
        addItemType(ITEM_TYPE_GROUP_SHARE, EmuLibLayoutIds.emu_lib_item_cheat_group_share);
        addItemType(ITEM_TYPE_GROUP_STATUS, EmuLibLayoutIds.emu_lib_item_cheat_group_status);
        addItemType(ITEM_TYPE_GROUP_EXPANDABLE, EmuLibLayoutIds.emu_lib_item_cheat_group_expandable);
        addItemType(ITEM_TYPE_GROUP_EXPANDABLE_SHARE, EmuLibLayoutIds.emu_lib_item_cheat_group_expandable_share);

        addItemType(ITEM_TYPE_CHILD_STABLE, EmuLibLayoutIds.emu_lib_item_cheat_child_stable);
        addItemType(ITEM_TYPE_CHILD_SHARE, EmuLibLayoutIds.emu_lib_item_cheat_child_share);
        addItemType(ITEM_TYPE_CHILD_STATUS, EmuLibLayoutIds.emu_lib_item_cheat_child_status);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case ITEM_TYPE_GROUP_STABLE:
                bindGroupStable(helper, (CheatGroupBean) item);
                break;

            case ITEM_TYPE_GROUP_SHARE:
                bindGroupShare(helper, (CheatGroupBean) item);
                break;

            case ITEM_TYPE_GROUP_STATUS:
                this.bindGroupStatus(helper, (CheatGroupBean) item);
                break;

            case ITEM_TYPE_GROUP_EXPANDABLE:
                bindGroupHeader(helper, (CheatGroupBean) item);
                break;

            case ITEM_TYPE_GROUP_EXPANDABLE_SHARE:
                bindGroupExpandableShare(helper, (CheatGroupBean) item);
                break;

            case ITEM_TYPE_CHILD_STABLE:
                // Child binders receive the adapter position of their group row, and getGroupAt
                // reads the parent bean back from that position.
                bindChildStable(helper, getParentPositionInAll(helper.getAdapterPosition()), (CheatChildBean) item);
                break;

            case ITEM_TYPE_CHILD_SHARE:
                bindChildShare(helper, getParentPositionInAll(helper.getAdapterPosition()), (CheatChildBean) item);
                break;

            case ITEM_TYPE_CHILD_STATUS:
                this.bindChildStatus(helper, getParentPositionInAll(helper.getAdapterPosition()), (CheatChildBean) item);
                break;
            default:
                break;
        }
        // Every row type, group or child, also reports taps on its name through the base adapter's
        // child-click callback.
        helper.addOnClickListener(ViewResourceIds.tv_name);
    }

    /**
     * 获取组
     *
     * @param position 位置
     * @return 组对象
     */
    public CheatGroupBean getGroupAt(int position) {
        // Returns null before any data is set; otherwise position must point at a group row,
        // because the item is cast without a check.
        if (mData == null) {
            return null;
        }
        return (CheatGroupBean) mData.get(position);
    }

    /**
     * 启用或禁用子项并保存勾选状态
     *
     * @param parent   父对象
     * @param child    启用或禁用的子对象
     * @param isEnable 子对象期望状态
     * @return 需要禁用的其他子项在数组中的位置
     */
    private int toggleChildEnabled(CheatGroupBean parent, int groupIndex, CheatChildBean child, boolean isEnable) {
        CheatSession cheatSession = EmulatorSettings.getCheatSource();
        // Returns -1 without touching the beans when there is no session.
        if (cheatSession == null) {
            return -1;
        }

        int disabledIndex = -1;
        // A group without children changes nothing and still returns -1.
        if (parent != null && parent.haveChildren()) {
            child.setEnable(isEnable);
            // 单选且启用子项时
            if (!parent.isCheckbox() && isEnable) {
                List<CheatChildBean> children = parent.getChildren();
                // If several siblings were on, disabledIndex ends up as the last of them, and the
                // caller refreshes only that row.
                for (int index = 0; index < children.size(); index++) {
                    CheatChildBean loopChild = children.get(index);
                    // 将同父其他子项都禁用
                    if (loopChild != child && loopChild.isEnable()) {
                        loopChild.setEnable(false);
                        cheatSession.setCheatState(groupIndex, index, false, false);
                        disabledIndex = index;
                    }
                }
            }
            // The toggled child is written last, after its siblings. Example: a single-choice
            // group [A on, B, C]; enabling C writes (g,0,false), then (g,2,true), and returns 0.
            cheatSession.setCheatState(groupIndex, parent.getChildren().indexOf(child), isEnable, false);
            // The session is notified once, after all per-cheat writes.
            EmulatorSettings.getCheatSource().onCheatCheckedChanged(false);
        }
        return disabledIndex;
    }

    /**
     * Sets child j of the group at session index i by position rather than by bean. In
     * single-choice groups, enabling j first turns off every other enabled child. Example: with
     * children [on, off, off], enabling j=2 writes (i,0,false) and then (i,2,true).
     */
    private void setChildEnabled(CheatGroupBean parent, int i, int j, boolean isEnable) {
        if (EmulatorSettings.getCheatSource() == null) {
            return;
        }
        if (parent != null && parent.haveChildren()) {
            List<CheatChildBean> subset = parent.getChildren();
            for (int index = 0; index < subset.size(); index++) {
                CheatChildBean current = subset.get(index);
                if (index == j) {
                    current.setEnable(isEnable);
                    if (!isEnable) {
                        EmulatorSettings.getCheatSource().setCheatState(i, j, false, false);
                        // Turning a child off stops the loop at once, because no sibling needs to
                        // change in that case.
                        break;
                    }
                } else {
                    if (isEnable && !parent.isCheckbox()) {
                        // 在单选且开启某一项时，关闭其他同组选项
                        if (current.isEnable()) {
                            EmulatorSettings.getCheatSource().setCheatState(i, index, false, false);
                            current.setEnable(false);
                        }
                    }
                }
            }
            // The enable write for j comes only after the siblings are cleared.
            if (isEnable) {
                EmulatorSettings.getCheatSource().setCheatState(i, j, true, false);
            }
            EmulatorSettings.getCheatSource().onCheatCheckedChanged(false);
        }
    }

    private void bindCheckboxClick(BaseViewHolder helper, CheatGroupBean parent, int i, CheatChildBean child) {
        // The checkbox is clickable only in mode 0 and shows the child's enable flag.
        helper.setEnabled(ViewResourceIds.cb, mode == 0)
                .setChecked(ViewResourceIds.cb, child.isEnable())
                .setOnClickListener(ViewResourceIds.cb, view -> {
                    onChildCheckToggled(
                            child,
                            parent,
                            i,
                            helper,
                            view);
                });
    }

    /**
     * Share-capable child row. The share icon is wired only in mode 0. The checkbox either edits
     * selection flags (modes 1 and 2, always with the square drawable) or edits enable state, with
     * a drawable that matches the group's choice type.
     */
    private void bindChildShare(BaseViewHolder helper, int i, CheatChildBean child) {
        helper.setText(ViewResourceIds.tv_name, child.getDesc());
        if (this.mode == 0) {
            helper.setGone(ViewResourceIds.iv_share, true)
                    .setOnClickListener(ViewResourceIds.iv_share,
                            view -> onChildShareClicked(
                                    child,
                                    i,
                                    helper,
                                    view));
        } else {
            helper.setGone(ViewResourceIds.iv_share, false)
                    .setOnClickListener(ViewResourceIds.iv_share, null);
        }
        final CheatGroupBean parent = getGroupAt(i);
        final CheckBox cb = helper.getView(ViewResourceIds.cb);
        if (mode == 1 || mode == 2) {
            setCheckboxDrawable(cb, true);
            // Mode 1 shows the delete selection and mode 2 the share selection.
            boolean checked = this.mode == 1 ? child.isDeleteSelected() : child.isShareSelected();
            helper.setChecked(ViewResourceIds.cb, checked)
                    .setOnClickListener(ViewResourceIds.cb, view -> {
                        onChildSelected(child,
                                parent,
                                i,
                                helper,
                                view);
                    });
        } else {
            setCheckboxDrawable(cb, parent.isCheckbox());
            bindCheckboxClick(helper, parent, i, child);
        }
    }

    /**
     * Enable-only child row. Unlike bindCheckboxClick, it leaves the checkbox enabled in every
     * mode and routes taps through onChildClicked, which rebinds all siblings.
     */
    private void bindChildStable(BaseViewHolder helper, int i, CheatChildBean child) {
        final CheatGroupBean parent = getGroupAt(i);
        final CheckBox cb = helper.getView(ViewResourceIds.cb);
        setCheckboxDrawable(cb, parent.isCheckbox());
        helper.setText(ViewResourceIds.tv_name, child.getDesc())
                .setChecked(ViewResourceIds.cb, child.isEnable())
                .setOnClickListener(ViewResourceIds.cb, view -> {
                    onChildClicked(child,
                            i,
                            helper,
                            parent,
                            view);
                });
    }

    /**
     * Enable row plus the tested-status indicator drawn by bindStatus.
     */
    private void bindChildStatus(BaseViewHolder helper, int i, CheatChildBean child) {
        final CheatGroupBean parent = getGroupAt(i);
        helper.setText(ViewResourceIds.tv_name, child.getDesc());
        setCheckboxDrawable(helper.getView(ViewResourceIds.cb), parent.isCheckbox());
        this.bindCheckboxClick(helper, parent, i, child);
        this.bindStatus(helper, child);
    }

    private void bindGroupShareCheckbox(BaseViewHolder helper, CheatGroupBean group) {
        // Selection checkbox for modes 1 and 2; a tap cascades the new flag to every child.
        boolean checked = this.mode == 1 ? group.isDeleteSelected() : group.isShareSelected();
        helper.setChecked(ViewResourceIds.cb, checked)
                .setOnClickListener(ViewResourceIds.cb, view -> {
                    onGroupSelected(
                            group,
                            helper,
                            view);
                });
    }

    /**
     * Mode-0 enable checkbox. It flips only the group flag and notifies the session, with no
     * per-index write and no row refresh.
     */
    private void bindGroupStableCheckbox(BaseViewHolder helper, CheatGroupBean group) {
        helper.setEnabled(ViewResourceIds.cb, mode == 0)
                .setChecked(ViewResourceIds.cb, group.isEnable())
                .setOnClickListener(ViewResourceIds.cb, view -> {
                    onGroupEnableToggled(
                            group,
                            view);
                });
    }

    /**
     * Expandable header: the arrow icon and the divider line follow the expanded flag, and tapping
     * the arrow toggles expansion.
     */
    private void bindGroupHeader(BaseViewHolder helper, CheatGroupBean group) {
        helper.setText(ViewResourceIds.tv_name, group.getDesc())
                .setOnClickListener(ViewResourceIds.iv_arrow,
                        v -> onGroupExpandToggled(helper, group, v))
                .setImageResource(ViewResourceIds.iv_arrow,
                        group.isExpanded() ? DrawableResourceIds.emu_lib_icon_arrow_up_circle : DrawableResourceIds.emu_lib_icon_arrow_down_circle)
                .setGone(ViewResourceIds.line, !group.isExpanded());
    }

    private void bindGroupExpandableShare(BaseViewHolder helper, CheatGroupBean group) {
        bindGroupHeader(helper, group);
        // In the selection modes the checkbox uses the square drawable and edits the selection
        // flags; in mode 0 its listener is removed.
        if (this.mode == 1 || this.mode == 2) {
            setCheckboxDrawable(helper.getView(ViewResourceIds.cb), true);
            bindGroupShareCheckbox(helper, group);
            helper.setGone(ViewResourceIds.cb, true);
        } else {
            helper.setGone(ViewResourceIds.cb, false)
                    .setOnClickListener(ViewResourceIds.cb, null);
        }

        // The share icon gets a listener only in mode 0.
        if (this.mode == 0) {
            helper.setGone(ViewResourceIds.iv_share, true)
                    .setOnClickListener(ViewResourceIds.iv_share, view -> onGroupShareClicked(group, helper, view));
        } else {
            helper.setGone(ViewResourceIds.iv_share, false)
                    .setOnClickListener(ViewResourceIds.iv_share, null);
        }
    }

    /**
     * Non-expandable group row with the square drawable. The checkbox edits selection in modes 1
     * and 2 and enable state otherwise.
     */
    private void bindGroupShare(BaseViewHolder helper, CheatGroupBean group) {
        helper.setText(ViewResourceIds.tv_name, group.getDesc());
        setCheckboxDrawable(helper.getView(ViewResourceIds.cb), true);

        if (mode == 1 || mode == 2) {
            bindGroupShareCheckbox(helper, group);
        } else {
            bindGroupStableCheckbox(helper, group);
        }

        // The action icon is wired only for custom groups in mode 0.
        if (group.isCustom() && this.mode == 0) {
            helper.setGone(ViewResourceIds.iv_share, true)
                    .setOnClickListener(ViewResourceIds.iv_share, view -> onGroupActionClicked(group, helper, view));
        } else {
            helper.setGone(ViewResourceIds.iv_share, false)
                    .setOnClickListener(ViewResourceIds.iv_share, null);
        }
    }

    /**
     * The checkbox stays tappable in every mode and writes the whole group's state through
     * onGroupEnableToggledAll.
     */
    private void bindGroupStable(BaseViewHolder helper, CheatGroupBean group) {
        setCheckboxDrawable(helper.getView(ViewResourceIds.cb), true);
        helper.setText(ViewResourceIds.tv_name, group.getDesc())
                .setChecked(ViewResourceIds.cb, group.isEnable())
                .setOnClickListener(ViewResourceIds.cb, view -> onGroupEnableToggledAll(group, helper, view));
    }

    private void bindGroupStatus(BaseViewHolder helper, CheatGroupBean group) {
        helper.setText(ViewResourceIds.tv_name, group.getDesc());
        setCheckboxDrawable(helper.getView(ViewResourceIds.cb), true);

        // The checkbox is clickable only in mode 0, and a toggle rebinds the row so that
        // bindStatus runs again.
        helper.setEnabled(ViewResourceIds.cb, mode == 0)
                .setChecked(ViewResourceIds.cb, group.isEnable())
                .setOnClickListener(ViewResourceIds.cb, view -> onGroupStatusToggled(group, helper, view));
        bindStatus(helper, group);
    }

    /**
     * 绑定状态
     *
     * @param helper 封装
     * @param baseBean 金手指对象
     */
    private void bindStatus(BaseViewHolder helper, CheatBaseBean baseBean) {
        //0未知，1可用
        int status = ArchiveRepository.getInstance().getCheatStatus(baseBean.getCheatId());
        // Unknown status with the cheat enabled: the status icon gets no listener, and the no/ok
        // actions are wired to onCheatStatusAction.
        if (status == CheatBaseBean.CHEAT_STATUS_UNKNOWN) {
            if (baseBean.isEnable()) {
                helper.setGone(ViewResourceIds.iv_status, false)
                        .setOnClickListener(ViewResourceIds.iv_status, null)
                        .setGone(ViewResourceIds.layout_status_action, true)
                        .setOnClickListener(ViewResourceIds.tv_status_no, view -> onStatusNoClicked(
                                baseBean,
                                helper,
                                view))
                        .setOnClickListener(ViewResourceIds.tv_status_ok, view -> onStatusOkClicked(
                                baseBean,
                                helper,
                                view));
            } else {
                // Unknown in the repository and disabled: the icon shows the bean's own status
                // field, and tapping it shows a tip.
                setStatusIcon(helper.getView(ViewResourceIds.iv_status), baseBean.getStatus());
                helper.setGone(ViewResourceIds.iv_status, true)
                        .setOnClickListener(ViewResourceIds.iv_status, v -> showStatusTip(baseBean, v))
                        .setGone(ViewResourceIds.layout_status_action, false)
                        .setOnClickListener(ViewResourceIds.tv_status_no, null)
                        .setOnClickListener(ViewResourceIds.tv_status_ok, null);
            }
        } else {
            // A known repository status takes precedence over the bean's and shows only a static
            // icon with no actions.
            setStatusIcon(helper.getView(ViewResourceIds.iv_status), status);
            helper.setGone(ViewResourceIds.iv_status, true)
                    .setOnClickListener(ViewResourceIds.iv_status, null)
                    .setGone(ViewResourceIds.layout_status_action, false)
                    .setOnClickListener(ViewResourceIds.tv_status_no, null)
                    .setOnClickListener(ViewResourceIds.tv_status_ok, null);
        }
    }

    /**
     * Notifies the session without any per-cheat write; does nothing when there is no session.
     */
    private void commitCheatSession() {
        if (EmulatorSettings.getCheatSource() == null) {
            return;
        }

        EmulatorSettings.getCheatSource().onCheatCheckedChanged(false);
    }

    private void commitGroupEnable(int i, boolean isEnable) {
        if (EmulatorSettings.getCheatSource() == null) {
            return;
        }
        // Child index -1 with the final flag true addresses the whole group i, where i is counted
        // without child rows.
        EmulatorSettings.getCheatSource().setCheatState(i, -1, isEnable, true);
        EmulatorSettings.getCheatSource().onCheatCheckedChanged(false);
    }

    /**
     * Here i is the group's adapter position. toggleChildEnabled returns a sibling's index inside
     * the group, so i + index + 1 is that sibling's row. Example: a group at row 3 whose sibling 1
     * was disabled gives row 5.
     */
    private void onChildCheckToggled(CheatChildBean child, CheatGroupBean parent, int i, BaseViewHolder helper, View view) {
        boolean enabled = !child.isEnable();
        // The collapsed group index, as in onChildClicked.
        int groupIndex = i;
        // Each non-group row above the group is a child row, so subtracting those rows turns the
        // adapter position into a count of groups.
        for (int index = 0; index < i; index++) {
            MultiItemEntity entity = (MultiItemEntity) getItem(index);
            if (entity != null && !isExpandable(entity)) {
                groupIndex--;
            }
        }
        int index = toggleChildEnabled(parent, groupIndex, child, enabled);
        if (index >= 0) {
            //单选，需要将其他同组子项禁用
            notifyItemChanged(i + index + 1);
        }
        notifyItemChanged(helper.getAdapterPosition());
    }

    private void onChildShareClicked(CheatChildBean child, int i, BaseViewHolder helper, View view) {
        if (listener != null) {
            // Passes the group's adapter position and the child's own adapter position.
            listener.onCheatItemClick(child, i, helper.getAdapterPosition());
        }
    }

    /**
     * Keeps the group's selection flag equal to "all children selected". It returns early when the
     * group flag does not change, so the group row at i is rebound only when it does. Example: 3
     * children with 2 selected; selecting the third sets the group flag and rebinds row i.
     */
    private void onChildSelected(CheatChildBean child, CheatGroupBean parent, int i, BaseViewHolder helper, View view) {
        boolean checked = mode == 1 ? !child.isDeleteSelected() : !child.isShareSelected();
        if (mode == 1) {
            child.setDeleteSelected(checked);
            if (checked) {
                boolean allSelected = true;
                for (CheatChildBean subBean : parent.getChildren()) {
                    if (!subBean.isDeleteSelected()) {
                        allSelected = false;
                        break;
                    }
                }
                if (!allSelected) {
                    return;
                }
                parent.setDeleteSelected(true);
            } else {
                if (!parent.isDeleteSelected()) {
                    return;
                }
                parent.setDeleteSelected(false);
            }
        } else {
            child.setShareSelected(checked);
            if (checked) {
                boolean allSelected = true;
                for (CheatChildBean subBean : parent.getChildren()) {
                    if (!subBean.isShareSelected()) {
                        allSelected = false;
                        break;
                    }
                }
                if (!allSelected) {
                    return;
                }
                parent.setShareSelected(true);
            } else {
                if (!parent.isShareSelected()) {
                    return;
                }
                parent.setShareSelected(false);
            }
        }
        notifyItemChanged(i);
        // The tapped row is rebound only when the view is not in touch mode.
        if (!helper.itemView.isInTouchMode()) {
            notifyItemChanged(helper.getAdapterPosition());
        }
    }

    /**
     * Flips the child's enable state by position, then rebinds every sibling row and the tapped
     * row, since a single-choice group may have turned other children off.
     */
    private void onChildClicked(CheatChildBean child, int i, BaseViewHolder helper, CheatGroupBean parent, View view) {
        boolean enabled = !child.isEnable();
        // 换算为不计子项的组索引
        int groupIndex = i;
        for (int index = 0; index < i; index++) {
            MultiItemEntity entity = (MultiItemEntity) getItem(index);
            if (entity != null && !isExpandable(entity)) {
                groupIndex--;
            }
        }
        // Children sit right after their group, so this is the child's index inside the group. For
        // example, with the list [G0, c0, c1, G1, c0'], clicking c0' at 4 gives i=3, childIndex 0 and
        // group index 3-2=1.
        int childIndex = helper.getAdapterPosition() - i - 1;
        setChildEnabled(parent, groupIndex, childIndex, enabled);
        // Sibling rows are refreshed only when getSubItems returns a non-empty list.
        List<CheatChildBean> children = parent.getSubItems();
        if (children != null && !children.isEmpty()) {
            for (int index = 0; index < children.size(); index++) {
                if (index != childIndex) {
                    notifyItemChanged(i + index + 1);
                }
            }
        }
        notifyItemChanged(helper.getAdapterPosition());
    }

    private void onGroupSelected(CheatGroupBean group, BaseViewHolder helper, View view) {
        // Mode 1 flips the delete flag and any other mode flips the share flag; the group's new
        // value is then copied to all of its children.
        boolean checked = mode == 1 ? !group.isDeleteSelected() : !group.isShareSelected();
        if (mode == 1) {
            group.setDeleteSelected(checked);
        } else {
            group.setShareSelected(checked);
        }
        if (group.haveChildren()) {
            for (CheatChildBean childItem : group.getChildren()) {
                if (mode == 1) {
                    childItem.setDeleteSelected(checked);
                } else {
                    childItem.setShareSelected(checked);
                }
            }
            // Child rows are rebound only when the group is expanded; the group row itself is
            // rebound only in that case and only outside touch mode.
            if (notifyChildrenChanged(group, helper.getAdapterPosition())) {
                if (!helper.itemView.isInTouchMode()) {
                    notifyItemChanged(helper.getAdapterPosition());
                }
            }
        }
    }

    /**
     * Flips only the bean flag and notifies the session; the row is not rebound.
     */
    private void onGroupEnableToggled(CheatGroupBean group, View view) {
        group.setEnable(!group.isEnable());
        commitCheatSession();
    }

    private void onGroupExpandToggled(BaseViewHolder helper, CheatGroupBean group, View view) {
        // The position is read at click time, because rows above this one may have expanded or
        // collapsed since it was bound.
        int position = helper.getAdapterPosition();
        if (group.isExpanded()) {
            collapse(position);
        } else {
            expand(position);
        }
    }

    private void onGroupShareClicked(CheatGroupBean group, BaseViewHolder helper, View view) {
        if (listener != null) {
            // childPos -1 marks a click on a group rather than a child.
            listener.onCheatItemClick(group, helper.getAdapterPosition(), -1);
        }
    }

    private void onGroupActionClicked(CheatGroupBean group, BaseViewHolder helper, View view) {
        if (listener != null) {
            listener.onCheatItemClick(group, helper.getAdapterPosition(), -1);
        }
    }

    /**
     * Writes the group's state to the session with child index -1, then rebinds the row.
     */
    private void onGroupEnableToggledAll(CheatGroupBean group, BaseViewHolder helper, View view) {
        group.setEnable(!group.isEnable());
        int i = helper.getAdapterPosition();
        // 换算为不计子项的组索引
        int groupIndex = i;
        // Counts groups the same way as onChildClicked.
        for (int index = 0; index < i; index++) {
            MultiItemEntity entity = (MultiItemEntity) getItem(index);
            if (entity != null && !isExpandable(entity)) {
                groupIndex--;
            }
        }
        commitGroupEnable(groupIndex, group.isEnable());
        notifyItemChanged(i);
    }

    private void onGroupStatusToggled(CheatGroupBean group, BaseViewHolder helper, View view) {
        group.setEnable(!group.isEnable());
        commitCheatSession();
        // Rebinding reruns bindStatus, whose layout depends on the enable flag.
        notifyItemChanged(helper.getAdapterPosition());
    }

    private void onStatusNoClicked(CheatBaseBean baseBean, BaseViewHolder helper, View view) {
        if (listener != null) {
            // Reports a "no" result for the cheat with its row position; onStatusOkClicked reports
            // success in the same way.
            listener.onCheatStatusAction(baseBean, false, helper.getAdapterPosition());
        }
    }

    private void onStatusOkClicked(CheatBaseBean baseBean, BaseViewHolder helper, View view) {
        if (listener != null) {
            listener.onCheatStatusAction(baseBean, true, helper.getAdapterPosition());
        }
    }

    /**
     * <p>显示状态说明</p>
     * <p>0未知，1可用</p>
     *
     * @param baseBean 金手指对象
     * @param v    触发对象
     */
    private static void showStatusTip(CheatBaseBean baseBean, View v) {
        // Status values other than unknown or OK show no toast.
        if (baseBean.getStatus() == CheatBaseBean.CHEAT_STATUS_UNKNOWN) {
            ToastUtil.showToast(StringResourceIds.emu_lib_cheat_unknown_status_tip);
        } else if (baseBean.getStatus() == CheatBaseBean.CHEAT_STATUS_OK) {
            ToastUtil.showToast(StringResourceIds.emu_lib_cheat_ok_status_tip);
        }
    }

    /**
     * 刷新已展开组的子项
     *
     * @param parent 组对象
     * @param index  组对象索引
     * @return 是否已刷新
     */
    private boolean notifyChildrenChanged(CheatGroupBean parent, int index) {
        // Only an expanded group has rows to refresh. Its children occupy rows index+1 through
        // index+size; for example, a group at row 2 with 3 children rebinds rows 3, 4 and 5.
        if (parent.isExpanded()) {
            // 展开
            List<CheatChildBean> subset = parent.getSubItems();
            if (subset == null || subset.size() == 0) {
                return false;
            }
            int size = subset.size();
            for (int i = 0; i < size; i++) {
                notifyItemChanged(index + i + 1);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置状态图标
     *
     * @param view          imageview
     * @param status 状态，0未知，1可用
     */
    private static void setStatusIcon(ImageView view, int status) {
        // Any value other than OK or NO falls through to the unknown icon.
        switch (status) {
            case CheatBaseBean.CHEAT_STATUS_OK:
                view.setImageResource(
                        DrawableResourceIds.emu_lib_icon_cheat_status_ok);
                break;
            case CheatBaseBean.CHEAT_STATUS_NO:
                view.setImageResource(
                        DrawableResourceIds.emu_lib_icon_cheat_status_no);
                break;
            case CheatBaseBean.CHEAT_STATUS_UNKNOWN:
            default:
                view.setImageResource(DrawableResourceIds.emu_lib_icon_cheat_status_unknown);
                break;
        }

    }

    private void setCheckboxDrawable(CheckBox checkBox, boolean isCheckbox) {
        // Square selector for groups where several children may be on, circle selector for
        // single-choice groups; the drawable is sized to iconSize and set as the left compound
        // drawable.
        checkBox.setCompoundDrawables(
                DrawableUtils.loadDrawable(
                        isCheckbox ? DrawableResourceIds.emu_lib_selector_cb_rec
                                : DrawableResourceIds.emu_lib_selector_cb_circle,
                        iconSize), null, null, null);
    }

    public void setOnCheatActionListener(OnCheatActionListener listener) {
        // Null clears the listener; every callback site checks for null before calling it.
        this.listener = listener;
    }

    public void setMode(int mode) {
        // Every bind path reads mode, so all rows are rebound.
        this.mode = mode;
        notifyDataSetChanged();
    }

    /**
     * groupPos and childPos are adapter positions, with childPos -1 for group clicks; success is
     * true for the ok action and false for the no action.
     */
    public interface OnCheatActionListener {
        /**
         * 点击金手指
         *
         * @param element 金手指对象
         */
        void onCheatItemClick(CheatBaseBean element, int groupPos, int childPos);

        /**
         * 状态
         *
         * @param baseBean 金手指对象
         */
        void onCheatStatusAction(CheatBaseBean baseBean, boolean success, int adapterPosition);
    }

}
