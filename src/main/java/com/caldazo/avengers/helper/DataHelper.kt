/*
 * Passes record queries on to the DatabaseHelper that DBManager provides; each returns at most
 * limit rows.
 */
package com.caldazo.avengers.helper

import com.caldazo.avengers.manager.DBManager

/** The samples MarvelService records, read for the oldest screens' history cards (newest first). */
class DataHelper {

    fun getBatteryRecords(limit: Int): List<DatabaseHelper.BatteryRecord> =
        DBManager.getDatabaseHelper().getBatteryRecords(limit)

    fun getRamRecords(limit: Int): List<DatabaseHelper.MemRecord> =
        DBManager.getDatabaseHelper().getMemRecords(limit)
}
