/*
 * Shows the memory-clean screen as a two-span list whose rows come from CleanManager's current
 * state, with a clean button bar driven by two presenters. loadModel appends fixed header rows and
 * then, by state, either builds one row per scanned app in a coroutine and pushes the whole list
 * to the adapter, or adds a cleaned-size row. cleanListener is registered in onViewCreated and
 * removed in onDestroyView, and it calls refresh on every scan or clean change, so the list is
 * rebuilt through loadModel.
 */
package com.caldazo.avengers.fragment

import ad.AdUtils
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.CleanManager
import com.caldazo.avengers.presenter.MemCleanActionPresenter
import com.caldazo.avengers.presenter.MemCleanButtonPresenter
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.util.ViewUtils
import data.AppInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.BindModel
import presenter.PresenterGroup

class MemCleanFragment: BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return ViewUtils.inflate(parent, R.layout.fragment_mem_clean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CleanManager.removeListener(cleanListener)
    }

    override fun onViewCreated(view: View) {
        // Rows of type 1080, which are the per-app rows from buildItems, report span as disabled,
        // while every other row type reports it as enabled.
        recyclerView().layoutManager = object : MixedLayoutManager(q(), 2, appAdapter()) {
            override fun isSpanEnabled(position: Int): Boolean {
                return appAdapter().getItem(position).type != 1080
            }
        }

        val buttonBar = view.findViewById<View>(R.id.button_clean)
        PresenterGroup(buttonBar)
            .add(MemCleanButtonPresenter())
            .add(MemCleanActionPresenter())
            .bind(BindModel(1000, this))
        CleanManager.addListener(cleanListener)

        if (navigationType() == 0) {
            (buttonBar.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = ViewUtils.dpToPx(22f, view.context)
                buttonBar.layoutParams = this
            }
        }
    }

    /**
     * Rows are added in this order: optional banner, optional 2000 row for one package name, 1050,
     * 1052, then the state-dependent rows. In SCANNED state the app rows arrive only after the
     * coroutine finishes, and the adapter is then reset with the full list.
     */
    override fun loadModel(models: MutableList<BindModel>, context: Context) {
        if (AdUtils.isBannerEnabled(context)) {
            models.add(BindModel(1054, I(R.string.ad_banner_1)))
        }
        if (context.packageName == "com.example.vision") {
            models.add(BindModel(2000, "ca-app-pub-0000000000000000/0000000000"))
        }
        models.add(BindModel(1050))
        models.add(BindModel(1052))
        if (CleanManager.getState() == CleanManager.State.SCANNED) {
            val garbages = CleanManager.getGarbages()
            // lifecycleScope ties this work to the fragment's lifecycle, so it is cancelled when
            // that lifecycle is destroyed.
            lifecycleScope.launch {
                val cleanModelList = buildItems(garbages)
                models.addAll(cleanModelList)
                appAdapter().setItems(models)
            }
        } else if (CleanManager.getState() == CleanManager.State.CLEANED) {
            models.add(BindModel(1053, CleanManager.getCleanedSize()))
        }
    }

    private val cleanListener = object : CleanManager.CleanListener {
        override fun onScanStateChanged(totalProgress: Long) {
            refresh()
        }

        override fun onCleanStateChanged(totalProgress: Long) {
            refresh()
        }
    }

    /**
     * Looks up each scanned package through PackageManager and wraps its icon, label, package name
     * and size in an AppInfo. index only advances on success, so if the second of three lookups
     * throws, the rows get indices 0 and 1.
     */
    private suspend fun buildItems(garbages: List<CleanManager.CleanItem>): List<BindModel> = withContext(Dispatchers.b()) {
            var index = 0
            val pm = MarvelApp.getInstance().packageManager
            val models = mutableListOf<BindModel>()
            garbages.forEach align@ {
                try {
                    val info = pm.getApplicationInfo(it.packageName(), PackageManager.GET_META_DATA)
                    val model = AppInfo()
                    model.icon = info.loadIcon(pm)
                    model.label = info.loadLabel(pm).toString()
                    model.packageName = it.packageName()
                    model.size = it.size()
                    models.add(BindModel(1080, model, index++))
                } catch (e: Exception) {
                    // skip apps whose info cannot be loaded
                    return@align
                }
            }
            return@withContext models
        }
}
