/*
 * Reads the memory state straight from MemoryInfo and never touches the model it is given. It
 * shows the used share as percent text, and picks the boosted or ready label from
 * MemoryInfo.isBoosted.
 */
package com.caldazo.avengers.presenter;

import com.caldazo.avengers.R;
import com.caldazo.avengers.helper.DisplayFormatter;
import com.caldazo.avengers.manager.MemoryInfo;
import com.caldazo.avengers.model.MarvelModel;

/** The RAM card: the share of memory in use now, and whether a boost has run. Bound to no model. */
public class RamBoostPresenter extends BasePresenter {
    @Override
    protected void bind(MarvelModel data) {
        viewFinder.find(R.id.ram_percent).setText(
                DisplayFormatter.formatPercent(MemoryInfo.getUsedPercent(rootView.getContext())));
        viewFinder.find(R.id.ram_boost_state).setTextRes(
                MemoryInfo.isBoosted() ? R.string.ram_boost_state_boosted : R.string.ram_boost_state_ready);
    }
}
