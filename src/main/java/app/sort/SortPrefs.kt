/*
 * Reads the value anew on each call; nothing is cached here.
 */
package app.sort

import app.presenter.AppPrefs

/**
 * The sort order of the app lists: the "key_sort_by" value that AppPrefs keeps and PopSortSaver
 * writes.
 */
object SortPrefs {
    fun currentSort(): String = AppPrefs.getSortBy()
}
