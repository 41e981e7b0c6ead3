package com.caldazo.avengers.app;

import com.caldazo.avengers.manager.AppInfo;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;
import java.util.LinkedHashMap;

public final class ButtonComparator implements Comparator {
    // 0..2 compare apps by a Long value in the map, descending; anything else compares toggle group buttons
    public final int kind;
    /**
     * Holds the LinkedHashMap for kinds 0 to 2 and the toggle group otherwise; nothing checks that
     * it matches kind.
     */
    public final Object comparator;

    public ButtonComparator(int kind, Object comparator) {
        this.kind = kind;
        this.comparator = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        switch (this.kind) {
            case 0:
                LinkedHashMap linkedHashMap = (LinkedHashMap) this.comparator;
                // The second argument is read first, which reverses the order; with values 5 for
                // o1 and 9 for o2 the result is positive, so o2 sorts ahead.
                Long l = (Long) linkedHashMap.get((AppInfo) o2);
                if (l == null) {
                    // An app absent from the map ranks as 0.
                    l = 0L;
                }
                Long l2 = (Long) linkedHashMap.get((AppInfo) o1);
                Long l3 = l2 != null ? l2 : 0L;
                // This identity test is only a shortcut: equal values in separate Long objects
                // still reach compareTo, which returns 0.
                if (l == l3) {
                    return 0;
                }
                return l.compareTo(l3);
            // Cases 1 and 2 repeat case 0 step for step; only the map passed in decides what they
            // rank by.
            case 1:
                LinkedHashMap linkedHashMap2 = (LinkedHashMap) this.comparator;
                Long l4 = (Long) linkedHashMap2.get((AppInfo) o2);
                if (l4 == null) {
                    l4 = 0L;
                }
                Long l5 = (Long) linkedHashMap2.get((AppInfo) o1);
                Long l6 = l5 != null ? l5 : 0L;
                if (l4 == l6) {
                    return 0;
                }
                return l4.compareTo(l6);
            case 2:
                LinkedHashMap linkedHashMap3 = (LinkedHashMap) this.comparator;
                Long l7 = (Long) linkedHashMap3.get((AppInfo) o2);
                if (l7 == null) {
                    l7 = 0L;
                }
                Long l8 = (Long) linkedHashMap3.get((AppInfo) o1);
                Long l9 = l8 != null ? l8 : 0L;
                if (l7 == l9) {
                    return 0;
                }
                return l7.compareTo(l9);
            default:
                MaterialButton materialButton = (MaterialButton) o1;
                MaterialButton materialButton2 = (MaterialButton) o2;
                // Buttons order by checked state, with unchecked before checked. Ties go by pressed state, with
                // unpressed first, and then by position in the group.
                int compareTo = Boolean.valueOf(materialButton.isChecked()).compareTo(Boolean.valueOf(materialButton2.isChecked()));
                if (compareTo == 0) {
                    int compareTo2 = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
                    if (compareTo2 == 0) {
                        // The cast happens only on a tie, so a kind above 2 with some other object
                        // fails only once two buttons tie. A button outside the group has index -1
                        // and sorts first.
                        MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.comparator;
                        compareTo = Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton2)));
                    } else {
                        return compareTo2;
                    }
                }
                return compareTo;
        }
    }
}
