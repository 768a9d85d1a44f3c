/*
 * Holds a single purchase token in a public field.
 */
package com.jalrinor.wheelspin.iap;

public class PurchaseData {

    public String purchaseToken;

}
