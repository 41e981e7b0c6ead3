/*
 * key and message are aliases that return type unchanged, so a receiver may read whichever name it
 * uses.
 */
package model

/**
 * An event posted on the event bus: its kind (read as type, key or message by the receivers) and
 * an optional value.
 */
class EventMessage(val type: String, val value: Any? = null) {
    val key: String
        get() = type
    val message: String
        get() = type
}
