/*
 * Creates the five tables, and reads and prunes them through the helper's readable and writable
 * databases. Each read queries one table ordered by time descending, with the limit as the SQL
 * LIMIT. It copies the rows into small record classes and closes the cursor through use. An
 * upgrade runs onCreate again, which adds any missing tables and leaves existing ones and their
 * rows as they are.
 */
package com.caldazo.avengers.helper

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.drawable.Drawable

/**
 * The app's database: the games added to the game booster (game_boost) and the samples the
 * monitor service records (cpu_ferq, cpu_temp, memory, battery). Every table keeps its sample time
 * in "time".
 */
class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, "marvel.db", null, 2) {

    /** One saved game: its row id (or a scan-time id before it is saved) and package. */
    class GameBoost(val id: Long, val packageName: String) {
        /**
         * Not stored in the table; getGameBoosts leaves both null.
         */
        var icon: Drawable? = null
        var name: String? = null
    }

    override fun onCreate(db: SQLiteDatabase) {
        // IF NOT EXISTS lets onUpgrade run these statements on an existing database without
        // failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS game_boost (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, package TEXT)")
        // freq holds each core's value separated by commas, which getCpuFreqRecords parses back.
        db.execSQL("CREATE TABLE IF NOT EXISTS cpu_ferq (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, freq TEXT, package TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS cpu_temp (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, temp INTEGER, package TEXT)")
        db.execSQL("CREATE TABLE IF NOT EXISTS memory (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, avail INTEGER)")
        db.execSQL("CREATE TABLE IF NOT EXISTS battery (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, level INTEGER, temp INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    /** Deletes the monitor samples (cpu_ferq, cpu_temp, memory, battery) older than [days] days. */
    fun clearOldData(days: Int = 7) {
        // 24L makes the product a Long; with Int math, 25 days or more would overflow. For
        // example, 7 days is 604,800,000 ms before now.
        val before = arrayOf((System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).toString())
        // The cutoff is bound as text, and SQLite compares it as a number against the INTEGER time
        // column. game_boost is not pruned, so saved games stay.
        writableDatabase.delete("cpu_ferq", "time < ?", before)
        writableDatabase.delete("cpu_temp", "time < ?", before)
        writableDatabase.delete("memory", "time < ?", before)
        writableDatabase.delete("battery", "time < ?", before)
    }

    /** One cpu_ferq sample: each core's frequency (stored as "1200,1800,"). */
    class CpuFreqRecord(val time: Long, val freqs: List<Int>)

    /** One cpu_temp sample, in degrees Celsius. */
    class CpuTempRecord(val time: Long, val temp: Int)

    /** One memory sample: the available RAM in bytes. */
    class MemRecord(val time: Long, val avail: Long)

    /** The latest [limit] cpu_ferq samples, newest first. */
    fun getCpuFreqRecords(limit: Int = 40): List<CpuFreqRecord> {
        val result = ArrayList<CpuFreqRecord>()
        /**
         * The limit becomes the LIMIT clause, so 40 returns the 40 newest rows.
         */
        readableDatabase.query("cpu_ferq", arrayOf("time", "freq"), null, null, null, null, "time DESC", limit.toString())
            .use { cursor ->
                while (cursor.moveToNext()) {
                    // "1200,1800," splits into 1200, 1800 and an empty piece that toIntOrNull
                    // drops; a NULL column gives an empty list.
                    val freqs = (cursor.getString(1) ?: "").split(",").mapNotNull { it.trim().toIntOrNull() }
                    // Column indexes follow the projection: 0 is time and 1 is freq.
                    result.add(CpuFreqRecord(cursor.getLong(0), freqs))
                }
            }
        return result
    }

    /** The latest [limit] cpu_temp samples, newest first. */
    fun getCpuTempRecords(limit: Int = 40): List<CpuTempRecord> {
        val result = ArrayList<CpuTempRecord>()
        readableDatabase.query("cpu_temp", arrayOf("time", "temp"), null, null, null, null, "time DESC", limit.toString())
            .use { cursor ->
                while (cursor.moveToNext()) result.add(CpuTempRecord(cursor.getLong(0), cursor.getInt(1)))
            }
        return result
    }

    /** The latest [limit] memory samples, newest first. */
    fun getMemRecords(limit: Int = 40): List<MemRecord> {
        val result = ArrayList<MemRecord>()
        readableDatabase.query("memory", arrayOf("time", "avail"), null, null, null, null, "time DESC", limit.toString())
            .use { cursor ->
                while (cursor.moveToNext()) result.add(MemRecord(cursor.getLong(0), cursor.getLong(1)))
            }
        return result
    }

    /** One battery sample: the level in percent and the temperature in degrees Celsius. */
    class BatteryRecord(val time: Long, val level: Int, val temp: Int)

    /** The latest [limit] battery samples, newest first. */
    fun getBatteryRecords(limit: Int): List<BatteryRecord> {
        val result = ArrayList<BatteryRecord>()
        readableDatabase.query("battery", arrayOf("time", "level", "temp"), null, null, null, null, "time DESC", limit.toString())
            .use { cursor ->
                while (cursor.moveToNext()) result.add(BatteryRecord(cursor.getLong(0), cursor.getInt(1), cursor.getInt(2)))
            }
        return result
    }

    /** The saved games, newest first, at most [limit] of them. */
    fun getGameBoosts(limit: Int): List<GameBoost> {
        val result = ArrayList<GameBoost>()
        // Reads _id and package but orders by time, so the game added last comes first.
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
