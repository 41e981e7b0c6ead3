/*
 * Runs the device manager's schedule call on the main dispatcher.
 */
package com.caldazo.avengers.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun start() {
  withContext(Dispatchers.Main) { DeviceManager.schedule() }
}
