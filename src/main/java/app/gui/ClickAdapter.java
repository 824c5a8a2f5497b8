/*
 * An empty MouseAdapter subclass whose mouse callbacks keep the inherited no-op bodies.
 */
package app.gui;

import java.awt.event.MouseAdapter;

final class ClickAdapter extends MouseAdapter { }
