/*
 * Base class for the swipe-enabled function dialogs, themed with the primary color from
 * `ThemeManager`. It gets a `DataHelper` from the running service and then asks the subclass to
 * fill its content.
 */
package com.caldazo.avengers.activity;

import com.caldazo.avengers.BaseApplication;
import com.caldazo.avengers.helper.DataHelper;
import com.caldazo.avengers.service.MarvelService;
import app.state.ThemeManager;
import com.caldazo.walkr.view.BottomDialog;

public abstract class FunctionBaseActivity extends BottomDialog {

    protected DataHelper dataHelper;

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected int getThemeColor() {
        return ThemeManager.getInstance().getPrimaryColor();
    }

    @Override
    protected void initViews() {
        MarvelService service = BaseApplication.getInstance().getService();
        // If the service is not available yet, `dataHelper` stays null and `loadContent` is
        // skipped, so subclasses may use `dataHelper` there without a null check.
        if (service != null) {
            dataHelper = service.getDataHelper();
            loadContent();
        }
    }

    protected abstract void loadContent();
}
