package app.gui;

/**
 * One row of a CheckBoxTable: the item text and whether it is checked.
 */
class OptionValue
{
    boolean enabled;
    String text;

    @Override
    public String toString()
    {
        // The item text, also for code that shows the row by toString; may be null.
        return text;
    }
}
