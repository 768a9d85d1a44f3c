/*
 * Shows the invite popup from the dialog_invite_friends layout and wires its two buttons. The
 * invite button logs a Firebase event, passes the store link as plain text to the system share
 * chooser, and closes the popup. The close button only closes it. Every time the popup comes on
 * screen, onStart writes today's date string to shared preferences, so callers can compare it with
 * the current date.
 */
package com.jalrinor.wheelspin.dialogs.invitefriends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrinor.wheelspin.FirebaseEventLogger;
import com.jalrinor.wheelspin.MyDateFormatter;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.SharedPreferencesManager;
import com.jalrinor.wheelspin.dialogs.BasePopupDialog;

/**
 * Asks the player to share the game's store link. Showing it records today's date, so it appears
 * at most once a day.
 */
public class InviteFriendsDialog extends BasePopupDialog {

    public InviteFriendsDialog(Context context) {
        super(context, R.style.NoTitleTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_friends);

        // The context is read when the click happens and is used both to start the chooser and to
        // read the link string, so the share goes through the dialog's own context.
        findViewById(R.id.btn_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                new FirebaseEventLogger(context).sendInviteFriendsButton();
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.play_store_link));
                // A null title leaves the chooser with the system's default heading, and the
                // wrapped ACTION_SEND intent travels inside it as EXTRA_INTENT.
                context.startActivity(Intent.createChooser(share, null));
                dismiss();
            }
        });

        findViewById(R.id.btn_close_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This runs each time the dialog is shown, not once at creation, so showing the same dialog
     * again on a later day records that later date.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new SharedPreferencesManager(getContext()).setLastInviteFriendsDate(new MyDateFormatter().todayDateString());
    }
}
