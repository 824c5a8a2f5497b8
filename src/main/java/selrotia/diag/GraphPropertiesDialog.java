package selrotia.diag;

/**
 * Der Dialog "Eigenschaften" des Desktops fuer die selektierten Elemente: das Panel
 * GraphicalPropertiesPane in seinem Dialog.
 */
public class GraphPropertiesDialog extends GraphicalPropertiesPane
{
}
