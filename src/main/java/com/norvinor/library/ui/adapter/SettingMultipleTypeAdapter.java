/*
 * Drives a RecyclerView settings list in which each entity's getItemType selects a row provider,
 * and those providers are registered in registerItemProvider. Most providers get this adapter so
 * they can read the switch, value, select and item-click listeners through the getters. When a
 * holder is created, its view is tagged with its item type, and SettingViewHolder reads that tag
 * to decide whether the row takes clicks. bindClick then wires the base adapter's click handling
 * only for those rows.
 */
package com.norvinor.library.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.norvinor.ViewResourceIds;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import settings.provider.ColorSettingProvider;
import settings.provider.EditTextSettingProvider;
import settings.provider.SeekBarSettingProvider;
import settings.provider.SelectSettingProvider;
import settings.provider.SettingSelectProvider;
import settings.provider.SettingSwitchProvider;
import settings.provider.SettingTitleProvider;

public class SettingMultipleTypeAdapter extends MultipleItemRvAdapter<MultiItemEntity, SettingMultipleTypeAdapter.SettingViewHolder> {
    private OnSwitchListener switchListener;
    private BaseQuickAdapter.OnItemClickListener itemClickListener;
    private OnValueListener valueListener;
    private OnSelectListener selectListener;

    public SettingMultipleTypeAdapter() {
        // Passing null is allowed; the base adapter then starts from an empty list.
        this(null);
    }

    public SettingMultipleTypeAdapter(List<MultiItemEntity> data) {
        super(data);
        // Must run after super(data). It sets up the provider and type delegates and calls
        // registerItemProvider, and onCreateDefViewHolder relies on that delegate.
        finishInitialize();
    }

    public OnSwitchListener getSwitchListener() {
        return switchListener;
    }

    public BaseQuickAdapter.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public OnValueListener getValueListener() {
        return valueListener;
    }

    public OnSelectListener getSelectListener() {
        return selectListener;
    }

    public SettingExtraMarker getExtraMarker() {
        return null;
    }

    public SettingSectionMarker getSectionMarker() {
        return null;
    }

    @Override
    protected int getViewType(MultiItemEntity multiItemEntity) {
        // The entity's own type value is the view type, so it must match a type that one of the
        // registered providers handles.
        return multiItemEntity.getItemType();
    }

    @Override
    protected SettingViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Without a type delegate there is no way to map a view type to a layout, so holder
        // creation fails at once.
        if (getMultiTypeDelegate() == null) {
            throw new IllegalStateException("please use setMultiTypeDelegate first!");
        } else {
            return this.createItemHolder(parent, getMultiTypeDelegate().getLayoutId(viewType), viewType);
        }
    }

    protected SettingViewHolder createItemHolder(ViewGroup parent, int layoutResId, int itemType) {
        View view = getItemView(layoutResId, parent);
        // The tag must be set before createBaseViewHolder, because the SettingViewHolder
        // constructor reads it. An untagged view would unbox null and throw.
        view.setTag(ViewResourceIds.emu_lib_setting_support, itemType);
        return this.createBaseViewHolder(view);
    }

    public void setSwitchListener(OnSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setValueListener(OnValueListener valueListener) {
        this.valueListener = valueListener;
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    // Only item types that accept clicks get the adapter's click listeners bound.
    @Override
    protected void bindClick(SettingViewHolder baseViewHolder) {
        if(baseViewHolder.clickable) {
            super.bindClick(baseViewHolder);
        }
    }

    @Override
    protected SettingViewHolder createBaseViewHolder(View view) {
        return new SettingViewHolder(view);
    }

    @Override
    public void registerItemProvider() {
        // Providers are created once per adapter. SettingTitleProvider is the only one that is not
        // given the adapter.
        mProviderDelegate.registerProvider(new SettingTitleProvider());
        mProviderDelegate.registerProvider(new SettingSwitchProvider(this));
        mProviderDelegate.registerProvider(new SettingSelectProvider(this));
        mProviderDelegate.registerProvider(new SeekBarSettingProvider(this));
        mProviderDelegate.registerProvider(new SelectSettingProvider(this));
        mProviderDelegate.registerProvider(new EditTextSettingProvider(this));
        mProviderDelegate.registerProvider(new ColorSettingProvider(this));
    }

    @Override
    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener clickListener) {
        // The listener is kept in this class's field without calling super, so the base adapter
        // never receives it; it is reachable only through getItemClickListener.
        itemClickListener = clickListener;
    }

    public interface OnSwitchListener {
        void onSwitchChanged(int position, boolean value);
    }

    public interface OnValueListener {
        void onValueChanged(int position, int value);
    }

    public interface OnSelectListener {
        void onSelected(int position, int value);
    }

    public interface SettingExtraMarker {

    }

    public interface SettingSectionMarker {

    }

    public static class SettingViewHolder extends BaseViewHolder {
        private final boolean clickable;
        public SettingViewHolder(View view) {
            super(view);
            // This works only for views made by createItemHolder, which sets the type tag this
            // line casts and unboxes.
            clickable = isClickableType((Integer) view.getTag(ViewResourceIds.emu_lib_setting_support));
        }
    }

    /**
     * Item types 3, 5 and 7 return true. Every other value, including types no provider handles,
     * returns false and so gets no click binding.
     */
    private static boolean isClickableType(int viewType) {
        switch (viewType) {
            default: return false;
            case 3:
            case 5:
            case 7:
                return true;
        }
    }
}
