/*
 * Builds the storage clean screen: a clean panel, a ROM summary with total and available storage,
 * five clean-item rows and a floating clean button. Every `Presenter` it creates is kept in
 * `presenters` so all of them can be unbound when the activity is destroyed. Each clean row uses
 * the same `CleanItemPresenter` type and differs only by the integer stored in its model's
 * `object`.
 */
package com.caldazo.avengers.activity;

import android.view.View;

import com.caldazo.avengers.manager.MemoryManager;
import com.caldazo.avengers.model.MarvelModel;
import com.caldazo.avengers.presenter.CleanButtonPresenter;
import com.caldazo.avengers.presenter.CleanItemPresenter;
import com.caldazo.avengers.presenter.FloatButtonPresenter;
import com.caldazo.avengers.presenter.RomCleanPresenter;
import com.caldazo.avengers.presenter.RomSummaryPresenter;
import com.caldazo.resources.R;
import com.caldazo.avengers.presenter.Presenter;

import java.util.ArrayList;
import java.util.List;

public class FunctionCleanActivity extends FunctionBaseActivity {

    /**
     * Created with the activity, so it already exists when `initViews` calls `loadContent`. It
     * holds every `Presenter` created here, the button presenter included.
     */
    private List<Presenter> presenters = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_swipe_clean;
    }

    @Override
    protected void loadContent() {
        Presenter cleanPresenter = new Presenter(contentView);
        presenters.add(cleanPresenter);
        // The clean panel is bound with no model.
        cleanPresenter.attach(R.id.rom_clean, new RomCleanPresenter()).bind((Object) null);

        MarvelModel summary = new MarvelModel(MarvelModel.ModelType.ROM_SUMMARY);
        summary.memoryInfo.romTotal = MemoryManager.getTotalRom();
        summary.memoryInfo.romAvailable = MemoryManager.getAvailableRom();
        Presenter summaryPresenter = new Presenter(contentView);
        presenters.add(summaryPresenter);
        summaryPresenter.attach(R.id.rom_summary, new RomSummaryPresenter()).bind(summary);

        MarvelModel appClean = new MarvelModel(MarvelModel.ModelType.ROM_CLEAN_ITEM);
        // The integer in `object` is the only thing that tells `CleanItemPresenter` which row this
        // is. Each row below uses a different value, and the values need not follow view order.
        appClean.object = 1;
        Presenter appCleanPresenter = new Presenter(contentView);
        presenters.add(appCleanPresenter);
        appCleanPresenter.attach(R.id.clean_app, new CleanItemPresenter()).bind(appClean);

        MarvelModel sysClean = new MarvelModel(MarvelModel.ModelType.ROM_CLEAN_ITEM);
        sysClean.object = 2;
        Presenter sysCleanPresenter = new Presenter(contentView);
        presenters.add(sysCleanPresenter);
        sysCleanPresenter.attach(R.id.clean_sys, new CleanItemPresenter()).bind(sysClean);

        MarvelModel apkClean = new MarvelModel(MarvelModel.ModelType.ROM_CLEAN_ITEM);
        apkClean.object = 6;
        Presenter apkCleanPresenter = new Presenter(contentView);
        presenters.add(apkCleanPresenter);
        apkCleanPresenter.attach(R.id.clean_apk, new CleanItemPresenter()).bind(apkClean);

        MarvelModel adClean = new MarvelModel(MarvelModel.ModelType.ROM_CLEAN_ITEM);
        adClean.object = 3;
        Presenter adCleanPresenter = new Presenter(contentView);
        presenters.add(adCleanPresenter);
        adCleanPresenter.attach(R.id.clean_ad, new CleanItemPresenter()).bind(adClean);

        MarvelModel uninstallClean = new MarvelModel(MarvelModel.ModelType.ROM_CLEAN_ITEM);
        uninstallClean.object = 5;
        Presenter uninstallCleanPresenter = new Presenter(contentView);
        presenters.add(uninstallCleanPresenter);
        uninstallCleanPresenter.attach(R.id.clean_uninstall, new CleanItemPresenter()).bind(uninstallClean);
    }

    @Override
    protected void initViews() {
        // `super.initViews()` runs first, so the content presenters are added to `presenters`
        // before the button presenter.
        super.initViews();
        View fab = contentView.findViewById(R.id.float_action_button);
        MarvelModel data = new MarvelModel(MarvelModel.ModelType.NONE);
        data.object = this;
        Presenter fabPresenter = new Presenter(fab);
        presenters.add(fabPresenter);
        // The activity is the model object, so `CleanButtonPresenter` can act on this screen.
        fabPresenter.add(new FloatButtonPresenter())
                .add(new CleanButtonPresenter())
                .bind(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds after `super.onDestroy()`. Any presenter not added to `presenters` would stay
        // bound.
        for (Presenter presenter : presenters) {
            presenter.unbind();
        }
    }
}
