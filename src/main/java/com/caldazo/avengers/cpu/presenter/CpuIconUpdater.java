/*
 * Swaps a card's menu icon to match the temperature-unit preference once an action reports it is
 * done. The index given at construction decides how the stored presenter is cast: 0 treats it as a
 * CpuDashboardPresenter, any other value as a CpuTemperaturePresenter, and both branches set the
 * same icon view.
 */
package com.caldazo.avengers.cpu.presenter;

import com.caldazo.avengers.R;
import com.caldazo.avengers.manager.ActionListener;
import com.caldazo.walkr.presenter.Presenter;
import com.caldazo.walkr.theme.ThemeIcon;
import app.presenter.AppPrefs;

public final class CpuIconUpdater implements ActionListener {
    public final int index;
    public final Presenter presenter;

    public CpuIconUpdater(Presenter presenter, int index) {
        this.index = index;
        this.presenter = presenter;
    }

    @Override
    public final void onDone() {
        switch (index) {
            case 0:
                ((ThemeIcon) ((CpuDashboardPresenter) presenter).getView().findViewById(R.id.card_menu_icon)).setImageResId(AppPrefs.isTempCelsius() ? R.drawable.swap_temperature : R.drawable.temperature);
                break;
            default:
                ((ThemeIcon) ((CpuTemperaturePresenter) presenter).getView().findViewById(R.id.card_menu_icon)).setImageResId(AppPrefs.isTempCelsius() ? R.drawable.swap_temperature : R.drawable.temperature);
                break;
        }
    }
}
