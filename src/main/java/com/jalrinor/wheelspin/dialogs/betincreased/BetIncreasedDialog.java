/*
 * Popup announcing a raised maximum bet. The new bet text is passed in at construction and
 * formatted into the body. Close just dismisses; Spin first asks the listener to bet max and spin,
 * then dismisses.
 */
package com.jalrinor.wheelspin.dialogs.betincreased;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.dialogs.BasePopupDialog;

public class BetIncreasedDialog extends BasePopupDialog {

	private OnBetIncreasedDialogListener mOnBetIncreasedDialogListener;
	private String mNewBetStr;

	public BetIncreasedDialog(Context context, String newBetStr) {
		super(context, R.style.NoTitleTheme);
		this.mNewBetStr = newBetStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bet_increased);
		Context context = getContext();
		String betIncreasedText = context
			.getString(R.string.max_bet_increased, mNewBetStr);
		TextView textBetIncreasedBody =
			findViewById(R.id.text_bet_increased_body);
		textBetIncreasedBody.setText(betIncreasedText);
		Button btnBetIncreasedClose =
			findViewById(R.id.btn_bet_increased_close);
		Button btnBetIncreasedSpin =
			findViewById(R.id.btn_bet_increased_spin);
		btnBetIncreasedClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnBetIncreasedSpin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs before dismiss, so the spin request reaches the listener while the dialog
				// is still open.
				mOnBetIncreasedDialogListener.onBetMaxAndSpin();
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		// The dismissed callback fires before the window closes and before BasePopupDialog
		// notifies the popup listener; a Spin press yields onBetMaxAndSpin, then
		// onBetIncreasedDialogDismissed, then the queue callback. The listener must be set before
		// any dismiss.
		mOnBetIncreasedDialogListener.onBetIncreasedDialogDismissed();
		super.dismiss();
	}

	public void setOnBetIncreasedDialogListener(OnBetIncreasedDialogListener listener) {
		mOnBetIncreasedDialogListener = listener;
	}

	
}
