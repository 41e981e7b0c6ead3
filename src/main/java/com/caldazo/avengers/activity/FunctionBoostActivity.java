/*
 * Builds the RAM boost screen: a boost panel, a RAM summary, available-memory history and a
 * usage-history panel, each bound through a `Presenter`. It also wires the floating action button
 * to the boost action.
 */
package com.caldazo.avengers.activity;

import android.view.View;

import com.caldazo.avengers.manager.MemoryManager;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.presenter.BoostButtonPresenter;
import com.caldazo.avengers.presenter.FloatButtonPresenter;
import com.caldazo.avengers.presenter.RamAvailPresenter;
import com.caldazo.avengers.presenter.RamBoostPresenter;
import com.caldazo.avengers.presenter.RamHistoryPresenter;
import com.caldazo.avengers.presenter.RamSummaryPresenter;
import com.caldazo.resources.R;
import com.caldazo.avengers.presenter.Presenter;

public class FunctionBoostActivity extends FunctionBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swipe_boost;
    }

    @Override
    protected void loadContent() {
        // The boost panel is bound with no model.
        new Presenter(contentView).attach(R.id.ram_boost, new RamBoostPresenter()).bind((Object) null);

        MarvelModel data0 = new MarvelModel(MarvelModel.ModelType.RAM_SUMMARY);
        data0.memoryInfo.ramTotal = MemoryManager.getTotalRam();
        data0.memoryInfo.ramAvailable = MemoryManager.getAvailableRam(this);
        new Presenter(contentView).attach(R.id.ram_summary, new RamSummaryPresenter()).bind(data0);

        MarvelModel data1 = new MarvelModel(MarvelModel.ModelType.RAM_AVAILS);
        data1.ramRecords = dataHelper.getRamRecords(100);
        // The summary's totals are reused here so the two panels show the same snapshot.
        data1.memoryInfo.ramTotal = data0.memoryInfo.ramTotal;
        data1.memoryInfo.ramAvailable = data0.memoryInfo.ramAvailable;
        new Presenter(contentView).attach(R.id.ram_avail, new RamAvailPresenter()).bind(data1);

        MarvelModel data2 = new MarvelModel(MarvelModel.ModelType.ANALYSIS_RAM_USAGE);
        // This panel reads RAM totals and records again instead of reusing `data0` and `data1`, so
        // its values can differ slightly from the panels above.
        data2.memoryInfo.ramTotal = MemoryManager.getTotalRam();
        data2.memoryInfo.ramAvailable = MemoryManager.getAvailableRam(this);
        data2.ramRecords = dataHelper.getRamRecords(100);
        new Presenter(contentView).attach(R.id.ram_history, new RamHistoryPresenter())
                .bind(data2);
    }

    @Override
    protected void initViews() {
        // Calling `super.initViews()` first lets `loadContent` bind the panels before the button
        // is set up.
        super.initViews();

        View fab = contentView.findViewById(R.id.float_action_button);
        MarvelModel data = new MarvelModel(MarvelModel.ModelType.NONE);
        // The activity itself is passed as the model object so the button presenters can act on
        // it.
        data.object = this;
        // Both presenters are bound, in order, on the same button view with the same model.
        new Presenter(fab).add(new FloatButtonPresenter())
                .add(new BoostButtonPresenter())
                .bind(data);
    }
}
