/*
 * Shows cheat entries from EmulatorSettings.getCheatData() in a filterable list and lets the user
 * edit, delete and share the custom ones. refreshList loads three cached lists (custom, shared and
 * a third source), and buildFilteredList narrows them by show type, status and keyword before
 * handing the result to the adapter. The footer buttons move operateMode between default, delete
 * and share. Delete and share work through selection flags stored on the custom beans themselves.
 * removeSelectedCheats is where deletions are written back through the cheat source. onResult runs
 * after the share screen returns and can feed the shared entries back into the same delete path.
 */
package app.pelrorel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.decoration.RoundedGroupDecoration;
import http.EmuHttpClient;
import archive.ArchiveRepository;
import com.lzy.okgo.request.GetRequest;
import app.util.ActivityResults;
import app.util.CommonUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.LogUtils;
import app.util.ShareLauncher;
import app.util.ToastUtil;

import com.norvinor.Dimen;
import com.norvinor.DrawableResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ToShareCheatBean;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.abs.ui.AbsLazyPage;
import com.norvinor.library.bean.CheatBaseBean;
import com.norvinor.library.bean.CheatChildBean;
import com.norvinor.library.bean.CheatDataBean;
import com.norvinor.library.bean.CheatGroupBean;
import com.norvinor.library.bean.CheckBean;
import com.norvinor.library.netWork.EmptyCallback;
import com.norvinor.library.ui.adapter.CheatAdapter;
import com.norvinor.library.ui.pop.CheatEditDialog;
import com.norvinor.library.ui.pop.TextLinearListPop;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The page passes itself as the click listener, the adapter's cheat action listener, the share
 * result callback and the edit dialog's save listener, so most user actions come back through the
 * overridden methods below.
 */
public class PelroRelPager extends AbsLazyPage implements View.OnClickListener, CheatAdapter.OnCheatActionListener, ActivityResults.ResultCallback, CheatEditDialog.CheatSaveListener {

    /**
     * 操作模式
     */
    private static final int MODE_DEFAULT = 0;
    /**
     * These mode values are compared with operateMode and are also passed unchanged to
     * adapter.setMode. operateMode starts at 0, which is MODE_DEFAULT.
     */
    private static final int MODE_DELETE = 1;
    private static final int MODE_SHARE = 2;

    /**
     * Read again on every buildFilteredList call. Every edit triggers refreshList(false), which
     * re-filters the cached lists without reloading them.
     */
    private EditText keywordInput;
    private RecyclerView recyclerView;
    private CheatAdapter adapter;
    /**
     * Only visible while showType is 2, the custom list, because that is the only list whose
     * entries can be deleted or shared here.
     */
    private ViewGroup footerLayout;
    private TextView insertButton;
    private TextView selectAllButton;
    private TextView deleteButton;
    private TextView shareButton;
    private TextView cancelButton;
    private TextView filterStatusView;
    private TextView showTypeView;

    /**
     * 用户自定义金手指
     */
    private List customCheats;
    /**
     * 其他来源金手指（共享内容）
     */
    private List shareCheats;

    /**
     * Only added to the displayed list when showType is 0. The delete, share and reset paths only
     * walk customCheats, so entries from this list are never flagged or removed.
     */
    private List aiWuCheats;

    /**
     * Set once the three lists have been initialised. refreshList(false) reads the settings again
     * only while this is still false.
     */
    private boolean loaded;

    /**
     * 当前显示类型，默认 0=全部
     */
    private int showType = 0;
    /**
     * 当前操作模式，默认 0=普通状态
     */
    private int operateMode = 0;
    /**
     * 当前状态过滤，-1=全部
     */
    private int filterStatus = -1;

    /**
     * Keys are status values, with -1 meaning all. SparseArray keeps keys sorted in ascending
     * order, so the popup lists -1 first, and keyAt(position) turns a clicked row back into its
     * status.
     */
    private final SparseArray filterStatusNames = new SparseArray<>(4);
    /**
     * Keys 0, 1 and 2 mean all, shared and custom. Because the keys are consecutive from 0,
     * keyAt(position) equals the clicked row position.
     */
    private final SparseArray showTypeNames = new SparseArray<>(3);

    public PelroRelPager(Context context) {
        super(context);
    }

    @Override
    protected void createContentView(View view) {
        // bindViews must run first, because setupFilterOptions registers a listener on the adapter
        // that bindViews creates.
        bindViews(view);
        setupFilterOptions();
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        // The first time the page is shown it does a full reload, so the lists are read only once
        // the page becomes visible.
        refreshList(true);
    }

    @Override
    public boolean isLazyEnabled() {
        return true;
    }

    @Override
    public boolean isPageShown() {
        return false;
    }

    @Override
    public void onStateChanged(boolean isLandscape) {

    }

    @Override
    public void onResult(int resultCode, Intent data) {
        // Anything other than RESULT_OK, or an empty "cheat_codes" extra, means nothing was
        // shared, so no follow-up prompt is shown.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        ArrayList<ToShareCheatBean> cheatBeans = (ArrayList<ToShareCheatBean>) data.getSerializableExtra("cheat_codes");
        if (cheatBeans == null || cheatBeans.isEmpty()) {
            return;
        }

        // The tip is formatted with the number of shared entries. Confirming flags the matching
        // custom entries and deletes them through markSharedCheatsDeleted.
        DialogHelper.showTwoButtons(context, context.getString(StringResourceIds.emu_lib_share_cheat_success_tip, cheatBeans.size()),
                view -> markSharedCheatsDeleted(cheatBeans, view), null);
    }

    /**
     * 刷新列表
     */
    public void refreshList(boolean fullRefresh) {
        // A full refresh, or the first call, reads the lists from settings again. Other calls only
        // re-filter the lists already cached.
        if (fullRefresh || !loaded) {
            CheatDataBean dataBean = EmulatorSettings.getCheatData();
            // With no data bean the previous lists are kept. The null checks below then ensure
            // every later loop gets a list rather than null.
            if (null != dataBean) {
                customCheats = dataBean.getCustomPelroRel();
                shareCheats = dataBean.getSharePelroRel();
                aiWuCheats = dataBean.getAiWuPelroRel();
            }
            if (customCheats == null) {
                customCheats = new ArrayList();
            }
            if (shareCheats == null) {
                shareCheats = new ArrayList();
            }
            if (aiWuCheats == null) {
                aiWuCheats = new ArrayList();
            }
            loaded = true;
        }
        // Before bindViews has run there is no adapter yet. The lists are still cached so that a
        // later call can show them.
        if (null == adapter) {
            return;
        }
        adapter.setNewData(buildFilteredList());
    }

    /**
     * 根据当前类型+状态+关键字过滤后构造展示列表
     */
    private List buildFilteredList() {
        // A fresh list is built each time, so iterator.remove below never shrinks the cached
        // source lists. The group beans are shared with those lists, though, so setExpanded
        // changes the stored beans. Type 1 uses only shared entries and type 2 only custom ones;
        // any other value concatenates custom, shared and the third list in that order.
        List data = new ArrayList();
        if (showType == 1) {
            data.addAll(shareCheats);
        } else if (showType == 2) {
            data.addAll(customCheats);
        } else {
            data.addAll(customCheats);
            data.addAll(shareCheats);
            data.addAll(aiWuCheats);
        }

        String keyword = keywordInput.getText().toString();
        // With no keyword and no status filter, everything is returned collapsed.
        if (TextUtils.isEmpty(keyword) && filterStatus == -1) {
            for (CheatGroupBean group : (List<CheatGroupBean>)data) {
                group.setExpanded(false);
            }
            return data;
        }

        // Each group is collapsed first and then checked against the keyword and status in turn. A
        // group that fails either check is dropped from the copy.
        Iterator<CheatGroupBean> iterator = data.listIterator();
        while (iterator.hasNext()) {
            CheatGroupBean group = iterator.next();
            group.setExpanded(false);
            // 筛选关键字
            if (!TextUtils.isEmpty(keyword)) {
                // A group with children survives the keyword check if its own description or any
                // child's description contains the keyword. For example, keyword "HP" keeps a
                // group "Player" whose children are "Max HP" and "Money", because one child
                // matches. The match uses String.contains, so it is case-sensitive.
                if (group.haveChildren()) {
                    if (!group.getDesc().contains(keyword)) {
                        int count = 0;
                        for (CheatChildBean child : group.getChildren()) {
                            if (child.getDesc().contains(keyword)) {
                                count++;
                            }
                        }
                        if (count == 0) {
                            iterator.remove();
                            continue;
                        }
                    }
                } else if (!group.getDesc().contains(keyword)) {
                    iterator.remove();
                    continue;
                }
            }
            // 筛选状态
            if (filterStatus == -1) {
                continue;
            }
            // For a group with children only the children's statuses count, and all children are
            // counted, not only those that matched the keyword. The group survives if at least one
            // child has the chosen status.
            if (group.haveChildren()) {
                int count = 0;
                for (CheatChildBean child : group.getChildren()) {
                    if (child.getFilterStatus() == filterStatus) {
                        count++;
                    }
                }
                if (count == 0) {
                    iterator.remove();
                }
            } else {
                if (group.getFilterStatus() != filterStatus) {
                    iterator.remove();
                }
            }
        }
        return data;
    }

    /**
     * Builds the labels used by both popups and the status text.
     */
    private void setupFilterOptions() {
        showTypeNames.clear();
        showTypeNames.put(0, context.getString(StringResourceIds.emu_lib_all));
        showTypeNames.put(1, context.getString(StringResourceIds.emu_lib_cheat_share));
        showTypeNames.put(2, context.getString(StringResourceIds.emu_lib_cheat_custom));

        filterStatusNames.clear();
        filterStatusNames.put(-1, context.getString(StringResourceIds.emu_lib_all));
        filterStatusNames.put(CheatBaseBean.CHEAT_STATUS_UNKNOWN, context.getString(StringResourceIds.emu_lib_cheat_unknown));
        filterStatusNames.put(CheatBaseBean.CHEAT_STATUS_OK, context.getString(StringResourceIds.emu_lib_cheat_ok));
        filterStatusNames.put(CheatBaseBean.CHEAT_STATUS_NO, context.getString(StringResourceIds.emu_lib_cheat_no));

        // Without a cheat source, name clicks open no editor and the top action layout keeps its
        // visibility.
        if (EmulatorSettings.getCheatSource() != null) {
            if (EmulatorSettings.getCheatSource().isCheatSupported()) {
                // Name clicks lead to the edit dialog only when the cheat source reports that
                // cheats are supported.
                adapter.setOnItemChildClickListener((adapter, view, position) ->
                        PelroRelPager.this.onItemChildClick(adapter, view, position));
            }
            if (EmulatorSettings.getCheatSource().supportsCustom()) {
                //不显示顶部按钮
                ViewGroup actionTopLayout = (ViewGroup) findChildView(ViewResourceIds.layout_action_top);
                if (null != actionTopLayout){
                    actionTopLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindViews(View view) {
        keywordInput = view.findViewById(ViewResourceIds.et_filter_keyword);
        // Each text change re-filters straight away, with no reload from settings.
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshList(false);
            }
        });
        // The search action only hides the keyboard, because the watcher has already filtered.
        // Returning true consumes the action.
        keywordInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CommonUtils.hideKeyboard(v);
                return true;
            }
            return false;
        });

        showTypeView = view.findViewById(ViewResourceIds.tv_show_type);
        showTypeView.setCompoundDrawables(null, null,
                DrawableUtils.loadDrawableDimens(DrawableResourceIds.emu_lib_icon_arrow_down, Dimen.qb_px_13, Dimen.qb_px_9), null);
        showTypeView.setOnClickListener(this);

        filterStatusView = view.findViewById(ViewResourceIds.tv_filter_status);
        filterStatusView.setOnClickListener(this);

        insertButton = view.findViewById(ViewResourceIds.btn_insert);
        insertButton.setOnClickListener(this);

        recyclerView = view.findViewById(ViewResourceIds.rv);
        // With no item animator, notifyItemChanged redraws rows in place without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new FocusFixedLinearLayoutManager(context).setFocusFixed(true));
        adapter = new CheatAdapter();
        adapter.setOnCheatActionListener(this);
        // Shown by the adapter whenever the filtered list is empty, including when filters remove
        // every entry.
        View emptyView = View.inflate(context, EmuLibLayoutIds.emu_lib_view_empty, null);
        TextView emptyTipView = emptyView.findViewById(ViewResourceIds.tv_empty);
        emptyTipView.setText(StringResourceIds.emu_lib_empty_cheat);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RoundedGroupDecoration(context));

        footerLayout = view.findViewById(ViewResourceIds.layout_footer);

        selectAllButton = view.findViewById(ViewResourceIds.btn_select_all);
        selectAllButton.setOnClickListener(this);

        deleteButton = view.findViewById(ViewResourceIds.btn_delete);
        deleteButton.setOnClickListener(this);

        shareButton = view.findViewById(ViewResourceIds.btn_share);
        shareButton.setOnClickListener(this);

        cancelButton = view.findViewById(ViewResourceIds.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Only clicks on the name view open the editor. A group is edited with childPos -1. For a
     * child, the flat adapter position is mapped to its parent's position, and the child index is
     * found by indexOf in the parent's children list.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() != ViewResourceIds.tv_name) {
            return;
        }
        Object item = adapter.getItem(position);
        if (item instanceof CheatGroupBean) {
            showCheatEditDialog((CheatGroupBean) item, position, -1);
        } else if (item instanceof CheatChildBean) {
            int parentPos = this.adapter.getParentPositionInAll(position);
            CheatGroupBean parent = this.adapter.getGroupAt(parentPos);
            showCheatEditDialog(parent, parentPos, parent.getChildren().indexOf(item));
        }
    }

    /**
     * Works only through flags. For a shared entry with children, every custom group whose
     * description equals the shared title has each of its children flagged where both code and
     * description match a shared child. For a single shared entry, every top-level custom group
     * with matching code and description is flagged. removeSelectedCheats then does the actual
     * removal.
     */
    private void markSharedCheatsDeleted(ArrayList cheatBeans, View view) {
        try {
            for (int i = 0; i < cheatBeans.size(); i++) {
                ToShareCheatBean sharedBean = (ToShareCheatBean) cheatBeans.get(i);
                List<ToShareCheatBean> children = sharedBean.getChildList();
                if (null != children && !children.isEmpty()) {
                    for (ToShareCheatBean sharedChild : children) {
                        // Runs once per shared child across all custom groups. Matching on title
                        // means every custom group with that title is searched.
                        for (CheatGroupBean group : (List<CheatGroupBean>)customCheats) {
                            if (TextUtils.equals(group.getDesc(), sharedBean.getTitle())) {
                                // 父金手指；
                                // 切换到子金手指集合；
                                if (group.haveChildren()) {
                                    Iterator<CheatChildBean> iterator = group.getChildren().iterator();
                                    while (iterator.hasNext()) {
                                        CheatChildBean child = iterator.next();
                                        if (TextUtils.equals(child.getCheatCode(), sharedChild.getCode())
                                                && TextUtils.equals(child.getDesc(), sharedChild.getTitle())) {
                                            child.setDeleteSelected(true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // 单金手指；
                    Iterator<CheatGroupBean> iterator = customCheats.iterator();
                    // Single shared entries are compared with every top-level custom group, using
                    // both code and description.
                    while (iterator.hasNext()) {
                        CheatGroupBean group = iterator.next();
                        if (TextUtils.equals(sharedBean.getCode(), group.getCheatCode())
                                && TextUtils.equals(sharedBean.getTitle(), group.getDesc())) {
                            group.setDeleteSelected(true);
                        }
                    }
                }
            }
            // Removal persists the change and refreshes the list. Switching back to default mode
            // then resets the adapter mode and the footer buttons.
            removeSelectedCheats();
            setOperateMode(MODE_DEFAULT);
            ToastUtil.showToast(StringResourceIds.emu_lib_share_cheat_delete_success_tip);
        } catch (Exception e) {
            e.printStackTrace();
            resetSelection();
        }
    }

    /**
     * Removes everything marked once the user confirms; nothing happens if EmulatorSettings has no cheat
     * source.
     */
    private void confirmDelete(View view) {
        if (EmulatorSettings.getCheatSource() != null) {
            // 删除集合内金手指；
            removeSelectedCheats();
            // Switching back to default mode after removal resets the adapter mode and the footer
            // buttons.
            setOperateMode(MODE_DEFAULT);
        }
    }

    /**
     * 移除删除集合内金手指；
     */
    private synchronized void removeSelectedCheats() {
        // Relies on EmulatorSettings.getCheatSource() being non-null. The remove map is keyed by
        // each group's index before removal. A value of null means a whole single entry was
        // removed; a list holds the pre-removal indices of removed children. Example: [A selected,
        // B with b0, b1, b2 where b1 is selected, C] gives {0=null, 1=[1]}.
        if(customCheats==null){
            return;
        }
        Iterator<CheatGroupBean> iterator = customCheats.iterator();
        LinkedHashMap<Integer, List<Integer>> remove = new LinkedHashMap<>();
        // Becomes true when any removed entry was enabled, so the cheat source is told that the
        // checked set changed.
        boolean reloadMod = false;
        int index = 0;
        while (iterator.hasNext()) {
            CheatGroupBean current = iterator.next();
            if (current.haveChildren()) {
                Iterator<CheatChildBean> childIterator = current.getChildren().iterator();
                int childIndex = 0;
                List<Integer> group = new ArrayList<>();
                while (childIterator.hasNext()) {
                    CheatChildBean currentChild = childIterator.next();
                    if (currentChild.isDeleteSelected()) {
                        if (currentChild.isEnable()) {
                            reloadMod = true;
                        }
                        childIterator.remove();
                        group.add(childIndex);
                    }
                    // The index is incremented for removed children as well, so the recorded
                    // indices refer to positions before removal.
                    childIndex++;
                }
                if (!group.isEmpty()) {
                    remove.put(index, group);
                    // A group left with no children is removed entirely. A group left with one
                    // child is turned into a single entry that takes that child's description,
                    // code and enabled state.
                    int remaining = current.getChildren().size();
                    if (remaining == 0) {
                        iterator.remove();
                    } else if (remaining == 1) {
                        // 切换到单金手指；
                        CheatChildBean lastChild = current.getChildren().get(0);
                        current.change2SingleCheat(lastChild.getDesc(), lastChild.getCheatCode(), lastChild.isEnable());
                    }
                }
            } else {
                if (current.isDeleteSelected()) {
                    if (current.isEnable()) {
                        reloadMod = true;
                    }
                    iterator.remove();
                    remove.put(index, null);
                }
            }
            // Also incremented for removed groups, keeping the map keys at their original
            // positions.
            index++;
        }
        LogUtils.logDebugTag("删除金手指", remove.toString());
        EmulatorSettings.getCheatSource().saveCheatOrder(remove);
        if (reloadMod) {
            EmulatorSettings.getCheatSource().onCheatCheckedChanged(true);
        }

        // Re-filters using the cached list, which was just changed in place, without reading the
        // settings again.
        refreshList(false);

        // The data bean is read again, its enabled cheats are computed and applied, and then both
        // the whole bean and its custom list are saved as JSON under the cheat source's keys.
        CheatDataBean dataBean = EmulatorSettings.getCheatData();
        String content = EmulatorSettings.getCheatSource().getEnabledCheats(dataBean);
        EmulatorSettings.getCheatSource().applyCheats(content, dataBean);

        String cheats = JSON.toJSONString(dataBean);
        EmulatorSettings.getCheatSource().saveCheatData(EmulatorSettings.getCheatSource().getCheatDataKey(), cheats);

        String customList = JSON.toJSONString(dataBean.getCustomPelroRel());
        EmulatorSettings.getCheatSource().saveCustomCheatData(EmulatorSettings.getCheatSource().getCustomCheatKey(), customList);
    }

    /**
     * Clears the delete and share flags on every custom group and child and returns to default
     * mode. When the page is not in touch mode, focus moves to the show-type view so key
     * navigation still has a target.
     */
    private void resetSelection() {
        setOperateMode(MODE_DEFAULT);
        for (CheatGroupBean current : (List<CheatGroupBean>)customCheats) {
            current.setDeleteSelected(false);
            current.setShareSelected(false);
            if (current.haveChildren()) {
                for (CheatChildBean currentChild : current.getChildren()) {
                    currentChild.setDeleteSelected(false);
                    currentChild.setShareSelected(false);
                }
            }
        }
        if (!isTouchInteractive()) {
            showTypeView.requestFocus();
        }
    }

    /**
     * Works in two steps. The first press enters delete mode if there are custom entries. A second
     * press opens the confirmation only if something is flagged. For a group with children only
     * the children's flags count, not the group's own flag.
     */
    private void onDeleteClick() {
        if (operateMode == MODE_DELETE) {
            for (CheatGroupBean current : (List<CheatGroupBean>)customCheats) {
                if (current.haveChildren()) {
                    for (CheatChildBean currentChild : current.getChildren()) {
                        if (currentChild.isDeleteSelected()) {
                            showDeleteConfirm();
                            return;
                        }
                    }
                } else {
                    if (current.isDeleteSelected()) {
                        showDeleteConfirm();
                        return;
                    }
                }
            }
            ToastUtil.showToast(StringResourceIds.emu_lib_delete_cheat_empty);
        } else {
            if (customCheats == null || customCheats.isEmpty()) {
                ToastUtil.showToast(StringResourceIds.emu_lib_delete_cheat_no_item);
                return;
            }
            setOperateMode(MODE_DELETE);
        }
    }

    /**
     * Does nothing in default mode. Otherwise it sets the flag for the current mode on every
     * custom group and child, then redraws all rows.
     */
    private void selectAll() {
        if (operateMode == MODE_DELETE || operateMode == MODE_SHARE) {
            for (CheatGroupBean current : (List<CheatGroupBean>)customCheats) {
                if (operateMode == MODE_DELETE) {
                    current.setDeleteSelected(true);
                } else {
                    current.setShareSelected(true);
                }
                if (current.haveChildren()) {
                    for (CheatChildBean currentChild : current.getChildren()) {
                        if (operateMode == MODE_DELETE) {
                            currentChild.setDeleteSelected(true);
                        } else {
                            currentChild.setShareSelected(true);
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Works in two steps like delete. In share mode, a group is added to the snapshot once as a
     * whole object, including its unselected children, as soon as one child is flagged.
     * ShareLauncher receives this page as the callback, so the outcome arrives in onResult.
     */
    private void onShareClick() {
        if (operateMode == MODE_SHARE) {
            List snapshot = new ArrayList();
            for (CheatGroupBean current : (List<CheatGroupBean>)customCheats) {
                if (current.haveChildren()) {
                    for (CheatChildBean currentChild : current.getChildren()) {
                        if (currentChild.isShareSelected()) {
                            snapshot.add(current);
                            break;
                        }
                    }
                } else {
                    if (current.isShareSelected()) {
                        snapshot.add(current);
                    }
                }
            }
            if (snapshot.isEmpty()) {
                ToastUtil.showToast(StringResourceIds.emu_lib_share_cheat_empty);
                return;
            }
            ShareLauncher.shareCheats(snapshot, this);
        } else {
            if (customCheats == null || customCheats.isEmpty()) {
                ToastUtil.showToast(StringResourceIds.emu_lib_share_cheat_no_item);
                return;
            }
            setOperateMode(MODE_SHARE);
        }
    }

    /**
     * The insert button is hidden with INVISIBLE rather than GONE for the shared list, so it keeps
     * its space. The footer appears only for the custom list. Delete and share modes each show
     * their commit button together with cancel and select-all; default mode shows both entry
     * buttons.
     */
    private void updateActionButtons() {
        insertButton.setVisibility(showType != 1 ? View.VISIBLE : View.INVISIBLE);
        if (showType == 2) {
            if (operateMode == MODE_SHARE) {
                deleteButton.setVisibility(View.GONE);
                shareButton.setText(StringResourceIds.emu_lib_share_cheat_commit);
                shareButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.VISIBLE);
            } else if (operateMode == MODE_DELETE) {
                shareButton.setVisibility(View.GONE);
                deleteButton.setText(StringResourceIds.emu_lib_delete_cheat);
                deleteButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setText(StringResourceIds.emu_lib_delete);
                deleteButton.setVisibility(View.VISIBLE);
                shareButton.setText(StringResourceIds.emu_lib_share_cheat);
                shareButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                selectAllButton.setVisibility(View.GONE);
            }
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With no status filter the view shows the generic filter label rather than the name mapped to
     * -1.
     */
    private void updateFilterStatusText() {
        if (filterStatusView != null) {
            if (filterStatus == -1) {
                filterStatusView.setText(StringResourceIds.emu_lib_filter);
            } else {
                filterStatusView.setText((CharSequence)filterStatusNames.get(filterStatus));
            }
        }
    }

    private void updateShowTypeText() {
        if (showTypeView == null) {
            return;
        }
        showTypeView.setText((CharSequence)showTypeNames.get(showType));
    }

    /**
     * Setting the same value does nothing, so re-picking the current status in the popup avoids a
     * refresh.
     */
    private void setFilterStatus(int value) {
        if (filterStatus == value) {
            return;
        }
        filterStatus = value;
        updateFilterStatusText();
        refreshList(false);
    }

    /**
     * The tip is shown only on a real change, with a label for the new mode inserted. The adapter
     * mode and buttons are updated on every call, so calling with the current mode still refreshes
     * the footer.
     */
    private void setOperateMode(int value) {
        if (operateMode != value) {
            String text = "使用";
            switch (value) {
                case MODE_DELETE:
                    text = "删除";
                    break;
                case MODE_SHARE:
                    text = "分享";
                    break;
            }
            ToastUtil.showText(App.getContext().getString(StringResourceIds.emu_lib_changed_cheat_mode_tip, text));
        }
        operateMode = value;
        if (adapter != null) {
            adapter.setMode(value);
        }
        updateActionButtons();
    }

    /**
     * Setting the same type does nothing. Otherwise the label and list are refreshed first, and
     * then the footer is either reset or updated, depending on the mode.
     */
    private void setShowType(int value) {
        if (showType == value) {
            return;
        }
        showType = value;
        updateShowTypeText();
        refreshList(false);
        // 只在自定义列表可多选，其他切换到其他类型恢复默认；
        if (value != 2 && operateMode != MODE_DEFAULT) {
            resetSelection();
        } else {
            updateActionButtons();
        }
    }

    /**
     * The positive button runs confirmDelete; the negative one leaves the flags in place.
     */
    private void showDeleteConfirm() {
        DialogHelper.showResIdWithTwoButtons(context, StringResourceIds.emu_lib_delete_cheat_tip, view -> confirmDelete(view), null);
    }

    /**
     * Records the validity in ArchiveRepository and sets the bean to OK or NO. It then redraws the
     * row and, when not in touch mode, puts focus back on the status icon. Finally it reports the
     * cheat id and validity in a GET request whose response is ignored through EmptyCallback.
     */
    @Override
    public void onCheatStatusAction(CheatBaseBean cheatBean, boolean enable, int position) {
        ArchiveRepository.getInstance().setCheatValid(cheatBean.getCheatId(), enable);
        cheatBean.setStatus(enable ? CheatBaseBean.CHEAT_STATUS_OK : CheatBaseBean.CHEAT_STATUS_NO);
        if (adapter != null) {
            adapter.notifyItemChanged(position);
            if (!isTouchInteractive()) {
                adapter.requestItemChildFocus(position, ViewResourceIds.iv_status);
            }
        }
        GetRequest client = EmuHttpClient.get("https://service.example/Count.aspx", "PelroRelPager");
        client.params("Act", "Eval_EmuCheat")
                .params("Id", cheatBean.getCheatId())
                .params("isValid", enable)
                .execute(new EmptyCallback<>());
    }

    /**
     * Flags the clicked bean for sharing, and all its children when it is a group, then switches
     * to the custom list in share mode. setShowType comes first because it re-filters, and
     * filtering collapses every group. The expand must come after that refresh. Focus goes to the
     * group's checkbox for a group, or to the child's checkbox for a child.
     */
    @Override
    public void onCheatItemClick(CheatBaseBean bean, int parentPos, int childPos) {
        bean.setShareSelected(true);
        boolean isGroup = bean instanceof CheatGroupBean;
        if (isGroup) {
            CheatGroupBean group = (CheatGroupBean) bean;
            if (group.haveChildren()) {
                for (CheatChildBean child : group.getChildren()) {
                    child.setShareSelected(true);
                }
            }
        }
        setShowType(2);
        setOperateMode(MODE_SHARE);
        adapter.expand(parentPos);
        if (!isTouchInteractive()) {
            adapter.requestItemChildFocus(isGroup ? parentPos : childPos, ViewResourceIds.cb);
        }
    }

    /**
     * When refreshEmulator is true the lists are reloaded from settings. Filtering collapses all
     * groups, so the edited group is expanded again when a position is given.
     */
    @Override
    public void onCheatSaved(boolean refreshEmulator, int parentPos) {
        refreshList(refreshEmulator);
        if (parentPos >= 0) {
            adapter.expand(parentPos);
        }
    }

    /**
     * Dispatches purely by view id; clicks from any other id are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.tv_show_type) {
            showShowTypePopup(v);
        } else if (v.getId() == ViewResourceIds.btn_insert) {
            showInsertDialog(false);
        } else if (v.getId() == ViewResourceIds.btn_delete) {
            onDeleteClick();
        } else if (v.getId() == ViewResourceIds.btn_share) {
            onShareClick();
        } else if (v.getId() == ViewResourceIds.btn_cancel) {
            resetSelection();
        } else if (v.getId() == ViewResourceIds.btn_select_all) {
            selectAll();
        } else if (v.getId() == ViewResourceIds.tv_filter_status) {
            showFilterStatusPopup(v);
        }
    }

    /**
     * This page is passed as the save listener, so saving in the dialog comes back through
     * onCheatSaved.
     */
    public void showInsertDialog(boolean createGroup) {
        CheatEditDialog dialog = new CheatEditDialog(context, this, createGroup);
        dialog.show();
    }

    /**
     * A childPos of -1 means the group itself is being edited.
     */
    private void showCheatEditDialog(CheatGroupBean group, int parentPos, int childPos) {
        CheatEditDialog dialog = new CheatEditDialog(context, this, group, parentPos, childPos);
        dialog.show();
    }

    /**
     * Rows are built from filterStatusNames in key order, and the current status is shown as
     * checked. A click maps the row back to a status through keyAt. onShow focuses the current
     * row; indexOfKey is negative for a missing key, so nothing is focused then.
     */
    private void showFilterStatusPopup(View anchor) {
        TextLinearListPop popup = new TextLinearListPop(anchor) {

            private void onPopItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                setFilterStatus(filterStatusNames.keyAt(position));
            }

            @Override
            protected List createData() {
                List data = new ArrayList();
                for (int i = 0; i < filterStatusNames.size(); i++) {
                    int value = filterStatusNames.keyAt(i);
                    CheckBean item = new CheckBean((String)filterStatusNames.get(value));
                    item.setChecked(filterStatus == value);
                    data.add(item);
                }
                return data;
            }

            @Override
            protected void bindListItem(TextLinearListPop.ListViewHolder viewHolder, Object data) {
                bindCheckItem(viewHolder, (CheckBean)data);
            }

            protected void bindCheckItem(TextLinearListPop.ListViewHolder viewHolder, CheckBean item) {
                viewHolder.titleView.setText((CharSequence)item.getData());
                viewHolder.currentIcon.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onShow() {
                super.onShow();
                int index = filterStatusNames.indexOfKey(filterStatus);
                if (index >= 0) {
                    focusItem(index);
                }
            }

            @Override
            protected void onViewCreated(View contentView) {
                super.onViewCreated(contentView);
                adapter.setOnItemClickListener((adapter, view, position) -> onPopItemClick(adapter, view, position));
            }
        };
        // The popup opens below the anchor with a width taken from a dimension resource.
        popup.setPopupGravity(Gravity.BOTTOM).setWidth(context.getResources().getDimensionPixelOffset(Dimen.qb_px_159)).setOffsetRes(Dimen.qb_px_15).show();
    }

    /**
     * Same pattern as the status popup, driven by showTypeNames and showType. Here the popup width
     * matches the anchor view.
     */
    private void showShowTypePopup(View anchor) {
        TextLinearListPop popup = new TextLinearListPop(anchor) {

            private void onPopItemClick(BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                setShowType(showTypeNames.keyAt(position));
            }

            @Override
            protected List createData() {
                List data = new ArrayList();
                for (int i = 0; i < showTypeNames.size(); i++) {
                    int value = showTypeNames.keyAt(i);
                    CheckBean item = new CheckBean((String)showTypeNames.get(value));
                    item.setChecked(showType == value);
                    data.add(item);
                }
                return data;
            }

            @Override
            protected void bindListItem(TextLinearListPop.ListViewHolder viewHolder, Object data) {
                bindCheckItem(viewHolder, (CheckBean)data);
            }

            protected void bindCheckItem(TextLinearListPop.ListViewHolder viewHolder, CheckBean item) {
                viewHolder.titleView.setText((CharSequence)item.getData());
                viewHolder.currentIcon.setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onShow() {
                super.onShow();
                int index = showTypeNames.indexOfKey(showType);
                if (index >= 0) {
                    focusItem(index);
                }
            }

            @Override
            protected void onViewCreated(View contentView) {
                super.onViewCreated(contentView);
                adapter.setOnItemClickListener((adapter, view, position) -> onPopItemClick(adapter, view, position));
            }
        };
        popup.setPopupGravity(144).setWidth(anchor.getWidth()).setOffsetRes(Dimen.qb_px_15).show();
    }

    @Override
    public int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_pager_cheat_list;
    }
}
