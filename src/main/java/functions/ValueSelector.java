package functions;

/**
 * 取值函数: picks from an object the value it is compared by.
 */
public interface ValueSelector<T> {
    Comparable select(T item);
}
