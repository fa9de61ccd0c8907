/*
 * Shows one stored gamepad config as tabs and key rows, and rewrites it on each edit.
 * createContentView loads the config's map into keyMap, builds both lists and opens the first tab.
 * showPage pairs the mapper's key names and codes into rows. A row click opens KeyCodeInputDialog,
 * whose result returns through onResult; that method edits keyMap, saves it under configId and
 * reselects the config in the mapper. Each row reads its binding from keyMap through findBinding,
 * so every list refresh reflects the map.
 */
package app.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.Dimen;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.GamePadKeyMapper;
import com.norvinor.library.abs.ui.AbsPagerItem;
import com.norvinor.library.abs.ui.adapter.BaseCheckQuickAdapter;
import com.norvinor.library.abs.ui.adapter.BaseSingleFocusAdapter;
import com.norvinor.library.bean.GamePadMapperConfig;
import com.norvinor.library.ui.pop.KeyCodeInputDialog;
import com.norvinor.library.ui.widget.layoutmanager.FocusFixedLinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.decoration.DividerDecoration;
import app.util.HandleConfigStore;
import app.util.ToastUtil;

/**
 * Edits one gamepad mapping config: a tab per player (and one for the shortcuts), a row per
 * emulator key showing the gamepad input bound to it. Picking a row asks for the input; the
 * binding is stored at once and the mapper reloads it.
 */
public class GamePadMapperSettingPager extends AbsPagerItem implements View.OnClickListener, KeyCodeInputDialog.OnInputResultListener {
    private final int configId;
    /**
     * Input code (a key code, "96&97" for a combo, or an axis) to the emulator key it presses.
     */
    private HashMap<String, Integer> keyMap;
    private TabAdapter tabAdapter;
    private KeyAdapter keyAdapter;

    public GamePadMapperSettingPager(Context context, int configId) {
        super(context);
        this.configId = configId;
    }

    @Override
    protected void createContentView(View contentView) {
        GamePadMapperConfig config = HandleConfigStore.getInstance().loadConfig(configId);
        // Works on the map held by the loaded config. With no config or no map it starts empty, so
        // the lookups below never meet a null map.
        keyMap = config != null && config.keyMap != null ? config.keyMap : new HashMap<>();
        contentView.findViewById(ViewResourceIds.iv_back).setOnClickListener(this);
        ((TextView) contentView.findViewById(ViewResourceIds.tv_title)).setText(new GamePadMapperConfig(configId).getName());

        RecyclerView tabList = contentView.findViewById(ViewResourceIds.rv_title);
        tabList.setLayoutManager(new FocusFixedLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // No item animator, so rebinding a row after a check or binding change redraws it in place
        // without a fade.
        tabList.setItemAnimator(null);
        tabAdapter = new TabAdapter(new ArrayList<String>(GamePadKeyMapper.getInstance().getPlayerNames()));
        tabAdapter.setSingleChoice(true);
        // Checking a tab in single-choice mode changes the checked set; redrawing that position
        // lets convert update its selected state.
        tabAdapter.setOnCheckChangeListener((position, check, fromUser) -> tabAdapter.notifyItemChanged(position));
        tabAdapter.setOnItemClickListener((adapter, view, position) -> showPage(position));
        tabList.setAdapter(tabAdapter);

        RecyclerView keyList = contentView.findViewById(ViewResourceIds.rv);
        keyList.setLayoutManager(new FocusFixedLinearLayoutManager(context).setFocusFixed(true));
        keyList.setItemAnimator(null);
        keyList.addItemDecoration(new DividerDecoration(1, context.getResources().getDimensionPixelOffset(Dimen.qb_px_1),
                context.getResources().getColor(com.norvinor.ColorRes.color_18253D)));
        keyAdapter = new KeyAdapter();
        keyAdapter.setOnItemClickListener(this::onKeyClick);
        keyList.setAdapter(keyAdapter);
        // Opens the first tab, which also marks it checked.
        showPage(0);
    }

    private void showPage(int page) {
        tabAdapter.setChecked(page, true);
        List<String> names = GamePadKeyMapper.getInstance().getPageKeys(page);
        List<Integer> codes = GamePadKeyMapper.getInstance().getPageKeyCodes(page);
        List<Pair<String, Integer>> rows = new ArrayList<>(names.size());
        // Rows pair names and codes by index and stop at the shorter list; 12 names with 11 codes
        // give 11 rows.
        for (int i = 0; i < names.size() && i < codes.size(); i++) {
            rows.add(new Pair<>(names.get(i), codes.get(i)));
        }
        keyAdapter.setNewData(rows);
    }

    /**
     * The input bound to an emulator key, or null when none is.
     */
    private String findBinding(int keyCode) {
        // A linear scan of the whole map. If two inputs point at the same key, HashMap order
        // decides which is returned; onResult keeps at most one per key.
        for (Map.Entry<String, Integer> entry : keyMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue() == keyCode) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The dialog gets the row's name, its emulator key code as the target and the current binding,
     * with the row position as the request code.
     */
    private void onKeyClick(BaseQuickAdapter adapter, View view, int position) {
        Pair<String, Integer> row = keyAdapter.getItem(position);
        if (row == null) {
            return;
        }
        // Shortcut actions take a key combo, which needs a confirm; a plain key is taken at once.
        new KeyCodeInputDialog(context, this, GamePadKeyMapper.isShortcutKey(row.second), false,
                row.first, row.second, findBinding(row.second), position).show();
    }

    /**
     * An empty code clears the key's binding. An input already bound to another key is moved to
     * this one, with a tip.
     */
    @Override
    public void onResult(Integer targetKey, String resultCode, int requestCode) {
        // First drops every input bound to the target key, so each emulator key ends with at most
        // one input and an empty result simply clears it.
        for (Iterator<Map.Entry<String, Integer>> iterator = keyMap.entrySet().iterator(); iterator.hasNext(); ) {
            if (targetKey.equals(iterator.next().getValue())) {
                iterator.remove();
            }
        }
        if (!TextUtils.isEmpty(resultCode)) {
            // put returns the key the input pressed before; a different key means the input was
            // moved. Example: input 96 on key 1 is assigned to key 2, so key 2's entries are
            // removed, put returns 1 and the tip shows.
            Integer previous = keyMap.put(resultCode, targetKey);
            if (previous != null && !previous.equals(targetKey)) {
                ToastUtil.showToast(StringResourceIds.emu_lib_mapper_repeat_tip);
            }
        }
        // Every result is written at once; there is no separate save step.
        HandleConfigStore.getInstance().saveConfig(configId, keyMap);
        GamePadKeyMapper.getInstance().selectHandle(configId);
        // A full refresh, since both the edited row and the row that lost the input may change.
        keyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.iv_back) {
            dismissPager();
        }
    }

    @Override
    public void onStateChanged(boolean isLandscape) {
    }

    @Override
    public boolean isPageShown() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_pager_game_pad_mapper_edit;
    }

    private static class TabAdapter extends BaseCheckQuickAdapter<String, BaseViewHolder> {
        TabAdapter(List<String> data) {
            super(EmuLibLayoutIds.emu_lib_item_settings_tab, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(ViewResourceIds.tv_tab_item, item);
            helper.getView(ViewResourceIds.tv_tab_item).setSelected(getCheckedPositions().contains(helper.getAdapterPosition()));
        }
    }

    /**
     * An inner class rather than a static one, because convert reads the outer keyMap through
     * findBinding. It holds no data until showPage fills it.
     */
    private class KeyAdapter extends BaseSingleFocusAdapter<Pair<String, Integer>, BaseViewHolder> {
        KeyAdapter() {
            super(EmuLibLayoutIds.emu_lib_item_game_pad_mapper, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Pair<String, Integer> item) {
            helper.setText(ViewResourceIds.tv_name, item.first)
                    .setText(ViewResourceIds.tv_value, GamePadKeyMapper.describeMapping(findBinding(item.second)));
        }
    }
}
