/*
 * Progress dialog on the no-title, no-background style; it swaps in a custom layout in onCreate
 * and keeps back-button cancel enabled.
 */
package com.jalrinor.wheelspin.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.jalrinor.wheelspin.R;

@SuppressWarnings("deprecation")
public class BlueProgressDialog extends ProgressDialog{

	public BlueProgressDialog(Context context) {
		super(context, R.style.NoTitleNoBackground);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_progressdialog);
		setCancelable(true);
	}
}
