/*
 * Builds the onboarding flow for this app as one permission step with a single storage item, whose
 * read and write permissions the base activity requests together when next is pressed. The stored
 * language is applied while the base context is attached, before the base activity's onCreate
 * calls initSteps.
 */
package com.caldazo.avengers.activity;

import android.Manifest;
import android.content.Context;

import com.caldazo.avengers.config.AppConfig;
import com.caldazo.walkr.view.WelcomeBaseActivity;

import common.base.core.util.LocaleUtil;
import res.R;

public class WelcomeActivity extends WelcomeBaseActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // This runs before onCreate, so the getString lookups in initSteps come after the language
        // has been applied.
        LocaleUtil.applyLanguage(this, AppConfig.getInstance().getLanguage());
    }

    @Override
    protected void initSteps() {
        // permission
        Step step = new Step(ItemType.PERMISSION);
        step.title = getString(R.string.permission_title);
        step.toastMessage = getString(R.string.permission_toast);
        Item item = new Item(ItemType.PERMISSION, this);
        item.permissions = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        item.iconResId = R.drawable.icon_storage;
        item.titleResId = R.string.storage_permission_title;
        item.descriptionResId = R.string.storage_permission_content;
        step.items.add(item);
        steps.add(step);
    }
}
