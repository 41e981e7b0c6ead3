/*
 * Builds a memory boost screen. addModels appends fixed row models, whose set and order depend on
 * a permission check and on the running app's package name, and then starts scanApps. scanApps
 * resolves the packages listed by AppHelper into app rows (type 1040) on a background dispatcher
 * and passes them to the adapter on the main thread. onViewCreated installs a layout manager that
 * treats only type 1040 rows as partial span, and binds two presenters to the boost button. Later
 * resumes and a usage access permission event both call refresh.
 */
package com.caldazo.avengers.fragment

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.R
import com.caldazo.avengers.helper.DemoHelper.DemoItem
import com.caldazo.avengers.presenter.MemBoostFloatPresenter
import com.caldazo.avengers.presenter.ScanPresenter
import com.caldazo.boat.manager.MemInfoManager
import com.caldazo.walkr.presenter.MixedLayoutManager
import com.caldazo.walkr.util.ViewUtils
import model.BindModel
import model.EventMessage
import binder.PresenterBinder
import appinfo.AppItemModel
import apps.AppHelper
import z1.c_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class MemBoostFragment : BaseFragment() {
    /**
     * Stays false until the first onResume finishes, so that first resume skips refresh and every
     * later resume calls it.
     */
    private var hasResumed = false

    private fun scanApps() {
        // Loading icons and labels for every package is blocking work, so it runs on
        // Dispatchers.Default, and the adapter is touched only from the main-thread launch below.
        lifecycleScope.launch(Dispatchers.Default) {
            val matchPackages = AppHelper.getPackages(context)
            // Incremented only after a package's info, icon and label all load, so skipped
            // packages leave no gaps: packages A, B (missing) and C give indices 0 and 1.
            var count = 0
            val packageManager = MarvelApp.instance.packageManager
            val models = mutableListOf<BindModel>()
            matchPackages.forEach {
                try {
                    // Throws for a package that cannot be resolved; the empty catch drops that
                    // package and the scan goes on.
                    val packageInfo = packageManager.getApplicationInfo(it, PackageManager.GET_META_DATA)
                    models.add(
                        BindModel(
                            1040,
                            AppItemModel().apply {
                                icon = packageInfo.loadIcon(packageManager)
                                label = packageInfo.loadLabel(packageManager).toString()
                                packageName = it
                            },
                            count++
                        )
                    )
                } catch (ignore: java.lang.Exception) {
                }
            }
            // Child of the background coroutine in lifecycleScope, so it is cancelled with the
            // fragment's lifecycle and runs only after the whole list is built.
            launch(Dispatchers.Main) {
                adapter().setModels(models)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (hasResumed) refresh()
        hasResumed = true
    }

    protected suspend fun buildDemo(): List<DemoItem> {
        val list = mutableListOf<DemoItem>()
        // Converted to Double so the fractions below scale it, and toLong then truncates. With a
        // total of 4,000,000,000, the factor 0.35 gives 1,400,000,000.
        val max = MemInfoManager.totalMemory().toDouble()
        list.add(DemoItem(0, (max * 0.35).toLong()))
        list.add(DemoItem(0, (max * 0.40).toLong()))
        list.add(DemoItem(0, (max * 0.38).toLong()))
        list.add(DemoItem(0, (max * 0.37).toLong()))
        list.add(DemoItem(0, (max * 0.44999999999999996).toLong()))
        list.add(DemoItem(0, (max * 0.40).toLong()))
        list.add(DemoItem(0, (max * 0.32999999999999996).toLong()))
        list.add(DemoItem(0, (max * 0.28).toLong()))
        list.add(DemoItem(0, (max * 0.25).toLong()))
        list.add(DemoItem(0, (max * 0.30000000000000004).toLong()))
        list.add(DemoItem(0, (max * 0.31999999999999995).toLong()))
        list.add(DemoItem(0, (max * 0.35).toLong()))
        list.add(DemoItem(0, (max * 0.31000000000000005).toLong()))
        list.add(DemoItem(0, (max * 0.40).toLong()))
        list.add(DemoItem(0, (max * 0.37).toLong()))
        list.add(DemoItem(0, (max * 0.32999999999999996).toLong()))
        list.add(DemoItem(0, (max * 0.25).toLong()))
        list.add(DemoItem(0, (max * 0.29000000000000004).toLong()))
        list.add(DemoItem(0, (max * 0.22999999999999998).toLong()))
        list.add(DemoItem(0, (max * 0.35).toLong()))
        list.add(DemoItem(0, (max * 0.31000000000000005).toLong()))
        list.add(DemoItem(0, (max * 0.40).toLong()))
        list.add(DemoItem(0, (max * 0.44999999999999996).toLong()))
        list.add(DemoItem(0, (max * 0.37).toLong()))
        list.add(DemoItem(0, (max * 0.31999999999999995).toLong()))
        list.add(DemoItem(0, (max * 0.35).toLong()))
        list.add(DemoItem(0, (max * 0.32999999999999996).toLong()))
        list.add(DemoItem(0, (max * 0.28).toLong()))
        list.add(DemoItem(0, (max * 0.25).toLong()))
        list.add(DemoItem(0, (max * 0.30000000000000004).toLong()))
        list.add(DemoItem(0, (max * 0.31999999999999995).toLong()))
        list.add(DemoItem(0, (max * 0.35).toLong()))
        list.add(DemoItem(0, (max * 0.31000000000000005).toLong()))
        list.add(DemoItem(0, (max * 0.40).toLong()))
        list.add(DemoItem(0, (max * 0.37).toLong()))
        list.add(DemoItem(0, (max * 0.32999999999999996).toLong()))
        list.add(DemoItem(0, (max * 0.25).toLong()))
        list.add(DemoItem(0, (max * 0.29000000000000004).toLong()))
        list.add(DemoItem(0, (max * 0.22999999999999998).toLong()))
        list.add(DemoItem(0, (max * 0.35).toLong()))
        list.add(DemoItem(0, (max * 0.40).toLong()))
        list.add(DemoItem(0, (max * 0.44999999999999996).toLong()))
        // Holds 42 items in a fixed order, each with 0 as its first argument.
        return list
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach.
        c_2.c().m(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return ViewUtils.inflate(container, R.layout.fragment_boost)
    }

    override fun onDetach() {
        // Runs before super.onDetach, matching the call made in onAttach.
        c_2.c().p(this)
        super.onDetach()
    }

    fun onEventMainThread(event: EventMessage) {
        // Both the type and the value must match; any other event is ignored.
        if (event.type == "permission_request" && event.value == Settings.ACTION_USAGE_ACCESS_SETTINGS) {
            refresh()
        }
    }

    override fun onViewCreated(view: View) {
        // boost recommend
        recyclerView().layoutManager = object : MixedLayoutManager(context, 2, adapter()) {
            override fun isFullSpan(position: Int): Boolean {
                // Reports full span for every model except type 1040, the type scanApps gives to
                // app rows.
                return adapter().getModel(position).type != 1040
            }
        }
        // 底部button
        val boostButton = view.findViewById<View>(R.id.boost_button)
        // Both presenters are bound to the same button with one type 1000 model that carries this
        // fragment.
        PresenterBinder(boostButton)
                .add(ScanPresenter())
                .add(MemBoostFloatPresenter())
                .bind(BindModel(1000, this))
        // Only when orientation() returns 0 is the bottom margin set to 22dp. Assigning
        // layoutParams back applies the changed margin to the view.
        if (orientation() == 0) {
            val layoutParams = boostButton.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = ViewUtils.dpToPx(22f, view.context)
            boostButton.layoutParams = layoutParams
        }
    }

    override fun addModels(models: MutableList<BindModel>, context: Context) {
        // Added first, so when AppHelper.check passes, this row comes before every other fixed
        // row.
        if (AppHelper.check(context)) models.add(BindModel(1054, getString(R.string.allow_always)))
        // With this package name, a type 2000 row and a type 1050 row are added and 1032 comes
        // before 1030. Otherwise only 1030, 1032, 1031 and 1039 are added, in that order.
        if (context.packageName == "com.caldazo.captain") {
            models.add(BindModel(2000, "ca-app-pub-0000000000000000/0000000000"))
            models.add(BindModel(1032))
            models.add(BindModel(1050))
            models.add(BindModel(1030))
            models.add(BindModel(1031))
            models.add(BindModel(1039))
        } else {
            models.add(BindModel(1030))
            models.add(BindModel(1032))
            models.add(BindModel(1031))
            models.add(BindModel(1039))
        }
        // Returns at once. The app rows reach the adapter later, from the background scan.
        scanApps()
    }
}
