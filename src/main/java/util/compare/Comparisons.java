/*
 * Null-tolerant comparisons: compare treats null as smaller than any value. compound chains value
 * selectors into one Comparator, and naturalOrder compares the elements themselves.
 */
package util.compare;

import java.util.Comparator;

import functions.ValueSelector;

/**
 * The comparisons behind ComparatorHelper. A null value sorts before any other.
 */
final class Comparisons {
    private Comparisons() {
    }

    @SuppressWarnings("unchecked")
    static Comparator compound(ValueSelector... selectors) {
        // Selectors are tried in order, and the first non-zero result decides. For example, if the
        // first keys are equal and the second are 3 and 5, the result is negative. With no
        // selectors, every pair compares equal.
        return (lhs, rhs) -> {
            for (ValueSelector selector : selectors) {
                int result = compare(selector.select(lhs), selector.select(rhs));
                if (result != 0) {
                    return result;
                }
            }
            return 0;
        };
    }

    @SuppressWarnings("unchecked")
    static int compare(Comparable lhs, Comparable rhs) {
        // This identity check makes two nulls compare equal before either null branch runs.
        if (lhs == rhs) {
            return 0;
        }
        if (lhs == null) {
            return -1;
        }
        if (rhs == null) {
            return 1;
        }
        return lhs.compareTo(rhs);
    }

    static Comparator naturalOrder() {
        // Each element is cast to Comparable only when it is compared.
        return (lhs, rhs) -> compare((Comparable) lhs, (Comparable) rhs);
    }
}
