package com.caldazo.avengers.floating.window;

/**
 * Pairs a kind code with a value. Nothing here reads either field.
 */
public final class WindowTag {
    public final int kind;
    public final Object value;

    public WindowTag(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /** A tag of kind -1, whose value is the code run on each memory reading. */
    public WindowTag(Runnable onTick) {
        this(-1, onTick);
    }
}
