package com.caldazo.avengers.presenter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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

/**
 * Binds one grid cell for a boosted game. A model with null data leaves an empty, invisible cell.
 */
class GameBoostItemPresenter : BasePresenter() {
    private var gameBoost: GameBoost? = null

    private val clickListener = View.OnClickListener { v -> startBoostActivity(v) }

    private val removeListener = View.OnClickListener { v -> removeBoostItem(v) }

    private val longClickListener = View.OnLongClickListener { v -> enterEditMode(v) }

    private fun startBoostActivity(v: View) {
        // Process cleanup runs on the host scope, so the activity launch below does not wait for
        // it.
        env.scope.launch {
            AppHelper.cleanRunningProcess(env.context)
        }

        val activity = v.context as FragmentActivity
        val intent = Intent(activity, GameBoostActivity::class.java)
        intent.putExtra("package_name", gameBoost!!.packageName)
        // The icon's window coordinates, x then y, are passed along as extras.
        val location = IntArray(2)
        rootView.findViewById<View>(R.id.app_icon).getLocationInWindow(location)
        intent.putExtra("icon_x_pos", location[0])
        intent.putExtra("icon_y_pos", location[1])
        activity.startActivity(intent)
    }

    private fun enterEditMode(v: View): Boolean {
        GameBoostSettings.get().isEditMode = true
        EventBus.getDefault().post(EventMessage("game_boost_edit_begin"))
        // Returning true consumes the long press, so the click listener does not also fire.
        return true
    }

    private fun removeBoostItem(v: View) {
        EventBus.getDefault().post(EventMessage("game_boost_remove", gameBoost!!.packageName))
        DBManager.removeGameItem(gameBoost!!.packageName)
    }

    override fun bind(model: ListItem) {
        val container = rootView.findViewById<View>(R.id.item_container)
        // INVISIBLE rather than GONE keeps the cell's space in the grid. The early return leaves
        // gameBoost holding its previous value.
        if (model.data == null) {
            container.visibility = View.INVISIBLE
            return
        } else {
            container.visibility = View.VISIBLE
        }

        gameBoost = model.data as GameBoost
        rootView.findViewById<ImageView>(R.id.app_icon).setImageDrawable(gameBoost!!.icon)
        rootView.findViewById<TextView>(R.id.app_name).text = gameBoost!!.name
        rootView.setOnClickListener(clickListener)
        // The starting state comes from the stored edit flag. Later changes arrive through
        // onEventMainThread.
        rootView.findViewById<View>(R.id.remove_button).visibility = if (GameBoostSettings.get().isEditMode) View.VISIBLE else View.GONE
        rootView.findViewById<View>(R.id.remove_button).setOnClickListener(removeListener)
        rootView.setOnLongClickListener(longClickListener)
        // position must be an Int, or the cast throws.
        val position = model.value as Int
        val layoutParams = container.layoutParams as RelativeLayout.LayoutParams
        // Items alternate between the left and right column of the grid
        if (position % 2 == 0) {
            layoutParams.leftMargin = ViewUtils.toPx(8f, env.context)
            layoutParams.rightMargin = 0
        } else {
            layoutParams.leftMargin = 8
            layoutParams.rightMargin = ViewUtils.toPx(8f, env.context)
        }
        // Assigning layoutParams back makes the changed margins take effect.
        container.layoutParams = layoutParams
        EventBus.getDefault().register(this)
    }

    override fun unbind() {
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: EventMessage) {
        if (event.type == "game_boost_edit_begin") {
            rootView.findViewById<View>(R.id.remove_button).visibility = View.VISIBLE
        } else if (event.type == "game_boost_edit_end") {
            rootView.findViewById<View>(R.id.remove_button).visibility = View.GONE
        }
    }
}
