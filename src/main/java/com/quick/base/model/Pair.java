/*
 * Holds two values in public final fields set once by the constructor.
 */
package com.quick.base.model;

/**
 * 两个值组成的一对
 */
public class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
