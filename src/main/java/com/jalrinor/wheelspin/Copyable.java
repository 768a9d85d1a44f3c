/*
 * Package-private contract requiring copy() to return a BigNumber.
 */
package com.jalrinor.wheelspin;

interface Copyable {
    BigNumber copy();
}
