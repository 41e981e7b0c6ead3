/*
 * Looks up Throwable's public addSuppressed(Throwable) by reflection once, when the object is
 * initialised. It exposes the method as addSuppressed, or null if it is not found.
 */
package throwable

import java.lang.reflect.Method

object ThrowableMethods {
    /**
     * JvmField exposes this as a plain static field to Java callers, with no getter.
     */
    @JvmField
    val addSuppressed: Method?

    init {
        val allMethods = Throwable::class.java.getMethods()
        var found: Method? = null
        for (i in allMethods.indices) {
            val method = allMethods[i]
            if (method.name == "addSuppressed" && method.parameterTypes.size == 1 && method.parameterTypes[0] == Throwable::class.java) {
                found = method
                break
            }
        }
        addSuppressed = found
        // Looks up getSuppressed; the result is not kept.
        for (i in allMethods.indices) {
            if (allMethods[i].name == "getSuppressed") {
                break
            }
        }
    }
}
