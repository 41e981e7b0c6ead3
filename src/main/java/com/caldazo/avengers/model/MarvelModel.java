/*
 * One class carries every card: ModelType picks the presenter, and only the fields that presenter
 * reads are filled, while the rest stay empty or null. memoryInfo and cpuInfo always exist and are
 * filled in place. batteryInfo and the record and item lists are null until a screen sets them.
 */
package com.caldazo.avengers.model;

import android.graphics.drawable.Drawable;

import com.caldazo.avengers.helper.DatabaseHelper;

import java.util.List;

import model.ListItem;

/**
 * One card or row of the oldest screens: the type picks its layout and presenter, and the fields
 * carry what the screen read for it (memory, CPU, battery and device figures, an app, a size).
 * It is a ListItem, so the older presenters bind it too; data and extra are ListItem's.
 */
public class MarvelModel extends ListItem {

    /**
     * The constructor passes the ordinal to ListItem, so inserting or reordering constants changes
     * the numbers ListItem sees.
     */
    public enum ModelType {
        NONE,
        COMMON_SWIPE_HEADER,
        COMMON_SWIPE_HEADER_DARK,
        COMMON_LOADING,
        COMMON_BIG_AD,
        APP_INO_ITEM_SWIPE,
        BAT_SUMMARY,
        BAT_DETAIL,
        BAT_LEVELS,
        BAT_TEMPS,
        RAM_SUMMARY,
        RAM_AVAILS,
        ANALYSIS_RAM_USAGE,
        RAM_BOOST_HEADER,
        RAM_BOOST_TASKS,
        RAM_BOOST_TASKS_AFTER_N,
        RAM_BOOST_NO_NEED,
        RAM_BOOST_DONE,
        ROM_SUMMARY,
        ROM_CLEAN_ITEM,
        CPU_SUMMARY,
        CPU_FREQS_SINGLE,
        CPU_FREQS_MULTI,
        CPU_TEMPS,
        CPU_DEVICE
    }

    /** RAM and storage figures, in bytes. */
    public static class MemoryInfo {
        public long ramTotal;
        public long ramAvailable;
        public long romTotal;
        public long romAvailable;
    }

    /** Frequencies in kHz, the temperature in degrees Celsius (-1000 when unknown). */
    public static class CpuInfo {
        public long minFrequency;
        public long maxFrequency;
        /**
         * One entry per core, in core order, as CpuManager.getFrequencies gives them.
         */
        public List<Long> frequencies;
        /**
         * -1000 is the same no-reading value that CpuManager uses.
         */
        public int temperature = -1000;
    }

    /** The battery as the last ACTION_BATTERY_CHANGED broadcast gave it. */
    public static class BatteryInfo {
        public int level;
        /**
         * Starts at 100 so the presenters' level * 100 / scale has a divisor before a reading
         * arrives.
         */
        public int scale = 100;
        public int status;
        public int health;
        public int plugged;
        /** Degrees Celsius. */
        public int temperature;
        /** Millivolts. */
        public int voltage;
        public String technology = "";
    }

    /** One row of a device card. */
    public static class DeviceItem {
        public int iconRes;
        public String title;
        public String value;
    }

    /** An installed or running app; usage in ms, memory in bytes. */
    public static class AppInfo {
        public Drawable icon;
        public String label;
        public String version;
        public String packageName;
        public long usage;
        public long memory;
        public boolean whitelisted;
    }

    public ModelType type;
    /**
     * A payload that depends on the type: BoostButtonPresenter expects the Activity to start from,
     * and CleanItemPresenter expects an Integer clean type.
     */
    public Object object;
    public final MemoryInfo memoryInfo = new MemoryInfo();
    public final CpuInfo cpuInfo = new CpuInfo();
    public BatteryInfo batteryInfo;
    /**
     * Newest first; the curve presenters reverse them.
     */
    public List<DatabaseHelper.BatteryRecord> batteryRecords;
    public List<DatabaseHelper.MemRecord> ramRecords;
    public List<DeviceItem> deviceItems;

    public MarvelModel(ModelType type) {
        super(type.ordinal());
        this.type = type;
    }
}
