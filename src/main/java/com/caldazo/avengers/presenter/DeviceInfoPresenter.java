/*
 * Fills a device card from a MarvelModel. The title is the model's object, and each DeviceItem
 * becomes one inflated row showing its icon, title and value, in list order.
 */
package com.caldazo.avengers.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldazo.avengers.R;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.walkr.theme.ThemeIcon;

/** A device card: its title (the model's object) and one row of icon, name and value per item. */
public class DeviceInfoPresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        // object must hold a String or null here, or the cast throws.
        viewFinder.find(R.id.card_title).setText((String) data.object);
        ViewGroup container = (ViewGroup) viewFinder.find(R.id.item_container).getView();
        // Rows are rebuilt on every bind, so the old ones are removed first so they do not pile
        // up. deviceItems must not be null, because the loop does not check it.
        container.removeAllViews();
        for (MarvelModel.DeviceItem item : data.deviceItems) {
            View row = LayoutInflater.from(rootView.getContext()).inflate(R.layout.card_device_row, container, false);
            ((ThemeIcon) row.findViewById(R.id.item_icon)).setImageResId(item.iconRes);
            ((TextView) row.findViewById(R.id.item_name)).setText(item.title);
            ((TextView) row.findViewById(R.id.item_value)).setText(item.value);
            container.addView(row);
        }
    }
}
