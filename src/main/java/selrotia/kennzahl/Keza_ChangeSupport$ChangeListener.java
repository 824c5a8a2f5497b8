package selrotia.kennzahl;

/**
 * Implementierende Objekte behandeln das "change event".
 */
public interface Keza_ChangeSupport$ChangeListener
{
   /**
    * Called once for each fireKezaChanged.
    */
   void kezaChanged();
}
