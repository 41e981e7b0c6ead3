package com.caldazo.avengers.activity;

import android.Manifest;
import android.content.Context;

import com.caldazo.avengers.config.AppConfig;
import com.caldazo.walkr.view.WelcomeBaseActivity;

import lib.core.app.Drawables;
import lib.core.app.Strings;
import lib.core.walkr.util.LocaleUtil;

public class WelcomeActivity extends WelcomeBaseActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs after super.attachBaseContext so the stored language setting is applied to this
        // activity's context.
        LocaleUtil.applyLanguage(this, AppConfig.getInstance().getLanguage());
    }

    @Override
    protected void initSteps() {
        // permission
        Step step = new Step(ItemType.PERMISSION);
        step.title = getString(Strings.permission_title);
        step.toastMessage = getString(Strings.permission_toast);
        Item item = new Item(ItemType.PERMISSION, this);
        item.permissions = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        item.iconResId = Drawables.icon_storage;
        item.titleResId = Strings.storage_permission_title;
        item.descriptionResId = Strings.storage_permission_content;
        step.items.add(item);
        steps.add(step);
    }
}
