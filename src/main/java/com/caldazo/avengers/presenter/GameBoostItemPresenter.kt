/*
 * Binds one game entry into a two-column grid cell and handles the cell's taps. bind hides the
 * cell when the item has no data. Otherwise it stores the GameBoost entry, shows its icon and
 * name, attaches the listeners and registers on EventBus. A tap starts process cleanup in the
 * background and opens GameBoostActivity with the package name and the icon's on-screen position.
 * A long-press turns on shared edit mode and broadcasts it, so every registered cell shows its
 * remove button through onEventMainThread. unbind must run to undo the EventBus registration.
 */
package com.caldazo.avengers.presenter

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import model.EventMessage
import model.ListItem
import com.caldazo.avengers.activity.GameBoostActivity
import com.caldazo.avengers.helper.DatabaseHelper.GameBoost
import com.caldazo.avengers.manager.DBManager
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.ViewUtils
import base.BasePresenter
import settings.GameBoostSettings
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import res.R

class GameBoostItemPresenter : BasePresenter() {
    /**
     * Set in bind from the item's data; all three listeners dereference it, so they rely on bind
     * having run with non-null data.
     */
    private var gameBoost: GameBoost? = null

    private val clickListener = View.OnClickListener { v -> startBoostActivity(v) }

    private val removeListener = View.OnClickListener { v -> removeBoostItem(v) }

    private val longClickListener = View.OnLongClickListener { v -> enterEditMode(v) }

    private fun startBoostActivity(v: View) {
        // Cleanup runs in the host's coroutine scope without being awaited, so the activity launch
        // below does not wait for it.
        host.scope.launch {
            AppHelper.cleanRunningProcess(host.context)
        }

        val activity = v.context as FragmentActivity
        val intent = Intent(activity, GameBoostActivity::class.java)
        intent.putExtra("package_name", gameBoost!!.packageName)
        // Window coordinates of the icon: index 0 is x and index 1 is y, sent as extras.
        val location = IntArray(2)
        holder.find(R.id.app_icon).view.getLocationInWindow(location)
        intent.putExtra("icon_x_pos", location[0])
        intent.putExtra("icon_y_pos", location[1])
        activity.startActivity(intent)
    }

    private fun enterEditMode(v: View): Boolean {
        // The flag lives in shared settings so cells bound later also show the remove button; the
        // event updates cells already on screen.
        GameBoostSettings.get().isEditMode = true
        EventBus.getDefault().post(EventMessage("game_boost_edit_begin"))
        // Returning true consumes the long-press so the click listener does not also fire.
        return true
    }

    private fun removeBoostItem(v: View) {
        EventBus.getDefault().post(EventMessage("game_boost_remove", gameBoost!!.packageName))
        DBManager.removeGameItem(gameBoost!!.packageName)
    }

    override fun bind(model: ListItem) {
        val container = containerView.findViewById<View>(R.id.item_container)
        // INVISIBLE keeps the cell's space in the grid, and the early return skips listener setup
        // and EventBus registration.
        if (model.data == null) {
            container.visibility = View.INVISIBLE
            return
        } else {
            container.visibility = View.VISIBLE
        }

        gameBoost = model.data as GameBoost
        holder.find(R.id.app_icon).setImage(gameBoost!!.icon)
        holder.find(R.id.app_name).setText(gameBoost!!.name)
        holder.setOnClickListener(clickListener)
        holder.find(R.id.remove_button).setVisibility(if (GameBoostSettings.get().isEditMode) View.VISIBLE else View.GONE)
        holder.find(R.id.remove_button).setOnClickListener(removeListener)
        holder.setOnLongClickListener(longClickListener)
        // model.value carries the position: for example 4 is even and gets an 8dp left margin,
        // while 3 is odd and gets an 8dp right margin.
        val position = model.value as Int
        val layoutParams = container.layoutParams as RelativeLayout.LayoutParams
        // Items alternate between the left and right column of the grid
        if (position % 2 == 0) {
            layoutParams.leftMargin = ViewUtils.toPx(8f, host.context)
            layoutParams.rightMargin = 0
        } else {
            layoutParams.leftMargin = 8
            layoutParams.rightMargin = ViewUtils.toPx(8f, host.context)
        }
        container.layoutParams = layoutParams
        // This registration is what routes EventBus messages to onEventMainThread.
        EventBus.getDefault().register(this)
    }

    override fun unbind() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus finds this handler by its name and calls it on the main thread; event types other
     * than these two are ignored.
     */
    fun onEventMainThread(event: EventMessage) {
        if (event.type == "game_boost_edit_begin") {
            holder.find(R.id.remove_button).setVisibility(View.VISIBLE)
        } else if (event.type == "game_boost_edit_end") {
            holder.find(R.id.remove_button).setVisibility(View.GONE)
        }
    }
}
