/*
 * Empty class whose only shown use is as the ignored parameter of TransferFocusListener's package
 * constructor.
 */
package app.gui;

class EmptyMarker {
}
