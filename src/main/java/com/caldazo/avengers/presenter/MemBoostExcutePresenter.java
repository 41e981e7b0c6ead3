/*
 * Runs a one-tap memory boost inside a list item. bindModel shows current memory usage and wires
 * the clean button, and the first tap starts a background task that measures freed memory
 * alongside a rotation of bg_anim. The rotation carries animListener: its b callback grows the
 * icon container, and its a callback shrinks it back, swaps in the done icon, replaces the list's
 * later models with a RAM_BOOST_DONE model carrying freedSize, and posts BOOST_COMPLETE. state and
 * freedSize are shared by the click handler, the task and the listener, and a second tap closes
 * the hosting BottomDialog.
 */
package com.caldazo.avengers.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.helper.CleanStatsHelper;
import com.caldazo.avengers.helper.EventBusHelper;
import com.caldazo.avengers.helper.FormatHelper;
import com.caldazo.avengers.manager.MemoryManager;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.utils.TaskUtils;
import com.caldazo.resources.R;
import com.caldazo.walkr.theme.ThemeIcon;
import com.caldazo.walkr.view.BottomDialog;
import com.caldazo.walkr.view.WalkrRecyclerView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

public class MemBoostExcutePresenter extends BasePresenter {
    /**
     * INIT until the first tap. The click handler switches it to DONE at once, so later taps close
     * the dialog instead of boosting again.
     */
    private State state;
    /**
     * Stays 0 until the task's onPostExecute stores its result. It is then copied into the done
     * model and into the completion event.
     */
    private long freedSize;

    public MemBoostExcutePresenter() {
        super();
        this.state = State.INIT;
        this.freedSize = 0L;
    }

    /**
     * Passed to the rotation animator in startRotation. b and a mirror each other: b scales the
     * container up and shows bg_anim, and a scales it down and hides bg_anim before building the
     * result.
     */
    Animator.AnimatorListener animListener = new AnimatorListenerAdapter() {
        @Override
        public void b(Animator animation) {
            animateScale(true);
            viewHolder.id(R.id.bg_anim).visibility(View.VISIBLE);
        }

        @Override
        public void a(Animator animation) {
            animateScale(false);
            viewHolder.id(R.id.bg_anim).visibility(View.INVISIBLE);
            ((ThemeIcon)rootView.findViewById(R.id.clean_icon)).setImageResId(R.drawable.mem_done);
            updateMemoryInfo();

            // If the item has been detached there is no list to update, so the method returns with
            // the button still disabled and no event posted.
            WalkrRecyclerView walkrRecyclerView = (WalkrRecyclerView) rootView.getParent();
            if (walkrRecyclerView == null) return;
            WalkrRecyclerView.WalkrAdapter walkrAdapter = (WalkrRecyclerView.WalkrAdapter) walkrRecyclerView.getAdapter();
            // Called with start 2 and the count of models past the first two, so five models give
            // removeRange(2, 3). The done model is then appended after what remains.
            walkrAdapter.removeRange(2, walkrAdapter.getModelCount() - 2);

            MarvelModel doneModel = new MarvelModel(MarvelModel.ModelType.RAM_BOOST_DONE);
            doneModel.size = freedSize;
            walkrAdapter.addModel(doneModel);
            // Re-enabled so the next tap, now in the DONE state, can close the dialog.
            viewHolder.id(R.id.button_clean).enabled(true);

            CleanStatsHelper.recordClean(rootView.getContext());

            EventBusHelper.Event event = new EventBusHelper.Event(EventBusHelper.Type.BOOST_COMPLETE, freedSize);
            EventBus.getDefault().c(event);
        }
    };

    /**
     * true scales the clean container from 1 to 1.5, and false scales it from 1.5 back to 1. X and
     * Y share the same endpoints, so the container grows evenly.
     */
    private void animateScale(boolean isInit) {
        View container = viewHolder.id(R.id.clean_container).getView();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(container, "scaleX", isInit ? 1f : 1.5f, isInit ? 1.5f : 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(container, "scaleY", isInit ? 1f : 1.5f, isInit ? 1.5f : 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.b(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleXAnimator).a(scaleYAnimator);
        animatorSet.a();
    }

    private void startRotation() {
        View bgAnim = viewHolder.find(R.id.bg_anim).getView();
        // 0 to 3600 degrees is ten full turns of bg_anim.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bgAnim, "rotation", 0.0f, 3600f);
        animator.b(5000);
        animator.a(animListener);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.a();
    }

    private void startBoost() {
        TaskUtils.executeTask(new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                Context context = BaseApplication.getInstance().getApplicationContext();
                // Free memory is sampled before and after releaseMemory, and the difference is the
                // amount freed. For example, 800 before and 950 after gives 150.
                long freed = MemoryManager.getAvailableMemory(context);
                TaskUtils.releaseMemory(context);
                freed = MemoryManager.getAvailableMemory(context) - freed;
                // On API 24 (N) and later, the measured difference is discarded and replaced by
                // MemoryManager's estimate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    freed = MemoryManager.estimateFreedMemory(context);
                }

                return freed;
            }

            @Override
            protected void onPostExecute(Long freed) {
                // Runs on the main thread, so freedSize and state are written on the same thread
                // that reads them in the click handler.
                MemoryManager.setBoosted(true);
                MemBoostExcutePresenter.this.freedSize = freed;
                MemBoostExcutePresenter.this.state = State.DONE;
            }
        }, new Void[0]);
    }

    /**
     * Shows usage as a whole percentage plus the used size formatted by FormatHelper. It runs
     * again after the boost so both values reflect the freed memory.
     */
    private void updateMemoryInfo() {
        viewHolder.id(R.id.percent).text(MemoryManager.getUsagePercent(this.rootView.getContext())+ "%");
        viewHolder.id(R.id.boost_detail).text(this.rootView.getContext().getString(R.string.ram_usage_size)
                + FormatHelper.formatSize(MemoryManager.getUsedMemory(this.rootView.getContext())));
    }

    @Override
    protected void bindModel(MarvelModel item) {
        updateMemoryInfo();
        viewHolder.id(R.id.button_clean).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // state is read at tap time, not at bind time, so one listener handles both the
                // boost and the close.
                switch (state) {
                    case INIT:
                        // Set before any work starts so a quick second tap cannot launch another
                        // boost. The button also stays disabled until the listener's a callback
                        // re-enables it.
                        state = State.DONE;
                        viewHolder.id(R.id.button_clean).enabled(false);

                        startBoost();
                        startRotation();
                        break;
                    // The hosting context must be a BottomDialog, or the cast fails.
                    case DONE:
                        ((BottomDialog)rootView.getContext()).onBackPressed();
                        break;
                }
            }
        });
    }

    private enum State {
        INIT,
        DONE
    }
}
