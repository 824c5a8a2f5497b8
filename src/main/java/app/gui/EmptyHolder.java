package app.gui;

/**
 * Class with no members.
 */
class EmptyHolder {
} // EmptyHolder
