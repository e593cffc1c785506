/*
 * Integer.hashCode returns the int itself, so this computes (value + hash) * multiplier.
 */
package vng.com.sdk.internal.core.data.models;

public abstract class IntHashCalculator {
    public static int hashInt(int value, int hash, int multiplier) {
        return (Integer.hashCode(value) + hash) * multiplier;
    }
}
