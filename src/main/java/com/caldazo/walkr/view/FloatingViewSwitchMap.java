/*
 * Builds, once when the class initializes, a table that turns each FloatingView.MoveDirection
 * ordinal into a fixed case number from 1 to 6. Each assignment sits in its own try block, so a
 * constant missing at run time leaves its slot at 0 instead of failing class initialization.
 */
package com.caldazo.walkr.view;

public abstract class FloatingViewSwitchMap {
    // Maps each move direction's ordinal to its switch case index.
    public static final int[] $SwitchMap$com$caldazo$walkr$view$FloatingView$MoveDirection;

    static {
        // Sized to the enum's constant count; any ordinal that gets no assignment keeps the value
        // 0. For example, DIRECTION_LEFT always maps to 3, whatever its ordinal is.
        int[] caseIndexes = new int[FloatingView.MoveDirection.values().length];
        try {
            caseIndexes[FloatingView.MoveDirection.DIRECTION_CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseIndexes[FloatingView.MoveDirection.DIRECTION_DEFAULT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseIndexes[FloatingView.MoveDirection.DIRECTION_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseIndexes[FloatingView.MoveDirection.DIRECTION_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseIndexes[FloatingView.MoveDirection.DIRECTION_TOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseIndexes[FloatingView.MoveDirection.DIRECTION_NONE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$caldazo$walkr$view$FloatingView$MoveDirection = caseIndexes;
    }
}
