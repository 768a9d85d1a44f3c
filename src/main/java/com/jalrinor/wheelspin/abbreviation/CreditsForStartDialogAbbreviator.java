/*
 * Shortens a credits amount for the start dialog. Up to 6 digits are shown in full. From 7 digits
 * a copy is divided into M, B, T or Q units, and addPlusIfNeeded appends '+' when the dropped
 * digits are not all zero.
 */
package com.jalrinor.wheelspin.abbreviation;

import com.jalrinor.wheelspin.BigNumber;

public class CreditsForStartDialogAbbreviator extends Abbreviator{

    @Override
    public String abbreviate(BigNumber bigNumber) {
        String numStr = bigNumber.toString();
        int numOfDigits = numStr.length();

        BigNumber numToAlter = new BigNumber(numStr);

        // 999,999
        if (numOfDigits < 7) {
            return numStr;
        }


        // 1,000,000
        String abbreviatedNum;

        // Here 7 to 9 digits already take M, so 1,000,000 abbreviates two digits earlier than in
        // CreditsAbbreviator.
        if (numOfDigits < 10) {
            numToAlter.divide(new BigNumber("1000000"));
            abbreviatedNum =  numToAlter.toString() + MILLION;
            // With a quotient of 1, 1,500,000 becomes 1M, and addPlusIfNeeded finds 500000 after
            // the first digit, so the result is 1M+.
            return addPlusIfNeeded(abbreviatedNum, bigNumber.toString());
        }

        // Eg: 1,000,000,000
        if (numOfDigits < 13) {
            numToAlter.divide(new BigNumber("1000000000"));
            abbreviatedNum =  numToAlter.toString() + BILLION;
            return addPlusIfNeeded(abbreviatedNum, bigNumber.toString());
        }

        // 1,000,000,000,000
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
