/*
 * Value object pairing a number with optional text; two instances are equal when both number and
 * text match, null text equalling only null, and hashCode follows the same rule.
 */
package selrotia.prozessanalyse;

class NumberedText
{
    int    number;
    String text;


    NumberedText(int number, String text) {
        this.number = number;
        this.text   = text;
    }

    @Override
    public boolean equals(Object obj)
    {
        NumberedText d1;
        if (obj instanceof NumberedText) {
            d1 = (NumberedText) obj;
            if (number == d1.number) {
                if (text == null) return (d1.text == null);
                return text.equals(d1.text);
            }
        }

        return false;
    }
    //------------------------------------------------------------------------------------------------------

    @Override
    public int hashCode()
    {
        // Null text hashes to the number alone, e.g. (5, null) gives 5, so equal objects with null
        // text get equal hashes.
        if (text == null) return number;
        int hash = number ^ text.hashCode();
        return hash;
    }
    //------------------------------------------------------------------------------------------------------


    @Override
    public String toString()
    {
        // Only the text is displayed; the number never appears, and null text shows as an empty
        // string.
        return (text != null) ? text : "";
    }
    //------------------------------------------------------------------------------------------------------

}
