/*
 * Plain dialog that shows the static paytable layout, with no logic or callbacks of its own.
 */
package com.jalrinor.wheelspin.dialogs.paytable;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.jalrinor.wheelspin.R;

public class PaytableDialog extends Dialog{

    public PaytableDialog(Context context) {
        // Style with no title bar and no window background, so the layout provides the whole look.
        super(context, R.style.NoTitleNoBackground);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paytable);
    }
}
