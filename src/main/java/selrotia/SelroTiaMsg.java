/*
 * Singleton message bundle for "selrotia.lang.selrotia_messages". While isColorInPkStatus is on,
 * it answers the two process-chain marking keys (S and L) with the process status texts. Get does
 * this from a map filled once at class load, and toProperties patches the exported properties with
 * freshly read texts.
 */
package selrotia;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import app.util.MessageBundle;

public class SelroTiaMsg extends MessageBundle {

    private static Map<String, String> messageOverrides = new HashMap<>();

    static {
        // messageOverrides is still empty here, so these calls read the bundle texts themselves
        // and cannot resolve to another override.
        String sColorized = Instance().Get("&Prozess-Status");
        String lColorized = Instance().Get("&Prozess-Status Kennzeichnung");
        messageOverrides.put("&Kennzeichnung_in_ProzessketteS", sColorized);
        messageOverrides.put("&Kennzeichnung_in_ProzessketteL", lColorized);
    }

    // -----------------------------------------------------------------------------------------------------------------
    // singleton stuff
    // -----------------------------------------------------------------------------------------------------------------

    private static SelroTiaMsg instance;

    public static SelroTiaMsg Instance() {
        if (instance == null)
            instance = new SelroTiaMsg();
        return instance;
    }

    private SelroTiaMsg() {
        super("selrotia.lang.selrotia_messages");
    }

    // -----------------------------------------------------------------------------------------------------------------
    // OVERRIDES
    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public Properties toProperties() {
        Properties props = super.toProperties();
        if (props != null) {
            // The setting is checked on every call, so switching it changes the exported texts
            // without reloading the bundle.
            if (SelroTia_Out_Ini_Cfg.Instance().isColorInPkStatus()) {
                // use the process status texts for the process chain marking keys
                String sColorized = Instance().Get("&Prozess-Status");
                String lColorized = Instance().Get("&Prozess-Status Kennzeichnung");
                props.setProperty("&Kennzeichnung_in_ProzessketteS", sColorized);
                props.setProperty("&Kennzeichnung_in_ProzessketteL", lColorized);
            }
        }
        return props;
    }

    @Override
    public String Get(String sKey) {
        // Override texts are the ones read at class load; with the setting off, the normal bundle
        // lookup runs.
        String s = messageOverrides.get(sKey);
        if (s != null  &&  SelroTia_Out_Ini_Cfg.Instance().isColorInPkStatus()) {
            return s;
        }
        return super.Get(sKey);
    }

}
