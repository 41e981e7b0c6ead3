/*
 * Declared as operator invoke, so an instance can be called like a function: callback().
 */
package function

/**
 * A callback run when something changed; it takes nothing and may give a value back.
 */
interface ChangeCallback {
    operator fun invoke(): Any?
}
