package com.caldazo.avengers.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.drawable.Drawable

/**
 * The app's database: the games added to the game booster (game_boost) and the samples the
 * monitor service records (cpu_ferq, cpu_temp, memory). Every table keeps its sample time in
 * "time".
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, "marvel.db", null, 1) {

    /** One saved game: its row id (or a scan-time id before it is saved) and package. */
    class GameBoost(val id: Long, val packageName: String) {
        var icon: Drawable? = null
        var name: String? = null
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS game_boost (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, package TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS cpu_ferq (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, freq TEXT, package TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS cpu_temp (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, temp INTEGER, package TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS memory (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, avail INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    /** Deletes the monitor samples (cpu_ferq, cpu_temp, memory) older than [days] days. */
    fun clearOldData(days: Int = 7) {
        val before = arrayOf((System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).toString())
        writableDatabase.delete("cpu_ferq", "time < ?", before)
        writableDatabase.delete("cpu_temp", "time < ?", before)
        writableDatabase.delete("memory", "time < ?", before)
    }

    /** The saved games, newest first, at most [limit] of them. */
    fun getGameBoosts(limit: Int): List<GameBoost> {
        val result = ArrayList<GameBoost>()
        readableDatabase.query(
            "game_boost", arrayOf("_id", "package"), null, null, null, null, "time DESC", limit.toString()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(GameBoost(cursor.getLong(0), cursor.getString(1)))
            }
        }
        return result
    }
}
