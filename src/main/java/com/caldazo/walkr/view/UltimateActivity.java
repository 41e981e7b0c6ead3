/*
 * Shows a detail screen whose cover, icon, title, subtitle and body come from resource ids passed
 * as Intent extras. Its button launches the app named by the package_name extra and then closes
 * this screen.
 */
package com.caldazo.walkr.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldazo.walkr.base.SwipeActivity;
import com.caldazo.walkr.util.AppLauncher;

import com.caldazo.walkr.R;

public class UltimateActivity extends SwipeActivity {

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_ultimate;
    }

    @Override
    public void onLayoutReady() {
        // Intent 传参里获取显示资源
        Intent intent = getIntent();
        ImageView cover = findViewById(R.id.cover);
        // Each resource extra is read with 0 as the default when the caller did not supply it.
        cover.setImageResource(intent.getIntExtra("cover_res_id", 0));
        ImageView icon = findViewById(R.id.icon);
        icon.setImageResource(intent.getIntExtra("icon_res_id", 0));
        TextView title = findViewById(R.id.title);
        title.setText(intent.getIntExtra("title_res_id", 0));
        TextView subtitle = findViewById(R.id.subtitle);
        subtitle.setText(intent.getIntExtra("subtitle_res_id", 0));
        TextView content = findViewById(R.id.content);
        content.setText(intent.getIntExtra("content_res_id", 0));
        View launchBtn = findViewById(R.id.button);
        // The lambda captures the same Intent, so the package name is read only on click.
        launchBtn.setOnClickListener(view -> launchApp(intent, view));
    }

    private void launchApp(Intent intent, View view) {
        AppLauncher.launchApp(this, intent.getStringExtra("package_name"));
        // Finishing after the launch removes this screen from the back stack, so returning does
        // not show it again.
        this.finish();
    }
}
