/*
 * Binds single-choice setting rows and lets the user pick a value from a popup list. bindSelect
 * shows the chosen entry's text, or the bean's default display value when nothing is selected.
 * When the bean asks for custom handling, a click goes to the adapter's item click listener.
 * Otherwise it opens a TextLinearListPop built from the bean's entries, with a check mark on the
 * current index. Choosing an entry closes the popup, stores the index unless the bean has no
 * selected item, refreshes the row and notifies the select listener.
 */
package settings.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvinor.Dimen;
import com.norvinor.library.bean.CheckBean;
import com.norvinor.library.bean.setting.SelectSettingBean;
import com.norvinor.library.ui.adapter.SettingMultipleTypeAdapter;
import com.norvinor.library.ui.pop.TextLinearListPop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.ArrayList;
import java.util.List;

public class SelectSettingProvider extends BaseItemProvider {

    private final SettingMultipleTypeAdapter adapter;

    public SelectSettingProvider(SettingMultipleTypeAdapter adapter) {
        this.adapter = adapter;
    }

    private void showSelectPopup(View anchorView, SelectSettingBean data, int itemPosition) {
        new TextLinearListPop(anchorView) {
            private void focusSelected(int selectedPosition) {
                focusItem(selectedPosition);
            }

            private void onItemSelected(SelectSettingBean settingBean, int itemPosition, BaseQuickAdapter adapter, View view, int position) {
                dismiss();
                // Beans with no selected item never keep an index, so the popup works as a plain
                // action list while the listener still receives the choice.
                if (!settingBean.isNoSelectedItem()) {
                    settingBean.setSelectItemIndex(position);
                    SelectSettingProvider.this.adapter.notifyItemChanged(itemPosition);
                }
                if (SelectSettingProvider.this.adapter.getSelectListener() != null) {
                    SelectSettingProvider.this.adapter.getSelectListener().onSelected(itemPosition, position);
                }
            }

            @Override
            protected List createData() {
                List<SelectSettingBean.SelectSettingDataEntity> settingDatas = data.getData();
                // Creates one CheckBean per entry in the same order, so a popup position equals
                // the entry index. Only the entry at getSelectItemIndex is checked, and none is
                // checked when that index is negative.
                List<CheckBean> checkBeans = new ArrayList<>(settingDatas.size());
                for (int i = 0; i < settingDatas.size(); i++) {
                    SelectSettingBean.SelectSettingDataEntity itemData = settingDatas.get(i);
                    CheckBean bean = new CheckBean(itemData.getText()).setChecked(i == data.getSelectItemIndex());
                    checkBeans.add(bean);
                }
                return checkBeans;
            }

            @Override
            protected void bindListItem(ListViewHolder listViewHolder, Object item) {
                bindCheckBean(listViewHolder, (CheckBean) item);
            }

            protected void bindCheckBean(ListViewHolder listViewHolder, CheckBean checkBean) {
                listViewHolder.titleView.setText((CharSequence) checkBean.getData());
                // Only the checked entry shows the current-item icon.
                listViewHolder.currentIcon.setVisibility(checkBean.isChecked() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onShow() {
                super.onShow();
                int selectedPosition = data.getSelectItemIndex();
                // A negative index means nothing is selected, so the list is neither scrolled nor
                // focused. Focusing is posted so it runs after the scroll request is processed.
                if (selectedPosition >= 0) {
                    list.scrollToPosition(selectedPosition);
                    list.post(() -> focusSelected(selectedPosition));
                }
            }

            @Override
            protected void onViewCreated(View view) {
                super.onViewCreated(view);
                // Clicks are wired once the popup's view exists, passing the bean and row position
                // captured when the popup was opened.
                adapter.setOnItemClickListener((quickAdapter, itemView, position) -> onItemSelected(data, itemPosition, quickAdapter, itemView, position));
            }
        }.setPopupGravity(272)
                .setWidth(Math.max(anchorView.getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_180),
                        anchorView.getWidth() + anchorView.getContext().getResources().getDimensionPixelOffset(Dimen.qb_px_100)))
                .setOffsetRes(Dimen.qb_px_15)
                .show();
    }

    public void bindSelect(BaseViewHolder helper, SelectSettingBean<?> data, int itemPosition) {
        // A non-negative index must be within getData(): index 2 shows the third entry's text, and
        // -1 shows getDefaultCurrentValueForShow().
        helper.setText(com.norvinor.ViewResourceIds.tv_title, data.getTitle())
                .setText(com.norvinor.ViewResourceIds.tv_current, data.getSelectItemIndex() >= 0 ?
                        data.getData().get(data.getSelectItemIndex()).getText() : data.getDefaultCurrentValueForShow());
        TextView summaryView = helper.getView(com.norvinor.ViewResourceIds.tv_summary);
        if (TextUtils.isEmpty(data.getSummary())) {
            summaryView.setVisibility(View.GONE);
        } else {
            summaryView.setText(data.getSummary());
            summaryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int itemPosition) {
        bindSelect(helper, (SelectSettingBean) data, itemPosition);
    }

    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public int layout() {
        return com.norvinor.EmuLibLayoutIds.emu_lib_item_setting_type_text;
    }

    public void onSelectClick(BaseViewHolder helper, SelectSettingBean data, int itemPosition) {
        super.onClick(helper, data, itemPosition);
        // With custom handling the popup is skipped, and the listener receives the right-hand area
        // as its view.
        if (data.isCustomResolveSelectEvent()) {
            if (adapter != null && adapter.getItemClickListener() != null) {
                adapter.getItemClickListener().onItemClick(adapter, helper.getView(com.norvinor.ViewResourceIds.layout_right), itemPosition);
            }
        } else {
            View anchorView = helper.getView(com.norvinor.ViewResourceIds.layout_right);
            showSelectPopup(anchorView, data, itemPosition);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, Object data, int itemPosition) {
        onSelectClick(helper, (SelectSettingBean) data, itemPosition);
    }
}
