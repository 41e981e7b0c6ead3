/*
 * Deletes, from each sample table, every row outside its newest MAX_ROWS by time. 7 * 24 * 15 is
 * 2520, so a table of 3000 rows loses its 480 oldest and one of 2000 loses none.
 */
package com.caldazo.avengers.helper

import com.caldazo.avengers.manager.DBManager

/**
 * Keeps the monitor service's sample tables (cpu_ferq, cpu_temp, memory) to their newest rows, so
 * they stay bounded between the daily clean of old data.
 */
object DbMaintenance {

    /** Seven days of samples at one every four minutes, the span clearOldData keeps. */
    private const val MAX_ROWS = 7 * 24 * 15

    fun run() {
        val db = DBManager.getDatabaseHelper().writableDatabase
        for (table in arrayOf("cpu_ferq", "cpu_temp", "memory")) {
            db.execSQL(
                "DELETE FROM $table WHERE _id NOT IN (SELECT _id FROM $table ORDER BY time DESC LIMIT ?)",
                arrayOf<Any>(MAX_ROWS)
            )
        }
    }
}
