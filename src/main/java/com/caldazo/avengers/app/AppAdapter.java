/*
 * Declares the three app list tabs and exposes them as one cached Kotlin EnumEntries list that
 * Java callers can also reach.
 */
package com.caldazo.avengers.app;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class AppAdapter {

    public enum AppTabs {
        /**
         * Declaration order sets the index: USER 0, SYSTEM 1, ALL 2.
         */
        USER, SYSTEM, ALL;

        /**
         * Built once from values(), so every getEntries() call returns the same list, in declaration
         * order.
         */
        private static final EnumEntries<AppTabs> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<AppTabs> getEntries() {
            return $ENTRIES;
        }
    }
}
