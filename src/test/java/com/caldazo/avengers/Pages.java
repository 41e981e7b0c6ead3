/*
 * Polls the Robolectric main looper in short real-time steps so that results posted back by
 * background threads get run, and walks view trees to find lists, rows and texts. Row nests
 * filledList inside waitFor, so either helper's timeout can end it. The list helpers lay views out
 * at fixed sizes so that RecyclerView creates its rows before they are read.
 */
package com.caldazo.avengers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helpers: wait for the screens' background work, lay a screen out and read what it shows. */
public final class Pages {
    private Pages() {}

    /** Idles the main looper while background work (coroutines on IO or Default) comes back. */
    public static void idle(int millis) {
        // One round per 20 ms, rounded down: idle(600) gives 30 rounds, idle(25) gives one, and
        // anything under 20 gives only the final idle.
        for (int i = 0; i < millis / 20; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, so later sleeps in the loop return at once.
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until {@code check} holds; fails when it does not hold in time. */
    public static void waitFor(BooleanSupplier check) {
        // Up to 400 checks, each followed by idle(25), which is about one 20 ms sleep, so about
        // eight seconds pass before failing; the check runs once before the first idle.
        for (int i = 0; i < 400; i++) {
            if (check.getAsBoolean()) return;
            idle(25);
        }
        throw new AssertionError("condition not reached");
    }

    /** Hosts a fragment in a plain activity, as a page of a pager would. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(600);
        return host;
    }

    /** Lays the window out on a tall screen and returns every text shown in it. */
    public static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Two passes: work run by the idle after the first layout, such as rows added to a list,
        // is laid out by the second pass.
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 20000);
            idle(100);
        }
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        // Its two children are read into a list of their own and joined, and the else keeps them
        // from also being added separately.
        if (view instanceof com.caldazo.walkr.theme.ThemeIndexTextView) {
            // A title drawn as its first letter and the rest, read as one text.
            List<String> parts = new ArrayList<>();
            collect(((ViewGroup) view).getChildAt(0), parts);
            collect(((ViewGroup) view).getChildAt(1), parts);
            out.add(String.join("", parts));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The first view of the given type in the tree. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first, parent before children; returns null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown list with at least {@code count} rows, laid out; fails when none fills in time. */
    public static RecyclerView filledList(View root, int count) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (RecyclerView list : lists(root)) {
                // A list qualifies by its adapter's item count, so its rows need not be laid out
                // yet; the layout below creates them.
                if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() >= count) {
                    // A fixed 1080 by 4000 layout gives the list room to bind rows, so
                    // findViewHolderForAdapterPosition and getChildAt can return them.
                    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                    list.layout(0, 0, 1080, 4000);
                    return list;
                }
            }
            idle(20);
        }
        throw new AssertionError("the list was not filled");
    }

    /** The laid-out row of the shown list whose {@code textId} view shows {@code text}, waiting for it to show. */
    public static View row(View root, int textId, String text) {
        // A one-element array, because the lambda can only assign into a variable that is
        // effectively final.
        View[] found = new View[1];
        waitFor(() -> {
            RecyclerView list = filledList(root, 1);
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                TextView shown = list.getChildAt(i).findViewById(textId);
                // contentEquals compares characters only, so a styled text matches its plain
                // string.
                if (shown != null && text.contentEquals(shown.getText())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static List<RecyclerView> lists(View view) {
        List<RecyclerView> out = new ArrayList<>();
        // The search stops at any RecyclerView it finds, so a list nested inside another list is
        // not returned.
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(lists(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
