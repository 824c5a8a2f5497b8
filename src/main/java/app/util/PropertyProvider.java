/*
 * Exposes an object's TsProperties and applies a given set, returning a boolean result.
 */
package app.util;

public interface PropertyProvider {
    public TsProperties getProperties();

    public boolean applyProperties(TsProperties properties);
}
