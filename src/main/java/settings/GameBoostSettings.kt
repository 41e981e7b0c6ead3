/*
 * One shared, eagerly created instance, reached through get(); isEditMode starts false and callers
 * read and write it directly.
 */
package settings

/**
 * State of the game boost grid: whether it is in edit mode (the cells show their remove buttons).
 */
class GameBoostSettings private constructor() {
    var isEditMode = false

    companion object {
        private val instance = GameBoostSettings()

        @JvmStatic
        fun get(): GameBoostSettings = instance
    }
}
