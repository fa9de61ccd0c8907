package util.compare;

/**
 * Base of the comparator helpers; holds no state.
 */
public abstract class ComparatorBase {
}
