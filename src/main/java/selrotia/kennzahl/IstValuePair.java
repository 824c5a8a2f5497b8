/*
 * Carries the latest (curIst) and previous (lastIst) IST values for one key figure; either may be
 * null.
 */
package selrotia.kennzahl;

public class IstValuePair
{
    public Double curIst;
    public Double lastIst;

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("CurIst: "+this.curIst);
        sb.append(", ");
        sb.append("LastIst: "+this.lastIst);
        return sb.toString();
    }
}
///:~
