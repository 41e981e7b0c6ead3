package com.caldazo.avengers.cpu.presenter;

/**
 * Pairs an integer tag with an arbitrary value.
 */
public final class TaggedValue {
    public final int kind;
    public final Object value;

    /**
     * The constructor takes any kind and a null value without checks.
     */
    public TaggedValue(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
