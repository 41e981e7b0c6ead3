/*
 * Orders AppInfo objects by the String each maps to in labelMap, passing the two labels to the
 * delegate comparator.
 */
package com.caldazo.avengers.app;

import com.caldazo.avengers.manager.AppInfo;

import java.util.Comparator;
import java.util.LinkedHashMap;

public final class LabelComparator implements Comparator {

    public final Comparator delegate;
    public final LinkedHashMap labelMap;


    public LabelComparator(Comparator delegate, LinkedHashMap labelMap) {
        this.delegate = delegate;
        this.labelMap = labelMap;
    }

    @Override
    public final int compare(Object appInfo, Object appInfo2) {
        String label = (String) this.labelMap.get((AppInfo) appInfo);
        // The empty string is the default for both sides, so an app with no entry compares as "".
        String label2 = "";
        if (label == null) {
            label = label2;
        }
        String storedLabel2 = (String) this.labelMap.get((AppInfo) appInfo2);
        if (storedLabel2 != null) {
            label2 = storedLabel2;
        }
        // The delegate receives Strings, not AppInfo objects, so it must accept String arguments.
        return this.delegate.compare(label, label2);
    }
}
