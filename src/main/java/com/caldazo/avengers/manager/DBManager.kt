/*
 * Records and removes game_boost rows keyed by package name through one shared DatabaseHelper,
 * running every insert and delete in a coroutine launched on the IO dispatcher so the caller does
 * not wait for the database.
 */
package com.caldazo.avengers.manager

import android.content.ContentValues
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.DatabaseHelper
import com.caldazo.avengers.helper.DisplayFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DBManager {

    /**
     * SupervisorJob keeps one failed database job from cancelling the others launched here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @JvmField
    val databaseHelper = DatabaseHelper(MarvelApp.instance)

    fun addGameItem(packageName: String) {
        scope.launch {
            val values = ContentValues()
            values.put("time", DisplayFormatter.truncateTime(System.currentTimeMillis()))
            values.put("package", packageName)
            getDatabaseHelper().writableDatabase.insert("game_boost", null, values)
        }
    }

    /**
     * Inserts in list order, waiting 100 ms after each row so the stored raw times are at least
     * that far apart; an empty list writes nothing.
     */
    fun addGameItems(packageNames: List<String>) {
        scope.launch {
            for (item in packageNames) {
                val values = ContentValues()
                values.put("time", System.currentTimeMillis())
                values.put("package", item)
                getDatabaseHelper().writableDatabase.insert("game_boost", null, values)
                delay(100)
            }
        }
    }

    /**
     * Removes every row whose package matches, passed as a bound argument.
     */
    fun removeGameItem(packageName: String) {
        scope.launch {
            getDatabaseHelper().writableDatabase.delete(
                "game_boost",
                "package=?",
                arrayOf(packageName)
            )
        }
    }

    fun getDatabaseHelper(): DatabaseHelper {
        return databaseHelper
    }
}
