package com.jalrinor.wheelspin.abbreviation;

import com.jalrinor.wheelspin.BigNumber;

/**
 * Abbreviates a BigNumber
 */
public abstract class Abbreviator {
    /**
     * Suffix letters shared by all subclasses; PLUS is appended only by addPlusIfNeeded.
     */
    char KILO = 'K';
    char MILLION = 'M';
    char BILLION = 'B';
    char TRILLION = 'T';
    char QUADRILLION = 'Q';
    char PLUS = '+';

    public abstract String abbreviate(BigNumber bigNumber);

    /**
     * Appends '+' if the digits dropped by the abbreviation are not all zeros
     * @param abbreviatedNumber abbreviated number ending with a suffix letter
     * @param bigNumberStr full string of bigNumber
     * @return the abbreviated number, with '+' appended if needed
     */
    protected String addPlusIfNeeded(String abbreviatedNumber, String bigNumberStr) {

        // Equal strings mean nothing was abbreviated and there is no suffix to strip, so removing
        // a last character below would drop a real digit.
        if (abbreviatedNumber.equals(bigNumberStr)) {
            return abbreviatedNumber;
        }


        // e.g. abbreviatedNumber = 100B
        int numOfDigits = abbreviatedNumber.length() - 1;

        // e.g. bigNumberStr = 100111000123
        // e.g. restOfStr = 111000123
        String restOfStr = bigNumberStr.substring(abbreviatedNumber.substring(0, numOfDigits).length());

        for (int i = 0; i < restOfStr.length(); i++) {
            if (restOfStr.charAt(i) != '0') {
                abbreviatedNumber += PLUS;
                break;
            }
        }

        return abbreviatedNumber;

    }

}
