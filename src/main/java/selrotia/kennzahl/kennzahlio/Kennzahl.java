/*
 * A named value: name becomes the SQLite table name and value the IST number that KennzahlWriter
 * inserts.
 */
package selrotia.kennzahl.kennzahlio;

public class Kennzahl
{
   public String name;
   public double value;

   @Override
   public String toString()
   {
      StringBuilder builder = new StringBuilder();
      builder.append("Kennzahl: " + name);
      builder.append(", Value: " + value);
      return builder.toString();
   }   
}
