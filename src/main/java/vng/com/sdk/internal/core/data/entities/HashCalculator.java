/*
 * Adds the string's hashCode to a running hash, then multiplies; a null value throws
 * NullPointerException.
 */
package vng.com.sdk.internal.core.data.entities;

public abstract class HashCalculator {

    public static int hashString(String value, int hash, int multiplier)  {
        return (value.hashCode() + hash) * multiplier;
    }
}
