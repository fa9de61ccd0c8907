/*
 * Adapts a Pair into an entry that a select setting can list, using the pair's first element as
 * its text.
 */
package com.norvinor.library.bean.setting;

import androidx.core.util.Pair;

public class SelectItemPairBean<S> implements SelectSettingBean.SelectSettingDataEntity {
    private Pair pair;

    public SelectItemPairBean(Pair pair) {
        this.pair = pair;
    }

    public Pair getPair() {
        return pair;
    }

    public void setPair(Pair pair) {
        this.pair = pair;
    }

    @Override
    public String getText() {
        // The raw first element is cast, so it must be a String or this throws ClassCastException,
        // and a null pair throws NullPointerException.
        return (String) pair.first;
    }
}
