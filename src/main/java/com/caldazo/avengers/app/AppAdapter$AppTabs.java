package com.caldazo.avengers.app;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AppAdapter$AppTabs {
    USER, SYSTEM, ALL;

    /**
     * Built once from values(), so every getEntries() call returns the same list, in declaration
     * order.
     */
    private static final EnumEntries<AppAdapter$AppTabs> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AppAdapter$AppTabs> getEntries() {
        return $ENTRIES;
    }
}
