/*
 * Wraps a caller-supplied array of key/value pairs as a ListResourceBundle and keeps the
 * MessageBundle reference passed in at construction.
 */
package app.util;

import java.util.ListResourceBundle;

/**
 * ResourceBundle mit vorgegebenem Inhalt
 */
class ContentBundle extends ListResourceBundle {
    final Object[][] contents;
    final MessageBundle owner;

    ContentBundle(MessageBundle owner, Object[][] contents) {
        this.owner = owner;
        this.contents = contents;
    }


    @Override
    protected Object[][] getContents() {
        return contents;
    }
}
