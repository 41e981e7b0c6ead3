/*
 * Starts the app's launcher activity under Robolectric and checks the home screen it builds. It
 * checks the manifest's launcher entry, the three-tab pager, each tab's page and the two menu
 * buttons. Page and tab contents are flattened into lists of texts by texts and collect. Pages are
 * found among the home fragment's child fragments by pageOf. Main-looper tasks are run before the
 * pager is read, so work the screen posts has already run.
 */
package com.caldazo.dante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.caldazo.avengers.MarvelApp;
import com.caldazo.avengers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The host starts MarvelApp and the manifest's launcher, which shows the three home tabs and the menu buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void launcherShowsGameFloatingAndDeviceTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class the manifest names, so this checks that
        // MarvelApp is that class.
        assertTrue(app instanceof MarvelApp);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // With the package set, only this app's launcher activities come back. get(0) throws on an
        // empty list.
        assertEquals(HomeActivity.class.getName(), launchers.get(0).activityInfo.name);

        // setClassName changes and returns the same intent, so the activity gets the MAIN action
        // and LAUNCHER category a launcher would send.
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class, main.setClassName(app, HomeActivity.class.getName()))
                .setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        List<String> tabTexts = texts(home.findViewById(R.id.tab_layout));
        assertTrue(tabTexts.toString(), tabTexts.containsAll(List.of("Gaming", "Floating", "Device")));

        // The home fragment is taken as the first fragment of the activity's manager. Its child
        // manager holds the pager's pages.
        Fragment homeFragment = home.getSupportFragmentManager().getFragments().get(0);
        List<Fragment> pages = homeFragment.getChildFragmentManager().getFragments();
        assertEquals(3, pages.size());
        // Each tab shows its own list: the empty game row, the window rows, the device facts.
        assertTrue(texts(pageOf(pages, "GameFragment")).contains("No games added"));
        assertTrue(texts(pageOf(pages, "FloatingFragment")).contains("CPU temperature"));
        assertTrue(texts(pageOf(pages, "GameMonitorFragment")).contains(Build.MODEL));

        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void menuButtonsShowTheirWordsAndTheWatchTapColoursIt() {
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView watch = home.findViewById(R.id.menu_button);
        assertEquals("Open", ((TextView) home.findViewById(R.id.menu_open_apk)).getText().toString());
        assertEquals("Watch", watch.getText().toString());
        watch.performClick();
        // The expected colour is read after the click, so it follows whatever state the tap left.
        // The background must be a ColorDrawable, or the cast throws.
        int colour = home.getColor(Watchman.INSTANCE.isEnable() ? R.color.accent : R.color.colorTextDisableLight);
        assertEquals(colour, ((ColorDrawable) watch.getBackground()).getColor());
    }

    private static View pageOf(List<Fragment> pages, String simpleName) {
        for (Fragment page : pages) {
            // Matching by simple name means the fragment classes need not be imported. A page
            // without a view returns null, which texts turns into an empty list.
            if (page.getClass().getSimpleName().equals(simpleName)) return page.getView();
        }
        // The message lists the pages that were found.
        throw new AssertionError("no page " + simpleName + " in " + pages);
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // The walk is depth-first, with the parent before its children. Buttons and other TextView
        // subclasses count too, and a null view adds nothing.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
