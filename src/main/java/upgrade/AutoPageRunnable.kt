/*
 * Each run calls showNextPage once and does not repost itself, so further page turns need it
 * posted again.
 */
package upgrade

import com.caldazo.walkr.common.UpgradeActivity

/**
 * Turns the upgrade screen's pager to its next page; kind 0 is the first turn, 1 the later ones.
 */
class AutoPageRunnable(private val activity: UpgradeActivity, val kind: Int) : Runnable {

    override fun run() {
        activity.showNextPage()
    }
}
