/*
 * Runs periodic background work on an IO coroutine scope. start() sets status to RUNNING and
 * launches schedule(), which calls the overridable doWork() and then waits interval milliseconds,
 * for as long as status stays RUNNING. Subclasses put their periodic work in doWork() and may
 * override start() for setup, calling super.start().
 */
package com.caldazo.boat.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseManager {
    private var job: Job? = null

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    protected var status = Status.INITAL
        private set

    val interval = 2000L

    open fun start() {
        // A repeated start() returns here, so it does not launch a second loop.
        if (status == Status.RUNNING) {
            // Already running
            return
        }

        status = Status.RUNNING

        job = scope.launch {
            schedule()
        }
    }

    open suspend fun doWork() {}

    protected enum class Status {
        INITAL,
        RUNNING,
        STOP
    }

    // Runs doWork() every interval for as long as the manager is running
    private suspend fun schedule() {
        withContext(Dispatchers.IO) {
            while (true) {
                // The status is checked before each pass, so a change away from RUNNING ends the
                // loop at the next check.
                if (status != Status.RUNNING) {
                    return@withContext
                }

                doWork()
                delay(interval)
            }
        }
    }
}
