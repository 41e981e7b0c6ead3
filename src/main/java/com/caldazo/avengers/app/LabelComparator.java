package com.caldazo.avengers.app;

import com.caldazo.avengers.manager.AppInfo;

import java.util.Comparator;
import java.util.LinkedHashMap;

public final class LabelComparator implements Comparator {

    public final Comparator delegate;
    public final LinkedHashMap labelMap;


    public LabelComparator(Comparator comparator, LinkedHashMap linkedHashMap) {
        this.delegate = comparator;
        this.labelMap = linkedHashMap;
    }

    @Override
    public final int compare(Object appInfo, Object appInfo2) {
        // An app missing from the map, or mapped to null, compares as an empty label, so the
        // delegate never receives null.
        String str = (String) this.labelMap.get((AppInfo) appInfo);
        String str2 = "";
        if (str == null) {
            str = str2;
        }
        String str3 = (String) this.labelMap.get((AppInfo) appInfo2);
        if (str3 != null) {
            str2 = str3;
        }
        return this.delegate.compare(str, str2);
    }
}
