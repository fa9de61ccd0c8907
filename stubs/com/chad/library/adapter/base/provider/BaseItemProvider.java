// Stand-in for com.chad.library.adapter.base.provider.BaseItemProvider (BaseRecyclerViewAdapterHelper
// 2.x, which no registry here serves): draws one row type of a MultipleItemRvAdapter and takes its
// row clicks.
package com.chad.library.adapter.base.provider;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    /** A click on the row; nothing by default. */
    public void onClick(V helper, T data, int position) {
    }
}
