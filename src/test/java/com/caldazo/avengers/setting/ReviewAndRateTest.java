/*
 * Drives SettingActivity by tapping rows picked by their adapter view type. One test taps the rate
 * dialog's button and checks for a VIEW intent aimed at the app's store page. The other primes the
 * launch-count and review preferences, dismisses the dark-mode dialog and looks for a
 * requestInAppReview line in the captured logs.
 */
package com.caldazo.avengers.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.avengers.Pages;
import com.caldazo.avengers.R;
import com.caldazo.walkr.dialog.DialogBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.presenter.AppPrefs;
import app.presenter.ItemType;

/** The rate dialog opens the store page; closing the dark-mode dialog asks Play for a review once the app is used enough. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAndRateTest {

    /**
     * Clicks the first row whose view type equals type, then idles 200 ms so the resulting dialog
     * can appear. Throws an AssertionError naming the type when no row has it.
     */
    private static void clickRow(SettingActivity activity, int type) {
        Pages.texts(activity);
        RecyclerView list = Pages.find(activity.getWindow().getDecorView(), RecyclerView.class);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
                Pages.idle(200);
                return;
            }
        }
        throw new AssertionError("no row " + type);
    }

    private static SettingActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        Pages.idle(300);
        return activity;
    }

    @Test
    public void rateDialogOpensTheStorePage() {
        SettingActivity activity = start();
        clickRow(activity, ItemType.SETTING_ACTION);
        // The dialog is looked up by the tag "DialogRate" and cast to DialogBase so its root view
        // can be reached.
        DialogBase dialog = (DialogBase) activity.getSupportFragmentManager().findFragmentByTag("DialogRate");
        dialog.getRoot().findViewById(R.id.rate_button).performClick();
        Pages.idle(200);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The expected link is built from the running package name, so it matches under any
        // application id.
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
    }

    @Test
    public void closingTheDarkModeDialogAsksPlayForAReview() {
        // Makes Log.isLoggable report true for the PlayCore tag at INFO. Messages guarded by that
        // check are then written, and ShadowLog keeps them.
        ShadowLog.setLoggable("PlayCore", Log.INFO);
        // A launch count of 10 with no review shown yet is the state this test needs. commit()
        // writes synchronously, so the values are stored before the activity starts.
        AppPrefs.getPrefs().edit().putInt("key_launch_count", 10).putBoolean("key_review_shown", false).commit();
        SettingActivity activity = start();
        clickRow(activity, ItemType.SETTING_DARK_MODE);
        DialogFragment dialog = null;
        // Keeps the last DialogFragment in the manager's list. If the dark-mode row opened no
        // dialog, dialog stays null and the dismiss call throws.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) dialog = (DialogFragment) fragment;
        }
        dialog.dismiss();
        // Advances the main looper's clock by 1.5 s, so any work posted with a delay of up to that
        // long after the dismissal runs.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Pages.idle(300);
        boolean asked = false;
        // Any message under the tag that contains requestInAppReview counts as the request.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) asked |= item.msg.contains("requestInAppReview");
        assertTrue(asked);
    }
}
