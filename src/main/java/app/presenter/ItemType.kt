/*
 * Plain Int constants grouped by screen in number ranges. An alias has the same number as its
 * target, so both names select the same presenter and cannot be told apart in a list.
 */
package app.presenter

/**
 * Row types of the lists built on PresenterFactory (Model.type). PresenterFactory(0) makes the row
 * for each type it lists; DIVIDER is made by ItemListAdapter itself. AD keeps the 1004 that
 * PresenterFactory names as a bare literal.
 */
object ItemType {
    /**
     * General rows take 1 to 12; 4 and 6 have no name here.
     */
    const val TITLE = 1
    const val INFO = 2
    const val INFO_LONG = 3
    // Title and text over several lines: the same row as INFO_LONG.
    const val INFO_MULTILINE = INFO_LONG
    const val INFO_ACTION = 5
    /**
     * SPACE to SPACER_SMALL are four distinct spacer types, 7 to 10.
     */
    const val SPACE = 7
    const val SPACE_BOTTOM = 8
    const val SPACER = 9
    const val SPACER_SMALL = 10
    const val CLICK = 11
    const val EMPTY = 12

    /**
     * CPU rows take the 20s, memory rows the 30s and battery rows the 40s.
     */
    const val CPU_OVERVIEW = 20
    const val CPU_TEMPERATURE = 21
    const val CPU_FREQ_SUMMARY = 22
    const val CPU_FREQ_CHART = 23
    const val CPU_CORE_FREQ = 24

    const val MEMORY_OVERVIEW = 30
    const val GARBAGE = 31

    const val BATTERY_INFO = 40
    const val OPTION = 41
    const val OPTION2 = 42
    const val OPTION3 = 43
    const val SWITCH_PANEL = 44

    // The swipe pages (CpuSwipeActivity, BatSwipeActivity) name the same rows after their place.
    const val CPU_CORE = CPU_CORE_FREQ
    const val CPU_STAT_UPPER = CPU_TEMPERATURE
    const val CPU_STAT_LOWER = CPU_FREQ_CHART
    const val BATTERY_OVERVIEW = BATTERY_INFO
    const val BATTERY_STAT_TOP = OPTION
    const val BATTERY_STAT_MIDDLE = OPTION2
    const val BATTERY_STAT_BOTTOM = OPTION3
    const val MEMORY_DETAIL = SWITCH_PANEL

    /**
     * App rows take 50 to 60; the number in an APP_CARD name is not its value: APP_CARD_8 is 53
     * and APP_CARD_15 is 59.
     */
    const val APP = 50
    const val APP_EXCEPTION = 51
    const val APP_LIST_HEADER = 52
    const val APP_CARD_8 = 53
    const val APP_CARD_9 = 54
    const val APP_CARD_10 = 55
    const val APP_CARD_11 = 56
    const val APP_CARD_12 = 57
    const val APP_CARD_14 = 58
    const val APP_CARD_15 = 59
    // A line of text (the battery page's title and subtitle): the row CardPresenter(15) draws.
    const val TEXT = APP_CARD_15
    const val APP_INSTALLER_RANK = 60

    // "N Sensors" heads the sensor list as a title row.
    const val SENSOR_HEADER = TITLE
    const val SENSOR_ITEM = 71

    /**
     * Floating window, clock and timer rows take the 80s; 84 has no name here.
     */
    const val FLOATING_HEADER = 80
    const val FLOATING_ITEM = 81
    // A FloatingModel row, as FLOATING_ITEM.
    const val MODEL = FLOATING_ITEM
    const val GAME_BOOSTER = 82
    const val FLOATING_ORDER = 83
    const val FLOATING_LAUNCHER = 85
    const val CLOCK_DIGITAL = 86
    const val CLOCK_FLIP = 87
    const val TIMER_DIGITAL = 88
    const val TIMER_FLIP = 89

    const val GAME_ITEM = 90
    const val GAME_ADD_ITEM = 91

    // The Device tab shows the device pages' CPU, memory and battery cards, in the slots where the
    // older game monitor (fragment/GameMonitorFragment) put its CPU, memory and battery cards.
    const val DEVICE_CARD = CPU_OVERVIEW
    const val MONITOR_CARD = MEMORY_OVERVIEW
    const val STATUS_CARD = BATTERY_INFO

    // Rows made by ItemListAdapter's own table (spacer, title, growth apps, permission card and
    // the settings screen).
    const val ROW_SPACE = 110
    /**
     * Table rows take 110 to 115 and the settings screen 120 to 128.
     */
    const val ROW_TITLE = 111
    const val GROWTH_APP = 112
    const val GROWTH_HEADER = 113
    const val ROW_VIEW = 114
    const val PERMISSION_CARD = 115
    const val SETTING_ITEM = 120
    const val SETTING_UPGRADE = 121
    const val SETTING_THEME = 122
    const val SETTING_DARK_MODE = 123
    const val SETTING_LANGUAGE = 124
    const val SETTING_ACTION = 125
    const val SETTING_DIALOG = 126
    const val SETTING_ABOUT = 127
    const val SETTING_VERSION = 128

    /**
     * Types from 1001 up sit far above the screen ranges, so they never clash with them.
     */
    const val DIVIDER = 1001
    // A text.TextConfig row, made by ItemListAdapter itself.
    const val TEXT_CONFIG = 1002
    /**
     * A new type must stay off the numbers in use here unless it is meant to draw as the same row.
     */
    const val AD = 1004
}
