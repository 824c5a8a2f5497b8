/*
 * Enumerates two process levels, each with a title, a short title and a description looked up
 * through SelroTiaMsg when the enum class initialises. Title and short title are fetched with the
 * same message key, so for each constant they hold the same text.
 */
package selrotia.searchresources;

import selrotia.SelroTiaMsg;

enum ProcessLevel {
    PROZESS(SelroTiaMsg.Instance().Get("&Prozess"), SelroTiaMsg.Instance().Get("&Prozess"), SelroTiaMsg.Instance().Get("&Anwendung_bei_Prozess")),
    PROZESSSCHRITT(SelroTiaMsg.Instance().Get("&Prozessschritt"), SelroTiaMsg.Instance().Get("&Prozessschritt"), SelroTiaMsg.Instance().Get("&Anwendung_bei_Prozessschritt"));

    private String title;
    private String shortTitle;
    private String description;
    private static final ProcessLevel[] ALL_VALUES;

    private ProcessLevel(String title, String shortTitle, String description) {
        this.title = title;
        this.shortTitle = shortTitle;
        this.description = description;
    }

    public String getTitle() {
        return this.title;
    }

    public String getShortTitle() {
        return this.shortTitle;
    }

    public String getDescription() {
        return this.description;
    }

    static {
        // ALL_VALUES is filled in the static block, after both constants exist, and keeps their
        // declaration order.
        ALL_VALUES = new ProcessLevel[]{PROZESS, PROZESSSCHRITT};
    }
}
