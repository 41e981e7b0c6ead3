/*
 * Builds and shows a two-column grid of installed games, with a header and one of two floating
 * memory panels. On a model load or a game add/remove event, buildItems runs on the IO dispatcher.
 * On the first run it scans installed packages, keeps those MarvelUtil reports as games, saves
 * them through DBManager and sets a preference flag. Later runs read the saved list instead.
 * isValidGame fills in each entry's icon and label and drops packages that cannot be resolved,
 * while initView gives only type 1050 items a single cell, so games sit two per row.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.helper.DatabaseHelper
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.manager.DBManager
import com.caldazo.avengers.presenter.HeaderPresenter
import com.caldazo.avengers.presenter.MemBoostFloatPresenter
import com.caldazo.avengers.presenter.MemCleantFloatPresenter
import com.caldazo.avengers.utils.MarvelUtil
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.util.AppHelper
import com.caldazo.walkr.util.PrefsHelper
import com.caldazo.walkr.util.ViewUtils
import model.EventMessage
import model.ListItem
import binder.ViewBinder
import com.caldazo.avengers.R
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GameBoostFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflate(container, R.layout.fragment_game_boost)
    }

    private suspend fun buildItems(): List<ListItem> = withContext(Dispatchers.IO) {
        val items = ArrayList<ListItem>()
        // If the fragment is detached, this returns an empty list. From here on the application
        // context is used instead.
        if (context == null) return@withContext items

        val context = MarvelApp.instance().applicationContext

        // top spacing
        items.add(ListItem(666005, ViewUtils.dpToPx(32f, context), null, 4))
        items.add(ListItem(1030))

        // 如果包名是lite版 则显示广告
        if (context.packageName == "com.example.game.booster.lite") {
            val ad = ListItem(666008)
            ad.adUnitId = "YOUR_AD_UNIT_ID"
            ad.adVisible = true
            items.add(ad)
        }

        var count = 0
        if (PrefsHelper.getBoolean("KEY_HAVE_SCANED_GAME", false)) { // have scaned game
            val gameBoostData = DBManager.getDatabaseHelper().getGameBoosts(1000)
            for (data in gameBoostData) {
                if (isValidGame(data)) {
                    items.add(ListItem(1050, data, count))
                    count++
                }
            }
        } else { // scan game
            PrefsHelper.putBoolean("KEY_HAVE_SCANED_GAME", true)
            val installedPkgs = AppHelper.appInfo()
            // Ids start at the current time in milliseconds and rise by one per detected game, so
            // entries from one scan never share an id, for example 5000, 5001, 5002.
            var identify = System.currentTimeMillis()
            val pkgNames = ArrayList<String>()
            for (pkg in installedPkgs) {
                if (MarvelUtil.isGame(pkg.pkgName)) {
                    val data = DatabaseHelper.GameBoost(identify++, pkg.pkgName)
                    if (isValidGame(data)) {
                        items.add(ListItem(1050, data, count))
                        pkgNames.add(pkg.pkgName)
                        count++
                    }
                }
            }
            // Only packages that passed isValidGame are stored, and nothing is written when none
            // did.
            if (pkgNames.isNotEmpty()) {
                DBManager.addGameItems(pkgNames)
            }
        }
        // fill the last grid row when the game count is odd
        if (count > 0 && count % 2 == 1) items.add(ListItem(1050, null, count))
        // bottom spacing
        items.add(ListItem(666005, ViewUtils.dpToPx(168f, context), null, 4))
        items
    }

    private fun isValidGame(data: DatabaseHelper.GameBoost): Boolean {
        return try {
            val context = MarvelApp.instance()
            val pm = context.packageManager
            // This throws when the package cannot be found. The catch turns that into false, so
            // the entry is left out instead of failing the whole build.
            val ai = pm.getApplicationInfo(data.packageName, PackageManager.GET_META_DATA)
            data.icon = ai.loadIcon(pm)
            data.name = ai.loadLabel(pm).toString()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun initView(view: View) {
        recyclerView.layoutManager = object : MixedLayoutManager(context, 2, adapter) {
            // Every item except game cells spans both columns, including the spacers, header rows
            // and ad.
            override fun isFullSpan(position: Int) = adapter.getItem(position).type != 1050
        }

        val headerBinder = ViewBinder(view)
        headerBinder.bind(R.id.header, HeaderPresenter())
            .setModel(ListItem(1000, this))

        val memFloat: View = view.findViewById(R.id.memBoostFloat)
        val memClean: View = view.findViewById(R.id.memCleanFloat)

        // The preference defaults to true, so the RAM boost panel shows unless it is turned off.
        // The hidden panel is INVISIBLE rather than GONE, so it keeps its layout space.
        if (PrefsHelper.getBoolean("KEY_SHOW_RAM_BOOST", true)) {
            memFloat.visibility = View.VISIBLE
            memClean.visibility = View.INVISIBLE
            ViewBinder(memFloat).bind(MemBoostFloatPresenter())
                .setModel(ListItem(1000, this))
        } else {
            memFloat.visibility = View.INVISIBLE
            memClean.visibility = View.VISIBLE
            ViewBinder(memClean).bind(MemCleantFloatPresenter())
                .setModel(ListItem(1000, this))
        }
    }

    override fun loadModel(models: List<ListItem>, context: Context) {
        // The passed models are ignored, and the list is rebuilt from scratch on the fragment's
        // lifecycle scope.
        lifecycleScope.launch { adapter.setData(buildItems()) }
    }

    override fun onResume() {
        super.onResume()
        // A cleaning scan starts on every resume, not just the first.
        CleanManager.scan()
    }

    override fun onAttach(context: Context) {
        // Registering before the fragment attaches lets onEventMainThread, which EventBus delivers
        // on the main thread, receive messages until onDestroy.
        EventBus.getDefault().register(this)
        super.onAttach(context)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun onEventMainThread(message: EventMessage) {
        // Any other message key is ignored. Adds and removes both trigger a full rebuild through
        // buildItems.
        if (message.key == "game_boost_add" || message.key == "game_boost_remove") {
            lifecycleScope.launch { adapter.setData(buildItems()) }
        }
    }
}
