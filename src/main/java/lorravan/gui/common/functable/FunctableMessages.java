/*
 * Lazily created single message bundle for this package, backed by the functable_messages base
 * name.
 */
package lorravan.gui.common.functable;

import app.util.MessageBundle;

/**
 * Message lookup class.
 */
public class FunctableMessages
    extends MessageBundle {

    private static FunctableMessages instance;
    public static FunctableMessages getInstance() {
        if (instance == null)
            instance = new FunctableMessages();
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the bundle.
     */
    private FunctableMessages() {
        super("lorravan.gui.common.functable.lang.functable_messages");
        return;
    }
}
