/*
 * Holds a name together with an int index, both package-private fields.
 */
package selrotia.util;

class NameIndex
{
   String name;
   int index;

   NameIndex()
   {
   };
}
// NameIndex
