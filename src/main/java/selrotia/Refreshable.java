package selrotia;

/**
 * Dinge, die sich nach Änderungen neu darstellen können.
 */
public interface Refreshable
{
  /** Aktualisiert die Darstellung. */
  void refresh();
}
