/*
 * Base for Kennzahl readers: a subclass's load fills the items list, which Abstract_Update passes
 * to KennzahlWriter once load has returned.
 */
package selrotia.kennzahl.kennzahlio;

import java.util.ArrayList;
import java.util.List;

import app.util.TsProperties;

public abstract class Abstract_Read 
{
   protected List<Kennzahl> items = new ArrayList<Kennzahl>();

   //konkrete subclass, die das items füllt
   public abstract void load(TsProperties props);
   
   public List<Kennzahl> getItems() 
   {
      return items;
   }
}
