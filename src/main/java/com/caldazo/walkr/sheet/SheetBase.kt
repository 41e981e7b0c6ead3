/*
 * Shows a full-screen dimmed overlay that is attached straight to the activity's decor view and
 * fades in and out over 300 ms. Subclasses supply a layout through getLayoutId, which show
 * inflates into a shared frame, and they wire their views in initView. Flow collectors started
 * through observeFlow are stored in jobs, and dismiss cancels them together with the disposables.
 * show must run before dismiss, because rootView and both animators are lateinit and are assigned
 * only in show. dismiss removes the overlay once the fade-out ends and then calls dismissListener.
 */
package com.caldazo.walkr.sheet

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.caldazo.walkr.R
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.locale.ObserverList
import app.state.ThemeManager
import app.util.ViewUtils
import kotlin.math.roundToInt

abstract class SheetBase(context: Context) : RelativeLayout(context, null) {

    /**
     * Collects only while the host is at least STARTED, and resumes when it returns. The context
     * must be a LifecycleOwner or the cast throws. The job is recorded so that dismiss cancels it.
     */
    fun <T> observeFlow(event: MutableSharedFlow<T>, observer: (T) -> Unit) {
        val job = (context as LifecycleOwner).lifecycleScope.launch {
            (context as LifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect { observer(it) }
            }
        }
        addJob(job)
    }

    /**
     * StateFlow overload: each collection first delivers the current value and then later changes.
     */
    fun <T> observeFlow(event: MutableStateFlow<T>, observer: (T) -> Unit) {
        val job = (context as LifecycleOwner).lifecycleScope.launch {
            (context as LifecycleOwner).repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect { observer(it) }
            }
        }
        addJob(job)
    }

    /**
     * Runs in the lifecycleScope because emit may suspend. The job is not added to jobs, so
     * dismiss does not cancel it.
     */
    fun <T> emit(event: MutableSharedFlow<T>, value: T) {
        (context as LifecycleOwner).lifecycleScope.launch { event.emit(value) }
    }

    protected val jobs = mutableListOf<Job>()
    /**
     * Observer lists whose observers are all removed and which are then cleared on dismiss.
     */
    protected val disposables = mutableListOf<ObserverList>()

    /**
     * Enabled from creation but registered only in show. dismiss disables it so later back presses
     * reach other handlers.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            dismiss()
        }
    }

    open fun initView() {
        // ignored
    }

    private lateinit var rootView: ViewGroup

    fun show(activity: FragmentActivity) {
        // Attaching to the decor view makes the overlay cover the whole window, including the
        // system bar areas.
        rootView = activity.window.decorView as ViewGroup
        // The night mode scrim uses a higher alpha byte. 0x99000000 exceeds Int.MAX_VALUE, so it
        // is a Long that needs toInt, while 0x66000000 fits in an Int.
        if (ThemeManager.isNightMode) {
            setBackgroundColor(0x99000000.toInt())
        } else {
            setBackgroundColor(0x66000000)
        }
        rootView.addView(
            this,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // A tap on the dimmed area outside the content dismisses the sheet.
        setOnClickListener { dismiss() }

        // The frame must be inflated first so that dialog_content_main exists to receive the
        // subclass layout.
        LayoutInflater.from(context).inflate(R.layout.layout_dialog_bg, this, true)
        val contentMain = findViewById<ViewGroup>(R.id.dialog_content_main)
        LayoutInflater.from(contentMain.context).inflate(getLayoutId(), contentMain, true)

        val contentContainer = findViewById<ThemeRectRelativeLayout>(R.id.dialog_content)
        val contentBg = findViewById<ThemeRectRelativeLayout>(R.id.dialog_content_bg)
        val radius = ViewUtils.toPixelSize(TypedValue.COMPLEX_UNIT_DIP, 40)
        // The background layer's radius is the content radius minus 10dp, converted with the
        // system display metrics.
        val bgShadow =
            radius - (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                Resources.getSystem().displayMetrics
            )).roundToInt()
        contentContainer.setRadius(radius)
        contentBg.setRadius(bgShadow)

        // keeps the content above the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(contentContainer) { _, insets ->
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            contentContainer.setPadding(
                contentContainer.paddingLeft,
                contentContainer.paddingTop,
                contentContainer.paddingRight,
                navigationBars.bottom
            )
            insets
        }
        // Forces an insets pass so that the listener runs now even if insets were already
        // dispatched.
        ViewCompat.requestApplyInsets(contentContainer)
        // Runs after both inflations so that subclass lookups by id find their views.
        initView()

        animatorShow = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)
        animatorHide = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        animatorShow.duration = 300
        animatorHide.duration = 300
        animatorHide.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The overlay is removed only after the fade completes, and dismissListener fires
                // after removal.
                rootView.removeView(this@SheetBase)
                dismissListener()
            }
        })
        animatorShow.start()
        activity.onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    var dismissListener: () -> Unit = {}

    /**
     * Scoped to the activity's ViewModelStore, so the sheet and its activity share the same
     * instance.
     */
    inline fun <reified T : ViewModel> getViewModel(): T {
        val activity = context as FragmentActivity
        return ViewModelProvider(
            activity.viewModelStore,
            activity.defaultViewModelProviderFactory
        )[T::class.java]
    }

    abstract fun getLayoutId(): Int

    /**
     * Calling dismiss before show throws, because animatorHide is still uninitialized.
     */
    fun dismiss() {
        jobs.forEach { it.cancel() }
        jobs.clear()
        disposables.forEach { it.removeAllObservers() }
        disposables.clear()
        animatorHide.start()
        onBackPressedCallback.isEnabled = false
    }

    private fun addJob(job: Job) {
        jobs.add(job)
    }

    protected lateinit var animatorShow: ObjectAnimator
    protected lateinit var animatorHide: ObjectAnimator

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
