/*
 * Returns free bytes on the data partition: block size times available blocks.
 */
package com.caldazo.avengers.manager

import android.os.Environment
import android.os.StatFs

suspend fun scheduleRomAvail(): Long {
  val data = Environment.getDataDirectory()
  val stat = StatFs(data.path)
  return stat.blockSizeLong * stat.availableBlocksLong
}
