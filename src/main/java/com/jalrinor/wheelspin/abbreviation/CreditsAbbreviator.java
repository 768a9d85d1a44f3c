/*
 * Shortens a credits balance by its digit count, keeping up to 8 digits in full and switching to a
 * suffix only from 9 digits. Each suffixed result goes through addPlusIfNeeded, which appends '+'
 * when any digit after the shown ones is nonzero.
 */
package com.jalrinor.wheelspin.abbreviation;

import com.jalrinor.wheelspin.BigNumber;

public class CreditsAbbreviator extends Abbreviator{

    @Override
    public String abbreviate(BigNumber bigNumber) {
        String numStr = bigNumber.toString();
        int numOfDigits = numStr.length();

        // Dividing this copy keeps the caller's bigNumber out of every divide call below.
        BigNumber numToAlter = new BigNumber(numStr);

        String abbreviatedNum;

        // 1,234,567
        if (numOfDigits < 9) {
            // Anything below 9 digits, up to 99,999,999, is returned in full.
            return numStr;
        }

        // 100,000,000
        if (numOfDigits == 9) {
             // Only exactly 9 digits reach the M band here, so 100,000,000 to 999,999,999 end in M
             // while 7- and 8-digit balances stay unabbreviated.
             numToAlter.divide(new BigNumber("1000000"));
             abbreviatedNum = numToAlter.toString() + MILLION;
             return addPlusIfNeeded(abbreviatedNum, bigNumber.toString());
        }

        // Eg: 100,000,000,000
        if (numOfDigits < 13) {
            numToAlter.divide(new BigNumber("1000000000"));
            abbreviatedNum =  numToAlter.toString() + BILLION;
            return addPlusIfNeeded(abbreviatedNum, bigNumber.toString());
        }

        // 100,000,000,000,000
        if (numOfDigits < 16) {
            numToAlter.divide(new BigNumber("1000000000000"));
            abbreviatedNum =  numToAlter.toString() + TRILLION;
            return addPlusIfNeeded(abbreviatedNum, bigNumber.toString());
        }

        numToAlter.divide(new BigNumber("1000000000000000"));
        abbreviatedNum =  numToAlter.toString() + QUADRILLION;
        return addPlusIfNeeded(abbreviatedNum, bigNumber.toString());

    }

}
