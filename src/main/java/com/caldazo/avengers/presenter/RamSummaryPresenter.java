/*
 * Shows the RAM figures from the model's memoryInfo as three capacity texts. Used memory is not
 * stored: each bind computes it as total minus available, so a total of 8000 with 3000 available
 * shows 5000 used.
 */
package com.caldazo.avengers.presenter;

import com.caldazo.avengers.R;
import com.caldazo.avengers.helper.DisplayFormatter;
import com.caldazo.avengers.model.MarvelModel;

/** Total, available and used RAM. */
public class RamSummaryPresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        viewFinder.find(R.id.card_title).setTextRes(R.string.ram_summary_title);
        long total = data.memoryInfo.ramTotal;
        long available = data.memoryInfo.ramAvailable;
        viewFinder.find(R.id.memory_total).setText(DisplayFormatter.formatCapacity(total));
        viewFinder.find(R.id.memory_available).setText(DisplayFormatter.formatCapacity(available));
        viewFinder.find(R.id.memory_used).setText(DisplayFormatter.formatCapacity(total - available));
    }
}
