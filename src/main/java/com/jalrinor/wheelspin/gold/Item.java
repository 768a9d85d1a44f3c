/*
 * Totals one spin's winnings for a fixed bet, with each named setter applying its own multiplier,
 * from 1 for double cherry up to 50 for seven red.
 */
package com.jalrinor.wheelspin.gold;

import com.jalrinor.wheelspin.BigNumber;

/**
 * Winnings equal bet * multiplier * columnNum. Each setter adds to the earlier result, one per
 * winning line.
 */
public class Item {

    private long mBet;

    private BigNumber mWinnings;

    public Item(long bet) {
        mBet = bet;
        mWinnings = new BigNumber();
    }

    public void setDoubleCherry(int columnNum) {
        setWinningCredits(mBet, 1, columnNum);
    }

    public void setCherry(int columnNum) {
        setWinningCredits(mBet, 2, columnNum);
    }

    public void setBell(int columnNum) {
        setWinningCredits(mBet, 5, columnNum);
    }

    public void setSingleBar(int columnNum) {
        setWinningCredits(mBet, 10, columnNum);
    }

    public void setMoneyBag(int columnNum) {
        setWinningCredits(mBet, 20, columnNum);
    }

    public void sevenRed(int columnNum) {
        setWinningCredits(mBet, 50, columnNum);
    }

    public BigNumber getWinnings() {
        return mWinnings;
    }

    /**
     * Builds bet times multiplier times columnNum as BigNumbers and passes the product to
     * mWinnings.add; a bet of 10 on a bell with columnNum 3 adds 150.
     */
    private void setWinningCredits(long bet, long multiplier, int columnNum) {
        BigNumber b = new BigNumber(bet);
        BigNumber m = new BigNumber(multiplier);
        BigNumber c = new BigNumber(columnNum);
        this.mWinnings.add(b.multiply(m).multiply(c));
    }
}
