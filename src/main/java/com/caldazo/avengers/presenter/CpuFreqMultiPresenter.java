/*
 * Fills a CPU card with the frequency range and one row per core, all read from the model's
 * cpuInfo. bind passes that cpuInfo and this card's title string to the static showFrequencies.
 * CpuFreqSinglePresenter calls the same method with its own title, so both cards rely on the ids
 * card_title, cpu_freq_range and cpu_freq_container.
 */
package com.caldazo.avengers.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldazo.avengers.R;
import com.caldazo.avengers.helper.FormatHelper;
import com.caldazo.avengers.model.MarvelModel;

/** Each core's current frequency, one row a core, with the CPU's lowest and highest frequency. */
public class CpuFreqMultiPresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        showFrequencies(this, data.cpuInfo, R.string.cpu_freq_multi_title);
    }

    /**
     * Works for any BasePresenter whose view holds those ids, reaching them through its rootView
     * and viewFinder. The title and range are always set, and the rows are rebuilt from nothing on
     * each call.
     */
    static void showFrequencies(BasePresenter presenter, MarvelModel.CpuInfo info, int titleRes) {
        Context context = presenter.rootView.getContext();
        presenter.viewFinder.find(R.id.card_title).setTextRes(titleRes);
        presenter.viewFinder.find(R.id.cpu_freq_range).setText(context.getString(R.string.cpu_freq_range,
                FormatHelper.formatFrequency(info.minFrequency), FormatHelper.formatFrequency(info.maxFrequency)));
        ViewGroup container = (ViewGroup) presenter.viewFinder.find(R.id.cpu_freq_container).getView();
        // Clearing first stops a rebind from stacking a second set of core rows under the first.
        container.removeAllViews();
        // A null frequency list still shows the title and range, but leaves the container empty.
        if (info.frequencies == null) {
            return;
        }
        for (int i = 0; i < info.frequencies.size(); i++) {
            // Inflating with attachToRoot false gives the row the container's layout params before
            // addView. Core names are 1-based: index 0 is shown as core 1.
            View row = LayoutInflater.from(context).inflate(R.layout.card_cpu_freq_row, container, false);
            ((TextView) row.findViewById(R.id.item_name)).setText(context.getString(R.string.cpu_core_name, i + 1));
            ((TextView) row.findViewById(R.id.item_value)).setText(FormatHelper.formatFrequency(info.frequencies.get(i)));
            container.addView(row);
        }
    }
}
