/*
 * Turns three reel drawables into a GoldTypesEnum by comparing their ConstantState with that of
 * known drawable resources. getGold first checks whether all three symbols match, then which
 * resource they are; otherwise it falls back to a test for any two cherries. It returns null when
 * no case applies.
 */
package com.jalrinor.wheelspin.gold;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.jalrinor.wheelspin.R;

public class Winnings {
    private Resources mRes;

    public Winnings(Context context) {
        this.mRes = context.getResources();
    }

    public GoldTypesEnum getGold(Drawable c1, Drawable c2, Drawable c3) {
        GoldTypesEnum gold = null;
        // Three identical symbols that match none of the listed resources leave gold null and
        // never reach the double-cherry test.
        if( c1.getConstantState().equals(c2.getConstantState()) && c1.getConstantState().equals(c3.getConstantState())) {
            if (c1.getConstantState().equals(mRes.getDrawable(R.drawable.bell).getConstantState())) {
                gold = GoldTypesEnum.BELL;
            } else if (c1.getConstantState().equals(mRes.getDrawable(R.drawable.moneybag).getConstantState())) {
                gold = GoldTypesEnum.MONEY_BAG;
            } else if (c1.getConstantState().equals(mRes.getDrawable(R.drawable.barblacknew).getConstantState())) {
                gold = GoldTypesEnum.BAR_BLACK;
            } else if (c1.getConstantState().equals(mRes.getDrawable(R.drawable.cherry).getConstantState())) {
                gold = GoldTypesEnum.CHERRY;
            } else if (c1.getConstantState().equals(mRes.getDrawable(R.drawable.wheelspin).getConstantState())){
                gold = GoldTypesEnum.SPIN;
            } else if (c1.getConstantState().equals(mRes.getDrawable(R.drawable.sevenred).getConstantState())) {
                gold = GoldTypesEnum.SEVEN_RED;
            }
        } else if (doubleCherry(c1, c2, c3)) {
            gold = GoldTypesEnum.DOUBLE_CHERRY;
        }
        return gold;
    }

    private boolean doubleCherry(Drawable c1, Drawable c2, Drawable c3) {
        // Because && binds tighter than ||, this is true when any pair, first and second, second
        // and third or first and third, are cherries; cherry, bell, cherry gives true.
        if(c1.getConstantState().equals(mRes.getDrawable(R.drawable.cherry).getConstantState())
                && c2.getConstantState().equals(mRes.getDrawable(R.drawable.cherry).getConstantState()) || (c2.getConstantState().equals(mRes.getDrawable(R.drawable.cherry).getConstantState())
                && c3.getConstantState().equals(mRes.getDrawable(R.drawable.cherry).getConstantState())) || (c1.getConstantState().equals(mRes.getDrawable(R.drawable.cherry).getConstantState())
                && c3.getConstantState().equals(mRes.getDrawable(R.drawable.cherry).getConstantState()))) {

            return true;
        }
        return false;
    }
}
