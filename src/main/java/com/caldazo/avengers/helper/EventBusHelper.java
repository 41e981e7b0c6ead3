/*
 * Defines the event kinds and the event object sent over EventBus, each pairing a Type with an
 * optional payload.
 */
package com.caldazo.avengers.helper;

public class EventBusHelper {
    public enum Type {
        SYNC_ALL,
        FLOAT_DESKTOP_SWITCH,
        FLOAT_DESKTOP_STYLE,
        FLOAT_DESKTOP_TRANS,
        FLOAT_STATUS_STYLE,
        FLOAT_STATUS_TRANS,
        SAVE_SWITCH,
        MODE_SWITCH,
        POWER_SETTING_CHANGE,
        CLEAN_ITEM_CHECK,
        BOOST_COMPLETE,
        BOOST_SCAN,
        FLOAT_BUTTON_SHOW,
        FLOAT_BUTTON_HIDE,
        PERMISSION_REQUEST,
        GAME_BOOST_ADD,
        GAME_BOOST_REMOVE,
        GAME_BOOST_EDIT_BEGIN,
        GAME_BOOST_EDIT_END
    }

    public static class Event {
        public Type type;
        /**
         * Meaning depends on type: FLOAT_BUTTON_SHOW and FLOAT_BUTTON_HIDE carry the sending
         * fragment, BOOST_COMPLETE the freed memory amount.
         */
        public Object data;

        public Event(Type type) {
            this(type, null);
        }

        public Event(Type type, Object data) {
            this.type = type;
            this.data = data;
        }
    }
}
