/*
 * As a Kotlin function type, an instance can be passed wherever (Any?) -> Any? is expected.
 */
package functions

/**
 * A callback that takes one value and may give one back.
 */
interface Action : (Any?) -> Any? {
    override operator fun invoke(o: Any?): Any?
}
