/*
 * Entry screen that puts a new HomeFragment in the theme's content container and starts
 * MarvelService. It uses the theme background colour for both the card and the background.
 */
package com.caldazo.dante;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.state.ThemeManager;
import com.caldazo.avengers.service.MarvelService;
import com.caldazo.walkr.base.ThemeActivity;

public final class HomeActivity extends ThemeActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        HomeFragment homeFragment = new HomeFragment();
        int i = contentContainerId;
        // A zero id is rejected up front, with the same message that FragmentTransaction.replace
        // uses.
        if (i == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        transaction.replace(i, homeFragment, null);
        // commit schedules the swap rather than running it at once, so the fragment is not yet
        // attached when this method returns.
        transaction.commit();
        // The notification service, started as the older home started it; it keeps running after
        // this screen is gone.
        startService(new Intent(this, MarvelService.class));
    }

    @Override
    public final int getCardColor() {
        return ThemeManager.backgroundColor;
    }

    @Override
    public final int getBackgroundColor() {
        return ThemeManager.backgroundColor;
    }
}
