/*
 * Shortens a bet amount by digit count. Amounts under 7 digits come back unchanged. Longer ones
 * are divided as a copy by 10^6, 10^9, 10^12 or 10^15 and end in M, B, T or Q. It never calls
 * addPlusIfNeeded, so dropped digits get no '+'.
 */
package com.jalrinor.wheelspin.abbreviation;

import com.jalrinor.wheelspin.BigNumber;

public class BetAbbreviator extends Abbreviator {
    @Override
    public String abbreviate(BigNumber bigNumber) {
        String numStr = bigNumber.toString();
        int numOfDigits = numStr.length();

        // Only this copy is passed to divide, so the caller's bigNumber stays out of the
        // calculation.
        BigNumber alteredNumber = new BigNumber(bigNumber.toString());
        if (numOfDigits < 7) {
            return numStr;
        } else {
            // Bands are 7 to 9 digits for M, 10 to 12 for B, 13 to 15 for T and 16 or more for Q;
            // e.g. 12,345,678 has 8 digits and takes the M branch.
            if (numOfDigits < 10) {
                alteredNumber.divide(new BigNumber(1000000));
                numStr = alteredNumber.toString() + MILLION;
            } else if (numOfDigits < 13) {
                alteredNumber.divide(new BigNumber(1000000000));
                numStr = alteredNumber.toString() + BILLION;
            } else if (numOfDigits < 16) {
                alteredNumber.divide(new BigNumber(1000000000000L));
                numStr = alteredNumber.toString() + TRILLION;
            } else {
                alteredNumber.divide(new BigNumber(1000000000000000L));
                numStr = alteredNumber.toString() + QUADRILLION;
            }

        }

        return numStr;
    }
}
