/*
 * Drives the memory-boost header card: it shows current memory usage, and on the first tap frees
 * memory in the background while a 5-second spin plays. When the spin ends, the header refreshes,
 * the list items after the first two give way to a RAM_BOOST_DONE entry with the freed amount and
 * an optional ad container, and a BOOST_COMPLETE event is posted. The click handler and the
 * background task share state, and freedMemory is written by the task and read when the spin ends.
 */
package com.caldazo.avengers.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.helper.BoostHelper;
import com.caldazo.avengers.helper.EventBusHelper;
import com.caldazo.avengers.helper.SizeFormatter;
import com.caldazo.avengers.manager.MemoryInfo;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.utils.ProcessUtils;
import com.caldazo.res.R;
import com.caldazo.walkr.presenter.ViewPresenter;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.view.BottomDialog;
import com.caldazo.walkr.view.WalkrRecyclerView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

public class MemBoostHeaderPresenter extends BasePresenter {
    private enum State {
        /**
         * INIT lets a tap start the boost; DONE makes the next tap close the hosting dialog.
         */
        INIT, DONE
    }

    private State state = State.INIT;
    private long freedMemory = 0;
    private ViewGroup container;

    @Override
    protected void bind(final MarvelModel data) {
        setupAd();
        updateHeader();

        viewFinder.find(R.id.button_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State becomes DONE before the work starts, so a tap after the button is enabled
                // again closes the dialog instead of boosting twice.
                switch (state) {
                    case INIT:
                        state = State.DONE;
                        viewFinder.find(R.id.button_clean).setEnabled(false);
                        runBoost();
                        startRotation();
                        break;
                    case DONE:
                        ((BottomDialog) rootView.getContext()).onBackPressed();
                        break;
                }
            }
        });
    }

    Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animator) {
            animateScale(true);
            // 0 is View.VISIBLE.
            viewFinder.find(R.id.bg_anim).setVisibility(0);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            animateScale(false);
            viewFinder.find(R.id.bg_anim).setVisibility(View.INVISIBLE);
            ((ThemeIcon) rootView.findViewById(R.id.clean_icon)).setImageResId(R.drawable.mem_done);
            updateHeader();

            // When the header has no parent list, nothing below runs: the button stays disabled
            // and no completion event is posted.
            WalkrRecyclerView recyclerView = (WalkrRecyclerView) rootView.getParent();
            if (recyclerView == null) {
                return;
            }

            // Replace everything below the first two items with the boost result.
            WalkrRecyclerView.WalkrAdapter adapter = (WalkrRecyclerView.WalkrAdapter) recyclerView.getAdapter();
            // Example: with getDataCount() of 6 this calls removeItems(2, 4), keeping indexes 0
            // and 1.
            adapter.removeItems(2, adapter.getDataCount() - 2);

            MarvelModel model = new MarvelModel(MarvelModel.ModelType.RAM_BOOST_DONE);
            // Holds whatever runBoost's onPostExecute stored before the 5-second spin ended, or 0
            // if the task had not finished.
            model.data = freedMemory;
            // Null unless setupAd built the ad frame.
            model.extra = container;
            adapter.addItem(model);

            viewFinder.find(R.id.button_clean).setEnabled(true);

            BoostHelper.onBoostComplete(rootView.getContext());
            EventBus.getDefault().post(new EventBusHelper.Event(EventBusHelper.Type.BOOST_COMPLETE, freedMemory));
        }
    };

    private void animateScale(boolean large) {
        View view = viewFinder.find(R.id.clean_container).getView();
        // Large scales from 1.0 to 1.5, otherwise from 1.5 back to 1.0, so the calls at start and
        // end of the spin undo each other.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", large ? 1.0F : 1.5F, large ? 1.5F : 1.0F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", large ? 1.0F : 1.5F, large ? 1.5F : 1.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    private void runBoost() {
        ProcessUtils.execute(new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... voids) {
                Context context = BaseApplication.getInstance().getApplicationContext();
                long start = MemoryInfo.getAvailableMemory(context);
                ProcessUtils.releaseMemory(context);
                // The gain in available memory, e.g. 800 before and 950 after gives 150; on API 24
                // and above MemoryInfo's estimate replaces it.
                long freed = MemoryInfo.getAvailableMemory(context) - start;
                if (Build.VERSION.SDK_INT >= 24) {
                    freed = MemoryInfo.estimateFreedMemory(context);
                }
                return freed;
            }

            @Override
            protected void onPostExecute(Long aLong) {
                MemoryInfo.setBoosted(true);
                freedMemory = aLong;
                // Runs on the main thread, like the click handler and animation listener, so these
                // writes do not race with them.
                state = State.DONE;
            }
        });
    }

    private void startRotation() {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(viewFinder.lookup(R.id.bg_anim).getView(), "rotation",
                new float[] {0, 3600});
        rotation.setDuration(5000);
        rotation.addListener(animatorListener);
        rotation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotation.start();
    }

    private void updateHeader() {
        viewFinder.find(R.id.percent).setText(String.valueOf(MemoryInfo.getUsagePercent(rootView.getContext())));
        // Both values are read from MemoryInfo on each call, so calling this after the boost shows
        // the new usage.
        viewFinder.find(R.id.boost_detail).setText(rootView.getContext().getString(R.string.ram_usage_size) + ": " + SizeFormatter.formatSize(MemoryInfo.getUsedMemory(rootView.getContext())));
    }

    private void setupAd() {
        // The ad frame is built only when the package name equals this fixed value; otherwise
        // container stays null.
        if (rootView.getContext().getPackageName().equals("com.caldazo.captain")) {
            container = new FrameLayout(rootView.getContext());
            MarvelModel model = new MarvelModel(MarvelModel.ModelType.COMMON_BIG_AD);
            model.data = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
            new ViewPresenter(container).setConfig(BaseApplication.getInstance().getPresenterConfig()).bindModel(model);
        }
    }
}
