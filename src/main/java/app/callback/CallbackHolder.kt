package app.callback

import F.n_2
import F.v_2

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.GestureDetector
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import androidx.activity.m
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.l_2
import androidx.appcompat.widget.p_2
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.k0_2
import androidx.core.view.o_2
import androidx.core.view.r_2
import androidx.core.view.t_2
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.h_2
import androidx.fragment.app.u_2
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.e_2
import androidx.recyclerview.widget.w_2

import app.presenter.AppPrefs
import app.sort.SortPrefs
import app.util.ViewUtils
import animation2.FloatingTipViewModel

import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.popup.PopApp
import com.caldazo.avengers.popup.PopSort
import com.caldazo.avengers.popup.PopSortSaver
import com.caldazo.walkr.dialog.DialogCallback
import com.caldazo.walkr.dialog.DialogMessage
import com.caldazo.walkr.popup.MenuModel
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import com.caldazo.walkr.view.RadioView
import com.caldazo.walkr.view.calendar.CalendarListener
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.bottomsheet.g_2

import i.C
import i.i_2
import i.k_2

import java.io.Serializable
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One class serves many unrelated callbacks. The constructor fixes type and target, and most
 * methods cast target without checking type. Calling a method that does not belong to the
 * constructed type throws ClassCastException.
 */
class CallbackHolder : v_2, i.v_2, i_2, p_2, o_2, e_2,
    DialogCallback, PopMenuListener, CalendarListener,
    com.google.android.material.button.a_2, com.google.android.material.internal.f_2 {

    companion object {
        @JvmField
        var sharedInstance: CallbackHolder? = null

        // Wraps a platform CollectionInfo (non-hierarchical).
        @JvmStatic
        fun ofCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): CallbackHolder {
            // Type 1 wraps a non-hierarchical CollectionInfo built from the given counts and
            // selection mode.
            return CallbackHolder(
                1,
                AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode)
            )
        }
    }

    val type: Int
    val target: Any?

    constructor(type: Int, target: Any?) {
        this.type = type
        this.target = target
    }

    constructor(view: View) {
        type = 13
        // On API 30 and above the view is also kept in the controller's b field. Older versions
        // use r_2 instead.
        target = if (Build.VERSION.SDK_INT >= 30) {
            val controller = t_2(view, 0)
            controller.b = view
            controller
        } else {
            r_2(view, 0)
        }
    }

    constructor(owner: m) {
        type = 11
        target = CopyOnWriteArrayList<Any>()
        HashMap<Any, Any>()
    }

    constructor(context: Context?, listener: w_2?) {
        type = 10
        target = GestureDetector(context, listener, null)
    }

    constructor(type: Int) {
        this.type = type
        when (type) {
            4 -> {
                target = Any()
                Handler(Looper.getMainLooper(), T0.c_2(this))
            }
            24 -> target = ArrayList<Any>()
            else -> target = if (Build.VERSION.SDK_INT >= 26) n_2(this) else F.m(this)
        }
    }


    override fun m(view: View, insets: k0_2): k0_2 {
        return when (type) {
            9 -> {
                val coordinatorView = target as CoordinatorLayout
                // Nothing changes, and no layout is requested, while the same insets are delivered
                // again.
                if (coordinatorView.p != insets) {
                    coordinatorView.p = insets
                    val hasInsets = insets.d() > 0
                    coordinatorView.q = hasInsets
                    // The view skips drawing only when there is no positive inset and no
                    // background to paint.
                    coordinatorView.setWillNotDraw(!hasInsets && coordinatorView.background == null)
                    val impl = insets.a
                    if (!impl.m()) {
                        for (i in 0 until coordinatorView.childCount) {
                            val child = coordinatorView.getChildAt(i)
                            if (child.fitsSystemWindows &&
                                (child.layoutParams as androidx.coordinatorlayout.widget.e_2).a != null &&
                                impl.m()
                            ) {
                                break
                            }
                        }
                    }
                    coordinatorView.requestLayout()
                }
                insets
            }
            25 -> {
                val pagerView = target as AppBarLayout
                var newInsets: k0_2? = null
                // Insets are kept only when the bar fits system windows. Otherwise null is stored,
                // so a change of that flag also triggers a relayout.
                if (pagerView.fitsSystemWindows) {
                    newInsets = insets
                }
                if (pagerView.i != newInsets) {
                    pagerView.i = newInsets
                    // Drawing is turned on only when t is set and the top inset is positive.
                    pagerView.setWillNotDraw(!(pagerView.t != null && pagerView.topInset > 0))
                    pagerView.requestLayout()
                }
                insets
            }
            26 -> {
                val collapsingPagerView = target as CollapsingToolbarLayout
                var newInsets: k0_2? = null
                if (collapsingPagerView.fitsSystemWindows) {
                    newInsets = insets
                }
                if (collapsingPagerView.A_3 != newInsets) {
                    collapsingPagerView.A_3 = newInsets
                    collapsingPagerView.requestLayout()
                }
                // Unlike types 9 and 25, this returns insets.a.c() rather than the insets it
                // received.
                insets.a.c()
            }
            else -> {
                val targetView = target as g_2
                val bottomSheetListener = targetView.l
                if (bottomSheetListener != null) {
                    // The previous listener is removed before the new one is added, so this holder
                    // never leaves more than one of its listeners in T.
                    targetView.e.T.remove(bottomSheetListener)
                }
                val newListener = com.google.android.material.bottomsheet.f_2(targetView.h, insets)
                targetView.l = newListener
                val listeners = targetView.e.T
                if (!listeners.contains(newListener)) {
                    listeners.add(newListener)
                }
                insets
            }
        }
    }

    override fun onMenuShow(items: ArrayList<MenuModel>?, menu: PopMenu) {}

    override fun isItemChecked(item: MenuModel, menu: PopMenu): Boolean {
        return when (type) {
            // Type 21 never shows an item as checked. Other types mark the item that matches the
            // current sort.
            21 -> false
            else -> SortPrefs.currentSort() == item.model
        }
    }

    override fun onPositiveClick() {
        val messageView = target as DialogMessage
        messageView.L(false, false)
    }

    override fun f(resultCode: Int, data: Serializable?) {
        val resultMessage = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 log as errors. For those codes data must be a Throwable or null,
        // or the cast throws. Unlisted codes such as 9 log an empty message. The code is passed to
        // the receiver in every case.
        if (resultCode == 6 ||
            resultCode == 7 ||
            resultCode == 8
        ) {
            Log.e("ProfileInstaller", resultMessage, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", resultMessage)
        }
        val workManagerDiagnostics = target as ProfileInstallReceiver
        workManagerDiagnostics.setResultCode(resultCode)
    }

    override fun j() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun a(menu: k_2, allMenusAreClosing: Boolean) {
        if (menu is C) {
            menu.z.k().c(false)
        }
        (target as l_2).g?.a(menu, allMenusAreClosing)
    }

    override fun b(menu: k_2) {
        target as ActionMenuView
    }

    override fun c(child: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        if (behavior.s(child)) {
            var sign = 0
            // 1 is View.LAYOUT_DIRECTION_RTL. Example: with c == 0 in RTL, or c == 1 in LTR, the
            // child moves left by its full width. Every other case moves it right.
            if (child.layoutDirection == 1) {
                sign = 1
            }
            val sideWidth = behavior.c
            if (sideWidth == 0 && sign != 0 || sideWidth == 1 && sign == 0) {
                child.offsetLeftAndRight(-child.width)
            } else {
                child.offsetLeftAndRight(child.width)
            }
            child.alpha = 0.0f
            // Returns true only when s() accepts the child, after hiding it with alpha 0.
            return true
        }
        return false
    }

    override fun d(menu: k_2): Boolean {
        val target = target as l_2
        // The menu held in e is never passed on to g.
        if (menu === target.e) return false
        val subMenu = menu as C
        // Throws NullPointerException when A is null, before g is consulted.
        subMenu.A!!
        return target.g?.d(menu) ?: false
    }

    override fun g(menu: k_2, item: MenuItem): Boolean {
        val uri = target as ActionMenuView
        val listener = uri.A
        if (listener != null) {
            (listener as CallbackHolder).target as Toolbar
        }
        return false
    }

    override fun onMenuItemSelected(item: MenuModel, menu: PopMenu) {
        when (type) {
            21 -> {
                // The popup's context must be a FragmentActivity to reach the shared view model.
                val activity = menu.context as FragmentActivity
                val model = W.e_2(activity).d(
                    FloatingTipViewModel::class.java
                )
                val cl_val = target as PopApp
                val pckName = (item.model as AppInfo).packageName
                // The slot number picks both the preference key and the label, for example 3
                // writes key_app_3 and label3. Slot 5 and unlisted numbers change nothing. The
                // label updates even when AppPrefs.g is null and no preference is written.
                when (cl_val.number) {
                    1 -> {
                        val context = AppPrefs.g
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_1", pckName)
                        }
                        model.label1.f(pckName)
                    }
                    2 -> {
                        val context = AppPrefs.g
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_2", pckName)
                        }
                        model.label2.f(pckName)
                    }
                    3 -> {
                        val context = AppPrefs.g
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_3", pckName)
                        }
                        model.label3.f(pckName)
                    }
                    4 -> {
                        val context = AppPrefs.g
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_4", pckName)
                        }
                        model.label4.f(pckName)
                    }
                    6 -> {
                        val context = AppPrefs.g
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_6", pckName)
                        }
                        model.label6.f(pckName)
                    }
                    7 -> {
                        val context = AppPrefs.g
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_7", pckName)
                        }
                        model.label7.f(pckName)
                    }
                    8 -> {
                        val context = AppPrefs.g
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_8", pckName)
                        }
                        model.label8.f(pckName)
                    }
                    9 -> {
                        val context = AppPrefs.g
                        if (context != null) {
                            ViewUtils.putStringPref(context, "key_app_9", pckName)
                        }
                        model.label9.f(pckName)
                    }
                }
            }
            else -> {
                val cl_val = target as PopSort
                // Nothing is saved here. The PopSortSaver acts only when the popup is dismissed.
                val menuModel = PopSortSaver(item, cl_val)
                cl_val.setDismissListener(menuModel)
            }
        }
    }

    override fun onMenuRefresh(items: ArrayList<MenuModel>, menu: PopMenu) {}

    override fun onNegativeClick() {
        (target as DialogMessage).L(false, false)
    }

    fun addRadioView(view: RadioView) {
        @Suppress("UNCHECKED_CAST")
        val views = target as ArrayList<RadioView>
        // Adding the same view twice leaves a single entry.
        if (!views.contains(view)) {
            views.add(view)
        }
    }

    fun createNodeInfo(virtualViewId: Int): F.l_2? {
        return null
    }

    fun findFocusedNode(focus: Int): F.l_2? {
        return null
    }

    fun complete() {
        (target as androidx.fragment.app.i_2).f.N()
    }

    fun onSignalComplete(fragment: h_2, signal: androidx.core.os.b) {
        // The canceled flag is read under the signal's own lock.
        val canceled = synchronized(signal) { signal.a }
        if (!canceled) {
            val manager = target as u_2
            val signals = manager.j
            @Suppress("UNCHECKED_CAST")
            val set = signals[fragment] as HashSet<Any?>?
            if (set != null && set.remove(signal) && set.isEmpty()) {
                signals.remove(fragment)
                if (fragment.c < 3) {
                    manager.g(fragment)
                    val animationInfo = fragment.J
                    // With no animation info, 0 is passed in place of J.c.
                    manager.L(if (animationInfo == null) 0 else animationInfo.c, fragment)
                }
            }
        }
    }

    fun onDateSelected(date: Date) {}

    fun onSignalStart(fragment: h_2, signal: androidx.core.os.b) {
        val signals = (target as u_2).j
        // The set is created lazily on the first signal for a fragment.
        if (signals[fragment] == null) {
            signals[fragment] = HashSet<Any?>()
        }
        @Suppress("UNCHECKED_CAST")
        (signals[fragment] as HashSet<Any?>).add(signal)
    }

    fun synchronizeOnTarget() {
        synchronized(target!!) {}
    }

    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    fun select(selectedView: RadioView) {
        @Suppress("UNCHECKED_CAST")
        val views = target as ArrayList<RadioView>
        // A view that was never registered is ignored, and no other view is unchecked.
        if (!views.contains(selectedView)) {
            return
        }
        for (view in views) {
            view.setCheck(false)
        }
        // Every registered view is unchecked first, so exactly one stays checked.
        selectedView.setCheck(true)
    }

}
