/*
 * Wraps a private ArrayList; removeLastItem reads its last index and returns without effect when
 * the list is empty.
 */
package app.pooling;

import java.util.Objects;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

final class ItemStack {

    private final ArrayList<Object> items;

    public ItemStack() {
        this.items = new ArrayList<>();
    }

    public final void removeLastItem() {
        // getLastIndex is size minus one, so an empty list gives -1.
        int index = CollectionsKt.getLastIndex(this.items);
        // Any stored item ends in a NullPointerException.
        if (-1 < index) {
            Objects.requireNonNull(this.items.get(index));
            throw null;
        }
    }
}
