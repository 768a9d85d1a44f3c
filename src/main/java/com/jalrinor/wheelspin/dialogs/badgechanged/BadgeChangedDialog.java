/*
 * Template for the badge change popup. onCreate inflates a shared layout and fills in the badge's
 * name and icon itself. It hands the button label, button click, direction heading and body text
 * to four abstract hooks that subclasses fill. setBadge must be called before the dialog is first
 * shown, because onCreate reads the badge straight away.
 */
package com.jalrinor.wheelspin.dialogs.badgechanged;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrinor.wheelspin.R;
import com.jalrinor.wheelspin.dialogs.BasePopupDialog;
import com.jalrinor.wheelspin.experience.Badge;
import com.jalrinor.wheelspin.experience.BadgeNameFormatter;
import com.jalrinor.wheelspin.utils.Fonts;

public abstract class BadgeChangedDialog extends BasePopupDialog {

    /**
     * Read by onCreate and by subclasses through getBadge; null until setBadge runs.
     */
    private Badge mBadge;

    protected abstract void setupBadgeDirectionText(TextView textBadgeDirection);

    protected abstract void setupBodyText(TextView textWonXCoins);

    protected abstract void setupPositiveBtnText(Button btnPositive);

    protected abstract void setupPositiveBtnAction(Button btnPositive);

    public BadgeChangedDialog(Context context) {
        super(context, R.style.NoTitleNoBackground);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_badge_changed);
        // With cancel off, the only way out is the positive button, so each subclass must make
        // that button dismiss.
        setCancelable(false); //the back button will not dismiss the dialog
        setupBadgeName();
        setupBadgeIcon();
        // This order fixes when the hooks run: button text, then button action, then direction
        // heading, then body text.
        setupPositiveBtn();
        setupBadgeDirectionText();
        setupBodyText();
    }

    protected Badge getBadge() {
        return mBadge;
    }


    public void setBadge(Badge badge) {
        this.mBadge = badge;
    }

    private void setupBadgeName() {
        BadgeNameFormatter nameFormatter = new BadgeNameFormatter();
        TextView textBadgeName =
                findViewById(R.id.text_badge_name_badge_changed);

        String badgeName = mBadge.getName();
        // Names with a space go through the formatter; single-word names are shown unchanged.
        String text = nameFormatter.containsSpace(badgeName)
                ? nameFormatter.format(badgeName)
                : badgeName;

        textBadgeName.setText(text);
    }

    private void setupBadgeIcon() {
        ImageView imgViewBadge =
                findViewById(R.id.img_view_badge_badge_changed);

        // The icon is set as the view's background, not as its image source.
        imgViewBadge
                .setBackgroundResource(mBadge.getDrawableId());
    }

    private void setupPositiveBtn() {
        Button btnPositive =
                findViewById(R.id.btn_badge_changed_positive);

        setupPositiveBtnFont(btnPositive);
        setupPositiveBtnText(btnPositive);
        setupPositiveBtnAction(btnPositive);
    }

    private void setupPositiveBtnFont(Button btnPositive) {
        Context context = getContext();
        Fonts fonts = new Fonts(context);
        btnPositive.setTypeface(fonts.getYuexoticb());
    }

    private void setupBadgeDirectionText() {
        TextView textDirection =
                findViewById(R.id.text_badge_direction_badge_changed);

        setupBadgeDirectionText(textDirection);
    }


    private void setupBodyText() {
        TextView textBody =
                findViewById(R.id.text_you_won_x_coins_badge_changed);

        setupBodyText(textBody);
    }

}
