/*
 * Loading dialog that inflates dialog_loading, looks up its views, runs the jumping loading
 * animation and hides the cancel control. initViews applies the texts first, then wires the cancel
 * button, starts the animation and stops outside taps from cancelling; it then runs those last
 * steps a second time, making the cancel view invisible and the jump view visible.
 */
package com.caldazo.walkr.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.battery.TaggedClickListener;

import com.caldazo.walkr.R;
import com.caldazo.walkr.theme.ThemeLoadingJumpView;
import com.caldazo.walkr.theme.ThemeTextView;

public final class DialogLoading extends DialogBase {
    public ThemeLoadingJumpView jumpView;
    public View cancelView;
    public ThemeTextView titleView;
    public ThemeTextView subtitleView;
    public ThemeTextView messageView;
    /**
     * These texts are always empty, so initViews hides the title and subtitle and leaves the
     * message text from the layout.
     */
    public final String message = "";
    public final String title = "";
    public final String subtitle = "";

    @Override
    public final int getLayoutResId() {
        return R.layout.dialog_loading;
    }

    @Override
    public final void initViews() {
        // Any lookup can yield null if the layout lacks that id, which is why every use below is
        // null-checked.
        this.jumpView = getRoot().findViewById(R.id.jump_view);
        this.cancelView = getRoot().findViewById(R.id.cancel_button);
        this.titleView = getRoot().findViewById(R.id.title_input);
        this.subtitleView = getRoot().findViewById(R.id.subtitle_input);
        this.messageView = getRoot().findViewById(R.id.message_input);
        CharSequence charSequence = this.message;
        if (charSequence.length() > 0) {
            TextView textView = this.messageView;
            if (textView != null) {
                textView.setText(charSequence);
            }
        }
        CharSequence charSequence2 = this.title;
        // A non-empty title is set and shown (visibility 0 is View.VISIBLE); an empty one is set
        // to GONE so it takes no space in the layout.
        if (charSequence2.length() > 0) {
            TextView textView2 = this.titleView;
            if (textView2 != null) {
                textView2.setText(charSequence2);
            }
            View view = this.titleView;
            if (view != null) {
                view.setVisibility(0);
            }
        } else {
            View view2 = this.titleView;
            if (view2 != null) {
                view2.setVisibility(View.GONE);
            }
        }
        CharSequence charSequence3 = this.subtitle;
        if (charSequence3.length() > 0) {
            TextView textView3 = this.subtitleView;
            if (textView3 != null) {
                textView3.setText(charSequence3);
            }
            View view3 = this.subtitleView;
            if (view3 != null) {
                view3.setVisibility(0);
            }
        } else {
            View view4 = this.subtitleView;
            if (view4 != null) {
                view4.setVisibility(View.GONE);
            }
        }
        View view5 = this.cancelView;
        if (view5 != null) {
            view5.setOnClickListener(new TaggedClickListener(13, this));
        }
        ThemeLoadingJumpView themeLoadingJumpView = this.jumpView;
        if (themeLoadingJumpView != null) {
            themeLoadingJumpView.startAnimation();
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Tapping outside no longer cancels the dialog; getDialog can return null before the
            // dialog exists, hence the check.
            dialog.setCanceledOnTouchOutside(false);
        }
        View view6 = this.cancelView;
        if (view6 != null) {
            // INVISIBLE hides the cancel button but keeps its space in the layout, unlike the GONE
            // used for the texts, and an invisible view receives no taps.
            view6.setVisibility(View.INVISIBLE);
        }
        ThemeLoadingJumpView themeLoadingJumpView2 = this.jumpView;
        if (themeLoadingJumpView2 != null) {
            themeLoadingJumpView2.startAnimation();
        }
        View view7 = this.jumpView;
        if (view7 != null) {
            // The jump view is made visible only after its animation has been started.
            view7.setVisibility(0);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setCanceledOnTouchOutside(false);
        }
    }
}
