/*
 * Holds three values in public final fields that the constructor sets once; create lets the
 * compiler infer the type arguments.
 */
package com.norvinor.library.bean;

/**
 * Three values kept together.
 */
public class Triple<A, B, C> {

    public final A first;
    public final B second;
    public final C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> Triple<A, B, C> create(A first, B second, C third) {
        return new Triple<>(first, second, third);
    }
}
