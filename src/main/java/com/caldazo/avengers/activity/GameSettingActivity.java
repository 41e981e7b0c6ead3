/*
 * Builds the settings list for this screen. Users who have not purchased get ad and upgrade rows
 * first, and every user gets two numbered rows and a privacy policy link.
 */
package com.caldazo.avengers.activity;

import com.caldazo.avengers.helper.PurchaseHelper;
import com.caldazo.walkr.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import model.ListItem;
import res.R;

public final class GameSettingActivity extends SettingActivity {

    @Override
    public List<ListItem> getSettingItems() {
        List<ListItem> items = new ArrayList<>();
        // The 16dp spacer goes straight into the inherited adapter's front through addFirst rather
        // than into the returned list. The ad row, a second spacer and the upgrade row lead the
        // returned list.
        if (!PurchaseHelper.isPurchased(this)) {
            adapter.addFirst(new ListItem(666005, Integer.valueOf(ViewUtils.dpToPx(16.0F, this)), null, Integer.valueOf(4)));
            items.add(new ListItem(666008, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", Integer.valueOf(R.layout.setting_ad)));
            items.add(new ListItem(666005, Integer.valueOf(ViewUtils.dpToPx(16.0F, this)), Integer.valueOf(0)));
            items.add(new ListItem(666002, UpgradeActivity.class));
        }
        // These rows come after any purchase-dependent rows, and the privacy policy row stays
        // last.
        items.add(new ListItem(1060));
        items.add(new ListItem(1063));
        ListItem policyItem = new ListItem(666001);
        policyItem.url = "https://developer.example/privacy-policy-game-booster";
        policyItem.icon = R.drawable.ic_privacy_policy;
        policyItem.title = getString(R.string.privacy_policy);
        items.add(policyItem);
        return items;
    }

}
