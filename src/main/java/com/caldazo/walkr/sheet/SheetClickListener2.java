/*
 * Click handler for a SheetLanguage sheet, whose mode picks the action. Mode 0 hands the selected
 * code to the sheet's select listener and then dismisses the sheet; any other mode only dismisses
 * it.
 */
package com.caldazo.walkr.sheet;

import android.view.View;

public final class SheetClickListener2 implements View.OnClickListener {

    public final int mode;
    public final SheetLanguage language;

    public SheetClickListener2(SheetLanguage sheet, int mode) {
        this.mode = mode;
        language = sheet;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The code is read and passed on before dismiss runs.
                language.getSelectListener().invoke(language.getSelectedCode());
                language.dismiss();
                break;

            default:
                language.dismiss();
                break;
        }
    }
}
