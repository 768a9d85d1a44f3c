/*
 * Replaces every space in a badge name with a line break; containsSpace reports whether the name
 * has one.
 */
package com.jalrinor.wheelspin.experience;

public class BadgeNameFormatter {

    public String format(String name) {
        return name.replace(" ", "\n");
    }

    public boolean containsSpace(String name) {
        return name.contains(" ");
    }
}
