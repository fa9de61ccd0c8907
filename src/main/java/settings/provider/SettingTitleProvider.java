/*
 * Binds type-3 text rows from a TextSettingBean: the title, the current value, and a summary and
 * arrow whose flags come from the bean. This provider holds no adapter. On a tap it finds the
 * adapter through the row's parent RecyclerView and passes the adapter, the row view and the
 * position to that adapter's item click listener.
 */
package settings.provider;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvinor.library.bean.setting.TextSettingBean;
import com.norvinor.library.ui.adapter.SettingMultipleTypeAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * Provider for view type 3 (TextSettingBean rows): a title with its value or an arrow. A tap goes
 * to the adapter's item click listener.
 */
public class SettingTitleProvider extends BaseItemProvider {

    public void bindText(BaseViewHolder helper, TextSettingBean data) {
        // The summary's flag is true exactly when its text is non-empty, and the arrow's flag is
        // isShowArrow as it stands.
        helper.setText(com.norvinor.ViewResourceIds.tv_title, data.getTitle())
                .setText(com.norvinor.ViewResourceIds.tv_current, data.getCurrentText())
                .setGone(com.norvinor.ViewResourceIds.tv_summary, !TextUtils.isEmpty(data.getSummary()))
                .setText(com.norvinor.ViewResourceIds.tv_summary, data.getSummary())
                .setGone(com.norvinor.ViewResourceIds.iv_arrow, data.isShowArrow());
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int itemPosition) {
        bindText(helper, (TextSettingBean) data);
    }

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return com.norvinor.EmuLibLayoutIds.emu_lib_item_setting_type_text;
    }

    @Override
    public void onClick(BaseViewHolder helper, Object data, int itemPosition) {
        // The adapter is found through the row view's parent at tap time, which is why no adapter
        // is kept as a field.
        View parent = (View) helper.itemView.getParent();
        // A row with no parent, or whose parent is not a RecyclerView, drops the tap.
        if (!(parent instanceof RecyclerView)) {
            return;
        }
        SettingMultipleTypeAdapter adapter = (SettingMultipleTypeAdapter) ((RecyclerView) parent).getAdapter();
        // Nothing is forwarded when the adapter or its item click listener is null.
        if (adapter != null && adapter.getItemClickListener() != null) {
            adapter.getItemClickListener().onItemClick(adapter, helper.itemView, itemPosition);
        }
    }
}
