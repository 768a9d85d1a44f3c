/*
 * Shortens a winnings amount by its digit count. Under 7 digits it is returned as is. Longer
 * amounts are divided, as a copy, by 10^6, 10^9, 10^12 or 10^15 and tagged M, B, T or Q, then
 * addPlusIfNeeded marks nonzero dropped digits with '+'.
 */
package com.jalrinor.wheelspin.abbreviation;

import com.jalrinor.wheelspin.BigNumber;

public class WinningsAbbreviator extends Abbreviator {


    @Override
    public String abbreviate(BigNumber bigNumber) {
        String numStr = bigNumber.toString();

        BigNumber numToAlter = new BigNumber(numStr);

        String abbreviatedNum;

        // 999,999
        if (numStr.length() < 7) {
            return numStr;
        }


        // 1,000,000
        if (numStr.length() < 10) {
            numToAlter.divide(new BigNumber(1000000L));
            abbreviatedNum =  numToAlter.toString() + MILLION;
            return addPlusIfNeeded(abbreviatedNum, bigNumber.toString());
        }

        // Eg: 1,000,000,000
        if (numStr.length() < 13) {
            numToAlter.divide(  new BigNumber(1000000000L));
            abbreviatedNum =  numToAlter.toString() + BILLION;
            return addPlusIfNeeded(abbreviatedNum, bigNumber.toString());
        }

        // 1,000,000,000,000
        if (numStr.length() < 16) {
            numToAlter.divide(new BigNumber(1000000000000L));
            abbreviatedNum =  numToAlter.toString() + TRILLION;
            return addPlusIfNeeded(abbreviatedNum, bigNumber.toString());
        }

        // No band lies beyond Q: every amount of 16 or more digits is divided by 10^15 here.
        numToAlter.divide(new BigNumber(1000000000000000L));
        abbreviatedNum =  numToAlter.toString() + QUADRILLION;
        return addPlusIfNeeded(abbreviatedNum, bigNumber.toString());
    }
}
