/*
 * Adds Boolean.hashCode (1231 for true, 1237 for false) to the hash, then multiplies.
 */
package vng.com.sdk.internal.core.data.models;

public abstract class BooleanHashCalculator {
    public static int hashBoolean(boolean value, int hash, int multiplier) {
        return (Boolean.hashCode(value) + hash) * multiplier;
    }
}
