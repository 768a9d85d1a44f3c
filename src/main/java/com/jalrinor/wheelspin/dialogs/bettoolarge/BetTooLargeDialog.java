/*
 * Plain dialog, outside the popup queue, offering coins when a bet is too large. Close dismisses
 * it, while Buy Now only calls the buy-coins listener and leaves the dialog open.
 */
package com.jalrinor.wheelspin.dialogs.bettoolarge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.iap.OnBuyCoinsListener;

public class BetTooLargeDialog extends Dialog {

	private OnBuyCoinsListener mOnBuyCoinsListener;
	
	public BetTooLargeDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView adds content, or the window
		// rejects the request.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_bet_too_large);
		Button btnBetTooLargeClose = findViewById(R.id.btn_bet_too_large_close);
		Button btnBetTooLargeBuyNow = findViewById(R.id.btn_bet_too_large_buy_now);
		btnBetTooLargeClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btnBetTooLargeBuyNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must be set before this button is pressed.
				mOnBuyCoinsListener.onBuyCoins();
			}
		});
	}
	
	public void setOnBuyCoinsListener(OnBuyCoinsListener listener) {
		this.mOnBuyCoinsListener = listener;
	}
}
