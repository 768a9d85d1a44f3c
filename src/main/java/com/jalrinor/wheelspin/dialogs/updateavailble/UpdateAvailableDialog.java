/*
 * Offers an update through two buttons: the positive one notifies the registered
 * OnUpdateClickListener and then closes the dialog, and the negative one only closes it.
 */
package com.jalrinor.wheelspin.dialogs.updateavailble;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalrinor.wheelspin.R;

/**
 * The dialog that tells the user a new version is available.
 */
public class UpdateAvailableDialog extends Dialog {

    /**
     * Must be set through setOnUpdateClickListener before the user taps the update button, since
     * that click calls it with no null check.
     */
    private OnUpdateClickListener onUpdateClickListener;

    public UpdateAvailableDialog(Context context) {
        super(context, R.style.NoTitleTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_available);

        Button updateBtn = findViewById(R.id.btn_update_positive);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpdateClickListener.onUpdateClicked();
                // Closing comes after the callback, so an exception thrown by the listener leaves
                // the dialog open.
                UpdateAvailableDialog.this.dismiss();
            }
        });

        Button notNowBtn = findViewById(R.id.btn_update_negative);
        notNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateAvailableDialog.this.dismiss();
            }
        });
    }

    public void setOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
        this.onUpdateClickListener = onUpdateClickListener;
    }
}
