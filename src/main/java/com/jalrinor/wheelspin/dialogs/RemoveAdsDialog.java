/*
 * Shows a remove-ads offer and turns the user's choice into a subscription request. The title,
 * subtitle, button labels and the two plan lines (monthly, yearly) all come from
 * RemoteConfigManager. onCreate fills the views, then routes the plan rows and their radios to the
 * dialog's own onClick, which keeps one plan selected and records it in mSelectedIndex. The
 * remove-now button logs a Firebase event, builds a SubscriptionItem for the chosen plan's SKU and
 * passes it to the listener given through setOnPurchaseListener. Cancel logs its own event and
 * only dismisses.
 */
package com.jalrinor.wheelspin.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrinor.wheelspin.FirebaseEventLogger;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.iap.OnPurchaseListener;
import com.jalrinor.wheelspin.iap.SubscriptionItem;
import com.jalrinor.wheelspin.remoteConfig.RemoteConfigManager;

public class RemoveAdsDialog extends Dialog implements View.OnClickListener {
    /**
     * Chosen plan: 0 means monthly and 1 means yearly; it starts at 0, so monthly is bought unless
     * the user picks yearly.
     */
    private int mSelectedIndex = 0;
    /**
     * Receives the SubscriptionItem on remove-now; it must be set before that button is tapped,
     * because subscribe() calls it directly.
     */
    private OnPurchaseListener mOnPurchaseListener;

    public RemoveAdsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been set.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_remove_ads);

        // A single config instance is read once and handed to each setup step below.
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();

        setupTitleText(remoteConfigManager);
        setupSubtitleText(remoteConfigManager);
        setupRadioButtons(remoteConfigManager);
        setupPositiveButton(remoteConfigManager);
        setupNegativeButton(remoteConfigManager);

        // This is the same view that setupNegativeButton just labelled; here it only gets its
        // click behaviour.
        Button cancelButton = findViewById(R.id.btn_remove_ads_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendNegativeEvent();
                dismiss();
            }
        });

        Button removeNowButton = findViewById(R.id.btn_remove_now);
        removeNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: log the event, hand the chosen SKU to the purchase listener, then close
                // the dialog.
                sendPositiveEvent();
                subscribe();
                dismiss();
            }
        });
    }

    /**
     * Each event call builds a fresh FirebaseEventLogger from the dialog's context instead of
     * keeping one.
     */
    private void sendPositiveEvent() {
        Context context = this.getContext();
        FirebaseEventLogger eventLogger = new FirebaseEventLogger(context);
        eventLogger.sendRemoveAdsPositiveButton();
    }

    private void sendNegativeEvent() {
        Context context = this.getContext();
        FirebaseEventLogger eventLogger = new FirebaseEventLogger(context);
        eventLogger.sendRemoveAdsNegativeButton();
    }

    private void setupNegativeButton(RemoteConfigManager remoteConfigManager) {
        String text = remoteConfigManager.getRemoveAdsPopupNegativeButtonText();
        Button button = findViewById(R.id.btn_remove_ads_cancel);
        button.setText(text);
    }

    private void setupPositiveButton(RemoteConfigManager remoteConfigManager) {
        String text = remoteConfigManager.getRemoveAdsPopupPositiveButtonText();
        Button button = findViewById(R.id.btn_remove_now);
        button.setText(text);
    }

    private void setupSubtitleText(RemoteConfigManager remoteConfigManager) {
        String text = remoteConfigManager.getRemoveAdsPopupSubtitle();
        TextView textView = findViewById(R.id.text_remove_ads_subtitle);
        textView.setText(text);
    }

    private void setupTitleText(RemoteConfigManager remoteConfigManager) {
        String text = remoteConfigManager.getRemoveAdsPopupTitle();
        TextView textView = findViewById(R.id.text_remove_ads_title);
        textView.setText(text);
    }

    public void setOnPurchaseListener(OnPurchaseListener onPurchaseListener) {
        this.mOnPurchaseListener = onPurchaseListener;
    }

    /**
     * Maps mSelectedIndex to a SKU: 0 uses the monthly SKU from remote config and any other value
     * uses the yearly SKU. The resulting item goes straight to mOnPurchaseListener.
     */
    private void subscribe() {
        SubscriptionItem subscriptionItem;
        if (mSelectedIndex == 0) {
            RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
            String sku = remoteConfigManager.getRemoveAdsMonthlySku();
            subscriptionItem = new SubscriptionItem(sku);
        } else {
            RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
            String sku = remoteConfigManager.getRemoveAdsYearlySku();
            subscriptionItem = new SubscriptionItem(sku);
        }
        mOnPurchaseListener.purchase(subscriptionItem);
    }

    private void setupRadioButtons(RemoteConfigManager remoteConfigManager) {
        setupMonthlyItem(remoteConfigManager);
        setupYearlyItem(remoteConfigManager);
    }

    private void setupMonthlyItem(RemoteConfigManager remoteConfigManager) {
        String firstLine = remoteConfigManager.getRemoveAdsPopupItemMonthlyTextFirstLine();
        String secondLine = remoteConfigManager.getRemoveAdsPopupItemMonthlyTextSecondLine();

        TextView textViewFirstLine = findViewById(R.id.text_monthly_first_line);
        TextView textViewSecondLine = findViewById(R.id.text_monthly_second_line);

        textViewFirstLine.setText(firstLine);
        textViewSecondLine.setText(secondLine);

        // Both the whole row and its radio send clicks to onClick, so tapping the text also
        // selects the plan.
        findViewById(R.id.layout_monthly).setOnClickListener(this);

        RadioButton radioButton = findViewById(R.id.radio_monthly);
        radioButton.setOnClickListener(this);
    }

    private void setupYearlyItem(RemoteConfigManager remoteConfigManager) {
        String firstLine = remoteConfigManager.getRemoveAdsPopupItemYearlyTextFirstLine();
        String secondLine = remoteConfigManager.getRemoveAdsPopupItemYearlyTextSecondLine();

        TextView textViewFirstLine = findViewById(R.id.text_yearly_first_line);
        TextView textViewSecondLine = findViewById(R.id.text_yearly_second_line);

        textViewFirstLine.setText(firstLine);
        textViewSecondLine.setText(secondLine);

        findViewById(R.id.layout_yearly).setOnClickListener(this);

        RadioButton radioButton = findViewById(R.id.radio_yearly);
        radioButton.setOnClickListener(this);
    }

    /**
     * Keeps the two radios mutually exclusive in code. A row tap calls performClick on its radio,
     * which re-enters this method with the radio's id, sets mSelectedIndex and unchecks the other
     * radio; the outer call then unchecks that same radio again. Example: tapping layout_yearly
     * leaves radio_yearly checked, mSelectedIndex = 1 and radio_monthly cleared.
     */
    @Override
    public void onClick(View v) {
        // Id of the radio to clear after the switch. Each matched branch sets it to the radio of
        // the opposite plan; the radio branches do so only when their radio is checked.
        int idToReset = 0;
        switch (v.getId()) {
            case R.id.layout_monthly:
                findViewById(R.id.radio_monthly).performClick();
                idToReset = R.id.radio_yearly;
                break;
            case R.id.layout_yearly:
                findViewById(R.id.radio_yearly).performClick();
                idToReset = R.id.radio_monthly;
                break;

            case R.id.radio_monthly:
                RadioButton radioMonthly = (RadioButton) v;
                // Clicking a RadioButton checks it and never unchecks it, so after a click this is
                // true and the index follows the tapped plan.
                if (radioMonthly.isChecked()) {
                    mSelectedIndex = 0;
                    idToReset = R.id.radio_yearly;
                }
                break;
            case R.id.radio_yearly:
                RadioButton radioYearly = (RadioButton) v;
                if (radioYearly.isChecked()) {
                    mSelectedIndex = 1;
                    idToReset = R.id.radio_monthly;
                }
                break;
        }

        RadioButton radioButton = findViewById(idToReset);
        radioButton.setChecked(false);
    }
}
