/*
 * Wraps a BigInteger as a mutable, serializable integer: add, subtract, multiply, divide and
 * negate replace the held value in place, add and multiply also return this for chaining, and copy
 * builds a new instance from the value's decimal text.
 */
package com.jalrinor.wheelspin;

import java.io.Serializable;
import java.math.BigInteger;

public class BigNumber implements Serializable, Copyable {

    /**
     * The arithmetic methods change their receiver, so this shared constant keeps its value only
     * if they are never called on it.
     */
    public static final BigNumber ZERO = new BigNumber(0);

    private BigInteger mBigInteger;

    /**
     * Text BigInteger cannot parse, including null which String.valueOf turns into "null", throws
     * NumberFormatException.
     */
    public BigNumber(String init) {
        mBigInteger = new BigInteger(String.valueOf(init));
    }

    public BigNumber(long init) {
        mBigInteger = new BigInteger(String.valueOf(init));
    }

    public BigNumber(int init) {
        mBigInteger = new BigInteger(String.valueOf(init));
    }

    public BigNumber() {
        mBigInteger = new BigInteger("0");
    }

    public BigNumber add(BigNumber a) {
        mBigInteger = mBigInteger.add(a.mBigInteger);
        return this;
    }

    public void subtract(BigNumber a) {
        mBigInteger = mBigInteger.subtract(a.mBigInteger);
    }

    /**
     * BigInteger division truncates toward zero, so 7 / 2 leaves 3, and a zero divisor throws
     * ArithmeticException.
     */
    public void divide(BigNumber a) {
        mBigInteger = mBigInteger.divide(a.mBigInteger);
    }

    public int compareTo(BigNumber other) {
        return mBigInteger.compareTo(other.mBigInteger);
    }

    public BigNumber multiply(BigNumber bigNumber) {
        mBigInteger = mBigInteger.multiply(bigNumber.mBigInteger);

        return this;
    }

    public int signum() {
        return mBigInteger.signum();
    }

    public void negate() {
        mBigInteger = mBigInteger.negate();
    }

    /**
     * Keeps only the low 32 bits, so values outside int range wrap.
     */
    public int toInt() {
        return mBigInteger.intValue();
    }

    @Override
    public int hashCode() {
        return mBigInteger.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof BigNumber))
            return false;

        return ((BigNumber) obj).mBigInteger.equals(this.mBigInteger);
    }

    @Override
    public String toString() {
        return mBigInteger.toString();
    }

    @Override
    public BigNumber copy() {
        return new BigNumber(this.mBigInteger.toString());
    }
}
