package app.util;

/**
 * Interface zum Halten von TsProperties
 */
public interface PropertyStore {
    /**
     * Holder contract for a TsProperties object; the setter and getter carry no rules beyond the
     * interface.
     */
    public TsProperties getProperties();

    public void setProperties(TsProperties props);

    public void setName2(String aufn);

    public String getName2();
}
