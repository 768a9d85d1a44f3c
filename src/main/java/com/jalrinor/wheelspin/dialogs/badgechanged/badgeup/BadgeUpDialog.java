/*
 * Level-up variant of the badge popup: its body names the badge's bonus credits, and its Collect
 * button passes that amount to the collect listener before dismissing.
 */
package com.jalrinor.wheelspin.dialogs.badgechanged.badgeup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrinor.wheelspin.BigNumber;
import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.dialogs.badgechanged.BadgeChangedDialog;

public class BadgeUpDialog
        extends BadgeChangedDialog {

    /**
     * Must be set before Collect is pressed, since collectBonusCoins calls it directly.
     */
    private OnBadgeUpBonusCollectListener mOnBadgeUpBonusCollectListener;

    public BadgeUpDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupBodyText(TextView textWonXCoins) {
        textWonXCoins
                .setText(getContext()
                        .getString(R.string.you_won_x_coins_badge_up,
                                getBadge().getBonusCredits().toString()));
    }

    @Override
    protected void setupBadgeDirectionText(TextView textBadgeUp) {
        textBadgeUp.setText(R.string.level_up);
    }

    /**
     * This hook sets the button label, while setupPositiveBtnText installs the click handler; the
     * base class calls both, so the button ends up with label and action.
     */
    @Override
    protected void setupPositiveBtnAction(Button btnPositive) {
        btnPositive.setText(R.string.collect);
    }

    @Override
    protected void setupPositiveBtnText(Button btnPositive) {
       btnPositive.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The bonus is handed over before dismiss, so the collect listener runs before the
               // popup listener hears the dialog closed.
               collectBonusCoins();
               dismiss();
           }
       });
    }


    public void setOnBadgeUpBonusCollectListener(OnBadgeUpBonusCollectListener listener) {
        mOnBadgeUpBonusCollectListener = listener;
    }

    private void collectBonusCoins() {
        BigNumber bonusCoins = getBadge().getBonusCredits();
        mOnBadgeUpBonusCollectListener
                .onBadgeUpBonusCollected(bonusCoins);
    }


}
