/*
 * Wires Swing controls so that each user change fires a property change on the control itself
 * under a caller-chosen name, delivered to the given listener. The firing is done through the
 * package's relay classes: an action listener for buttons and combo boxes, a document listener for
 * text components and a model change listener for spinners. The listener is registered for that
 * single property name, so it hears these relayed events and any other change fired under the same
 * name.
 */
package app.util;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class PropertyBinder
{

    //listener methods

    //JComponent:AbstractButton JComboBox JTextComponent

    public static void addPropertyListener(JComponent inputComponent, PropertyChangeListener propertyListener, String propertyName)
    {
        // A null component, a null listener or an empty name registers nothing.
        if (inputComponent == null) return;
        if (propertyName == null || propertyName.length() < 1) return;
        if (propertyListener == null) return;

        //AbstractButton
        if (inputComponent instanceof AbstractButton)
        {
            inputComponent.addPropertyChangeListener(propertyName, propertyListener);
            // Each call adds a new pair of listeners, so binding twice makes every action fire two
            // events, each reaching both registered listeners, four calls in total.
            ActionListener buttonActionListener = new ButtonActionListener(inputComponent, propertyName);
            ((AbstractButton) inputComponent).addActionListener(buttonActionListener);
            return;
        } //AbstractButton

        //JComboBox
        if (inputComponent instanceof JComboBox)
        {
            inputComponent.addPropertyChangeListener(propertyName, propertyListener);
            ActionListener comboboxActionListener = new ComboBoxActionListener(inputComponent, propertyName);
            ((JComboBox) inputComponent).addActionListener(comboboxActionListener);
            return;
        } //JComboBox

        //JTextComponent
        if (inputComponent instanceof JTextComponent)
        {
            inputComponent.addPropertyChangeListener(propertyName, propertyListener);
            DocumentListener documentListener = new DocumentChangeListener(inputComponent, propertyName);
            ((JTextComponent) inputComponent).getDocument().addDocumentListener(documentListener);
            return;
        } //JTextComponent
    } //addPropertyListener()

    /**
     * Chosen when the argument's static type is JSpinner; a spinner passed as a JComponent reaches
     * the method above and is bound to nothing.
     */
    public static void addPropertyListener(JSpinner inputSpinner, PropertyChangeListener propertyListener, String propertyName)
    {
        if (inputSpinner == null) return;
        if (propertyName == null || propertyName.length() < 1) return;
        if (propertyListener == null) return;
        SpinnerModel spinnerModel = inputSpinner.getModel();
        // A spinner without a model is left unbound.
        if (spinnerModel == null) return;

        //JSpinner
        inputSpinner.addPropertyChangeListener(propertyName, propertyListener);
        ChangeListener changeListener = new SpinnerChangeListener(inputSpinner, propertyName);
        // The relay is attached to the current model, so a model set later does not trigger
        // events.
        spinnerModel.addChangeListener(changeListener);
    } //addPropertyListener()

    /**
     * Further names under which callers reach the methods above.
     */
    public static void bind(JComponent inputComponent, PropertyChangeListener propertyListener, String propertyName)
    {
        addPropertyListener(inputComponent, propertyListener, propertyName);
    }

    public static void bind(JSpinner inputSpinner, PropertyChangeListener propertyListener, String propertyName)
    {
        addPropertyListener(inputSpinner, propertyListener, propertyName);
    }

}
