/*
 * Level-down variant of the badge popup. It shows fixed level-down and keep-spinning texts and an
 * OK button that only dismisses, so closing it pays out nothing and just reports the dismiss to
 * the popup listener.
 */
package com.jalrinor.wheelspin.dialogs.badgechanged.badgedown;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.dialogs.badgechanged.BadgeChangedDialog;

public class BadgeDownDialog
        extends BadgeChangedDialog {

    public BadgeDownDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupBodyText(TextView textBody) {
        textBody.setText(R.string.keep_spinning_to_level_up_again);
    }

    @Override
    protected void setupPositiveBtnText(Button btnPositive) {
        btnPositive.setText(R.string.ok);
    }

    @Override
    protected void setupPositiveBtnAction(Button btnPositive) {
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through BasePopupDialog.dismiss, which notifies the stored popup listener.
                dismiss();
            }
        });
    }

    @Override
    protected void setupBadgeDirectionText(TextView textBadgeDirection) {
        textBadgeDirection.setText(R.string.level_down);
    }
}
