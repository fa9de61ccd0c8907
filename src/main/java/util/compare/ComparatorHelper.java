package util.compare;

import java.util.Comparator;

import functions.ValueSelector;

/**
 * 比较工具类
 */
public abstract class ComparatorHelper extends ComparatorBase {

	/**
	 * 构建一个组合的Comparator
	 * @param selectors 用于比较的取值函数
	 * @return Comparator
	 */
	public static Comparator compound(ValueSelector ... selectors) {
		// Thin static facade. Every method delegates to Comparisons.
		return Comparisons.compound(selectors);
	}

	/**
	 * 比较两个值
	 * 
	 * @param lhs 左边的值
	 * @param rhs 右边的值
	 * @return int 比较值
	 */
	public static int compare(Comparable lhs, Comparable rhs) {
		return Comparisons.compare(lhs, rhs);
	}

	/**
	 * 获得一个按自然顺序比较的Comparator
	 * @return Comparator
	 */
	public static Comparator naturalOrder() {
		return Comparisons.naturalOrder();
	}
}
