package selrotia.diag.graphedit.table_node1;

import java.awt.Color;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import app.gui.ActiveToggle;
import app.gui.ColorMgr;
import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import ts.gui.jconfigure.ColorComboBox;
import ts.gui.tablelayout2.TableLayout;
import app.util.BooleanUtil;
import app.util.IOUtil;
import app.util.ListUtil;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.EditUtil;
import selrotia.rtf.rtfeditor.RtfEditorFactory;
import selrotia.rtf.rtfeditor.RtfEditorPanel;
import selrotia.rtf.rtfeditor.StyleAttributes;

/**
 * Implementation der detaillierten Text-Bereichs für einen Knoten
 */
class NodeTextPanel extends JPanel
{

/**
 * Tasten zuschalten eines Fokus der Komponente (<i>forward</i>)
 */
private static Set forwardKeys;
/**
 * Tasten zurückschalten eines Fokus der Komponente (<i>backward</i>)
 */
private static Set backwardKeys;
static
{
	// Sets of TAB and shift TAB strokes for forward and backward focus traversal.
	forwardKeys = new HashSet(1);
	forwardKeys.add(KeyStroke.getKeyStroke("TAB"));
	backwardKeys = new HashSet(1);
	backwardKeys.add(KeyStroke.getKeyStroke("shift TAB"));
}	// static

/**
 * CheckBox für Anzeige eines vertikalen Textes
 */
JCheckBox	verticalTextBox;
/**
 * Texteditor
 */
RtfEditorPanel	rtfEditor;
/**
 * Auswahl einer Farbe für Hintergrund
 */
ColorComboBox	fillColorChooser;
/**
 * ComboBox für horizontale Textausrichtung
 */
JComboBox	hAlignBox;
/**
 * ComboBox für vertikale Textausrichtung
 */
JComboBox	vAlignBox;
/**
 * Zeilenaktivierungen
 */
private Map<String, ActiveToggle>	rowControls;
/**
 * Werte für horizontale Textausrichtung
 */
private Vector<String>	hAlignValues;
/**
 * Werte für vertikale Textausrichtung
 */
private Vector<String>	vAlignValues;

/**
 * Konstruktor
 */
NodeTextPanel()
{
	// A null layout is replaced in build; build must run before setProperties or getProperties,
	// which use the fields it creates.
	super(null);
	hAlignValues = new Vector<String>();
	vAlignValues = new Vector<String>();
}	// NodeTextPanel

/**
 * Erzeugen und Einfügen der Controls
 * @param	withRtf	<i>true</i>: EditorPane des Textes erzeugen, <i>false</i> sonst
 * @param	withControls	<i>true</i>: Umschalter für alle Komponenten anzeigen, <i>false</i> sonst
 */
public void build(final boolean withRtf, final boolean withControls)
{
	TableLayout	layout;
	double[]	columns;
	double[]	heights;
	int	col;	// Aktuelle Spalte im Layoutmanager
	int	rows;	// Anzahl der Zeilen nach Hinzufügen einer Zeile
	JLabel	label;
	JCheckBox	box;
	JComboBox	align;
	ColorComboBox	chooser;
	ActiveToggle	chk = null;

	// Column widths: -2.0 sizes a column to its content, -1.0 lets the last column take the
	// remaining width.
	columns = new double[]{ -2.0, -1.0 };
	if (withControls)
	{
		// Zusätzliche Spalten für Umschalter und Abstand
		columns = new double[]{ -2.0, -2.0, -2.0, -1.0 };
		rowControls = new HashMap<String, ActiveToggle>();
	}
	layout = new TableLayout();
	heights = new double[0];
	layout.setHGap(6);	// Horizontalen Abstand setzen
	layout.setVGap(4);	// Vertikalen Abstand setzen
	layout.setSizes(columns, heights);	// Spaltenbreiten und Zeilenhöhen setzen
	// Layout zuweisen
	setLayout(layout);

	// CheckBox für vertikale Darstellung
	col = -1;
	// addRow returns the new row count, so the row just added has index rows - 1.
	rows = TableLayout.addRow(this, -2.0);
	if (withControls)
	{
		chk = new ActiveToggle();
		rowControls.put("NODE.TEXT.VERT", chk);
		col++;
		TableLayout.addCell(this, col, rows - 1, null, chk.checkBox);
		col++;
		TableLayout.addCell(this, col, rows - 1, null, Box.createHorizontalStrut(6));
	}
	label = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Textdarstellung_vertikal") + ":",
		null);
	col++;
	TableLayout.addCell(this, col, rows - 1, null, label);
	box = ComponentUtil.createCheckBox("", SelroTiaMsg.Instance().Get("&Textdarstellung_vertikal"), null);
	col++;
	TableLayout.addCell(this, col, rows - 1, "L C", box);
	verticalTextBox = box;
	// EXPKEY ties each control to the property key it edits.
	verticalTextBox.putClientProperty("EXPKEY", "NODE.TEXT.VERT");
	if (withControls)
	{
		// The toggle enables or disables the label and the field of its row together.
		chk.components.add(label);
		chk.components.add(verticalTextBox);
	}

	// ComboBox für horizontale Ausrichtung
	col = -1;
	rows = TableLayout.addRow(this, -2.0);
	if (withControls)
	{
		chk = new ActiveToggle();
		rowControls.put("NODE.H_TEXTALIGNMENT", chk);
		col++;
		TableLayout.addCell(this, col, rows - 1, null, chk.checkBox);
		col++;
		TableLayout.addCell(this, col, rows - 1, null, Box.createHorizontalStrut(6));
	}
	label = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Textausr.") + " H:",
		null);
	col++;
	TableLayout.addCellSpan(this, col, rows - 1, 1, 1, null, label);
	align = ComponentUtil.createComboBox(null, loadAlignmentValues("NODE.H_TEXTALIGNMENT"));
	col++;
	TableLayout.addCellSpan(this, col, rows - 1, 1, 1, null, align);
	hAlignBox = align;
	hAlignBox.putClientProperty("EXPKEY", "NODE.H_TEXTALIGNMENT");
	if (withControls)
	{
		chk.components.add(label);
		chk.components.add(hAlignBox);
	}

	// ComboBox für vertikale Ausrichtung
	col = -1;
	rows = TableLayout.addRow(this, -2.0);
	if (withControls)
	{
		chk = new ActiveToggle();
		rowControls.put("NODE.V_TEXTALIGNMENT", chk);
		col++;
		TableLayout.addCell(this, col, rows - 1, null, chk.checkBox);
		col++;
		TableLayout.addCell(this, col, rows - 1, null, Box.createHorizontalStrut(6));
	}
	label = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Textausr.") + " V:",
		null);
	col++;
	TableLayout.addCellSpan(this, col, rows - 1, 1, 1, null, label);
	align = ComponentUtil.createComboBox(null, loadAlignmentValues("NODE.V_TEXTALIGNMENT"));
	col++;
	TableLayout.addCellSpan(this, col, rows - 1, 1, 1, null, align);
	vAlignBox = align;
	vAlignBox.putClientProperty("EXPKEY", "NODE.V_TEXTALIGNMENT");
	if (withControls)
	{
		chk.components.add(label);
		chk.components.add(vAlignBox);
	}

	// ComboBox für die Auswahl einer Hintergrundfarbe
	col = -1;
	rows = TableLayout.addRow(this, -2.0);
	if (withControls)
	{
		chk = new ActiveToggle();
		rowControls.put("NODE.FILLCOLOR", chk);
		col++;
		TableLayout.addCell(this, col, rows - 1, null, chk.checkBox);
		col++;
		TableLayout.addCell(this, col, rows - 1, null, Box.createHorizontalStrut(6));
	}
	label = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Hintergrund"), null);
	col++;
	TableLayout.addCellSpan(this, col, rows - 1, 1, 1, null, label);
	chooser = EditUtil.readJPaintComboBox("NODE.FILLCOLOR.ini",
		GuiMessages.getInstance().Get("&Transparent"), null, GuiMessages.getInstance());
	col++;
	TableLayout.addCellSpan(this, col, rows - 1, 1, 1, null, chooser);
	fillColorChooser = chooser;
	fillColorChooser.putClientProperty("EXPKEY", "NODE.FILLCOLOR");
	if (withControls)
	{
		chk.components.add(label);
		chk.components.add(fillColorChooser);
	}

	// Optional Texteditor
	if (withRtf)
	{
		col = -1;
		// The text row uses -1.0 so the editor takes the remaining height.
		rows = TableLayout.addRow(this, -1.0);
		label = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Text") + ":", null);
		col++;	// Zelle mit Beschriftung
		TableLayout.addCellSpan(this, col, rows - 1, 1, 1, null, label);
		rtfEditor = RtfEditorFactory.createEditor(new Dimension(100, 60), true, true, false, false, false);
		// The editor is registered as an observer of itself, which requires it to implement
		// Observer or the cast fails.
		rtfEditor.addObserver((Observer) rtfEditor);
		col++;	// Zelle mit Text-EditorPane
		TableLayout.addCellSpan(this, col, rows - 1, 1, 1, null, rtfEditor);
	}	// if
	SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
	if (withControls)
	{
		// All rows start inactive, so nothing but text and style is written until the user
		// switches a row on.
		for (String key : rowControls.keySet())
		{
			chk = rowControls.get(key);
			chk.setActive(false);
		}	// for
	}	// if
}	// build

/**
 * Füllen des List mit den möglichen Werten.
 * Gleichzeitig diese Werte in den Vektor übertragen (auch bei einer leeren Liste)
 * @param	key	Schlüssel für Listenkonfiguration
 * @return	Liste mit den zugehörigen Werten.
* 		<i>null</i> Schlüssel nicht bekannt --> keine Werte hinzugefügt
 */
private Vector<String> loadAlignmentValues(final String key)
{
	String[]	strings;
	String	resPath;
	String	resValue;
	String	LF;
	int	cnt;
	int	ind;
	boolean	equ;
	Vector<String>	vec;

	// Lines are split on the platform line separator, so the resource text must use that separator
	// to yield one value per line.
	LF = System.getProperty("line.separator");
	resPath = "/selrotia/diag/graphedit/ini";
	equ = StringUtil.equals(key, "NODE.H_TEXTALIGNMENT", true);
	if (equ)
		resValue = IOUtil.Instance().readResource(resPath, "NODE.H_TEXTALIGNMENT.ini",
			null, 0, false);
	else if (StringUtil.equals(key, "NODE.V_TEXTALIGNMENT", true))
		resValue = IOUtil.Instance().readResource(resPath, "NODE.V_TEXTALIGNMENT.ini",
			null, 0, false);
	else
		return null;	// Unbekannter Schlüssel
	// Werte von der Messagesklasse übersetzen lassen
	resValue = SelroTiaMsg.Instance().getText(resValue);
	strings = StringUtil.split(resValue, LF);
	cnt = (strings != null) ? strings.length : 0;
	vec = new Vector<String>();
	// Alle Zeilen durchlaufen
	for (ind = 0; ind < cnt; ind++)
	{
		resValue = strings[ind];
		if (resValue != null && resValue.length() > 0)
		{
			resValue = resValue.trim();
			// Kommentarzeilen werden übersprungen
			if (resValue != null && (resValue.length() > 0
				&& (resValue.charAt(0) != '#')))
			{
				vec.add(resValue);
			}	// if
		}	// if
	}	// for
	// Assigning the vector here keeps the value lists in step with the combo box contents created
	// from the same return value.
	if (equ)
		hAlignValues = vec;
	else
		vAlignValues = vec;
	return vec;
}	// loadAlignmentValues

/**
 * Setzen der Zusatzeigenschaften für einen Knoten.
 * @param	props	Eigenschaften f&uuml;r diese Komponente
 */
public void setProperties(TsProperties props)
{
	boolean	valBool;
	int	valInt;
	String	valStr;
	Object	value;
	Color	valCol;

	// A null argument is treated as empty properties, so every control is reset to its default.
	if (props == null)
		props = new TsProperties();
	valBool = props.getProperty("NODE.TEXT.VERT", false);
	verticalTextBox.setSelected(valBool);
	// Horizontale Ausrichtung zur Combobox übertragen
	valInt = props.getProperty("NODE.H_TEXTALIGNMENT", 0);
	// The stored value is an index into hAlignValues, so it only round-trips if the order of lines
	// in NODE.H_TEXTALIGNMENT.ini stays the same; an index of 2 selects the third non-empty line.
	value = ListUtil.getInstanceOf(hAlignValues, valInt, Object.class);
	if (value != null)
		hAlignBox.setSelectedItem(value);
	// Vertikale Ausrichtung zur Combobox übertragen
	valInt = props.getProperty("NODE.V_TEXTALIGNMENT", 0);
	value = ListUtil.getInstanceOf(vAlignValues, valInt, Object.class);
	if (value != null)
		vAlignBox.setSelectedItem(value);
	// Hintergrundfarbe zur Combobox übertragen
	valStr = props.getProperty("NODE.FILLCOLOR", "");
	valCol = ColorMgr.Instance().parse(valStr, null);
	fillColorChooser.setSelectedItem(valCol);
	// When the parsed colour is not among the combo entries, the combo keeps a different item;
	// clearing the selection avoids showing and later saving a colour the node never had.
	if (!Objects.equals(fillColorChooser.getSelectedItem(), valCol))
	{
		// Farbe nicht in der Auswahl --> keine Auswahl setzen
		fillColorChooser.setSelectedItem(null);
	}	// if
	if (rtfEditor != null)
	{
		// Text und Stilvorgaben zuweisen
		valStr = props.getProperty("RTF_TEXT", "");
		rtfEditor.loadText(valStr, false, true);
		valStr = props.getProperty("RTFEDEF", null);
		// An empty or missing style definition falls back to the default style so the editor
		// always has one.
		if (valStr == null || valStr.length() < 1)
			valStr = StyleAttributes.defaultStyleJson;
		rtfEditor.setStyleDefinition(valStr);
		rtfEditor.updateView();
	}	// if
}	// setProperties

/**
 * Auslesen aller relevanten Daten.
 * @return	Liste aller Werte für den Knoten
 */
public TsProperties getProperties()
{
	boolean	setAll;
	String	valStr;
	int	inx;
	TsProperties	properties;
	Object	value;
	Color	valCol;

	properties = new TsProperties();
	// Alle Werte übertragen bei fehlender Aktivierungskomponente oder
	// wenn das Schaltelement gecheckt ist
	setAll = rowControls == null;
	// A null rowControls means build ran without controls, so every value is written; with
	// controls only rows whose toggle is active are written, which lets one panel edit a subset of
	// properties, e.g. for several nodes at once.
	if (setAll || rowControls.get("NODE.TEXT.VERT").isActive())
		properties.setValue("NODE.TEXT.VERT", BooleanUtil.toString(verticalTextBox.isSelected()));
	if (setAll || rowControls.get("NODE.H_TEXTALIGNMENT").isActive())
	{
		// Horizontale Textausrichtung uebertragen
		value = hAlignBox.getSelectedItem();
		// The index written here is the position in hAlignValues, the same vector filled by
		// loadAlignmentValues, so setProperties and getProperties agree only while both use that
		// vector.
		inx = hAlignValues.indexOf(value);
		if (inx > -1 && inx < hAlignValues.size())
		{
			properties.setValue("NODE.H_TEXTALIGNMENT", "" + inx);
		}	// if
	}	// if
	if (setAll || rowControls.get("NODE.V_TEXTALIGNMENT").isActive())
	{
		// Vertikale Textausrichtung uebertragen
		value = vAlignBox.getSelectedItem();
		inx = vAlignValues.indexOf(value);
		if (inx > -1 && inx < vAlignValues.size())
			properties.setValue("NODE.V_TEXTALIGNMENT", "" + inx);
	}	// if
	if (setAll || rowControls.get("NODE.FILLCOLOR").isActive())
	{
		// Hintergrundfarbe uebertragen
		valCol = (Color) fillColorChooser.getSelectedItem();
		properties.setValue("NODE.FILLCOLOR", ColorMgr.Instance().formatColor(valCol, ""));
	}	// if
	// Text and style are written whether or not any row toggle is active.
	if (rtfEditor != null)
	{
		// In allen Fällen: Übertrage Text und auch die Stilvorgaben
		valStr = rtfEditor.getRtfText();
		if (valStr == null)
			valStr = "";
		// NODE.TEXT and RTF_TEXT both receive the RTF text; null from the editor is stored as an
		// empty string.
		properties.setValue("NODE.TEXT", valStr);
		valStr = rtfEditor.getPlainText();
		if (valStr == null)
			valStr = "";
		properties.setValue("PLAIN_TEXT", valStr);
		valStr = rtfEditor.getRtfText();
		if (valStr == null)
			valStr = "";
		properties.setValue("RTF_TEXT", valStr);
		valStr = rtfEditor.getStyleDefinition();
		if (valStr == null)
			valStr = "";
		properties.setValue("RTFEDEF", valStr);
	}	// if
	return properties;
}	// getProperties

/**
 * Setzen des Fokus auf dem Texteditor.
 * @return	immer <i>true</i>
 */
public boolean focusEditor()
{
	// Without a text editor nothing receives focus, yet true is still returned.
	if (rtfEditor != null)
	{
		rtfEditor.activate();
		rtfEditor.requestFocusInWindow();
	}	// if
	return true;
}	// focusEditor

/**
 * Bereinigen der Farb-Combobox und Initialisieren der Farbimplementation
 */
public void resetFillColor()
{
	// Reloads the colour entries into the existing combo box; does nothing before build has
	// created it.
	if (fillColorChooser != null)
	{
		EditUtil.readJPaintComboBox("NODE.FILLCOLOR.ini",
			GuiMessages.getInstance().Get("&Transparent"),
			fillColorChooser, GuiMessages.getInstance());
	}	// if
}	// resetFillColor

}	// class NodeTextPanel
