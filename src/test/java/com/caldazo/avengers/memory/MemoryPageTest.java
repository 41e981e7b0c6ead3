/*
 * Hosts the memory fragment and finds the first row in its adapter whose type is CLICK. It taps
 * that row's view, then checks that a SheetTextInfo view now exists in the host's window.
 */
package com.caldazo.avengers.memory;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caldazo.avengers.Pages;
import com.caldazo.avengers.sheet.SheetTextInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.model.Model;
import app.presenter.ItemType;

/** The memory page's junk row opens the junk summary sheet. */
@RunWith(RobolectricTestRunner.class)
public class MemoryPageTest {

    @Test
    public void junkRowOpensTheSummarySheet() {
        MemoryFragment fragment = new MemoryFragment();
        FragmentActivity host = Pages.host(fragment);
        Pages.texts(host);
        List<Model> items = fragment.getAdapter().getItems();
        int row = 0;
        while (items.get(row).getType() != ItemType.CLICK) row++;
        RecyclerView list = fragment.recyclerView;
        // The row is found by its adapter position and clicked through its view holder's itemView,
        // as a user tap would be.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Pages.idle(600);
        assertNotNull(Pages.find(host.getWindow().getDecorView(), SheetTextInfo.class));
    }
}
