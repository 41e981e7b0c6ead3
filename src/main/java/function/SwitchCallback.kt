/*
 * Called like a function with two values through operator invoke: callback(a, b).
 */
package function

/**
 * A callback with two values, e.g. a switch and its new checked state.
 */
interface SwitchCallback {
    operator fun invoke(first: Any?, second: Any?): Any?
}
