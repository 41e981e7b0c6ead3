/*
 * Picks one of three no-argument actions from the mode fixed at construction. Modes 0 and 1 each
 * read the CALLBACK field of PopBase or SheetBase and return i_2.a, while any other mode returns
 * the result of CharDirectionality.a().
 */
package com.caldazo.walkr.popup;

import com.caldazo.walkr.sheet.SheetBase;

import kotlin.i_2;
import kotlin.text.CharDirectionality;

public final class ModeSupplier implements e1.a_2 {
    public final int mode;

    public ModeSupplier(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke() {
        i_2 result = i_2.a;
        switch (this.mode) {
            case 0: {
                // Reading the field makes sure the class is initialized.
                int callback = PopBase.CALLBACK;
                return result;
            }
            case 1: {
                int callback = SheetBase.CALLBACK;
                return result;
            }
            // Every mode other than 0 and 1, negatives included, ends here.
            default:
                return CharDirectionality.a();
        }
    }
}
