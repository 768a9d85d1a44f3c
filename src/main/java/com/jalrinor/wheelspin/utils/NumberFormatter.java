/*
 * Inserts thousands separators into the decimal text of a BigNumber.
 */
package com.jalrinor.wheelspin.utils;

import com.jalrinor.wheelspin.BigNumber;

public class NumberFormatter {
    public String format(BigNumber number) {
        String numberAsString = number.toString();
        int numbersInGroup = 0;
        int i = numberAsString.length() - 1;
        String result = "";

        // Builds the result from the right, adding a comma after each third digit unless that
        // digit is the first character, so "1234567" becomes "1,234,567".
        while (i >= 0) {
            result = numberAsString.charAt(i) + result;
            numbersInGroup++;
            if (((numbersInGroup % 3) == 0) && (i > 0))
                result = "," + result;
            i--;
        }

        return result;
    }
}
