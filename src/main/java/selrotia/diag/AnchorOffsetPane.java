/*
 * A Swing panel for editing a diagram element's anchor (horizontal and vertical alignment codes)
 * and its integer X/Y offset, which it exchanges as Properties through setProperties and
 * getSavedProperties. The constructor builds a table layout whose anchor column exists only in
 * mode 0. In other modes the alignment models stay null, so the alignment setters do nothing and
 * the getters report "1". The setters raise the updating flag so that values set by code stay
 * silent, while user edits reach stateChanged or actionPerformed and are reported as a
 * NODE_CHANGED property change.
 */
package selrotia.diag;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.gui.ComponentUtil;
import app.gui.NumericSpinnerModel;
import app.gui.SpinnerUtil;
import app.gui.TSGuiUtil;
import ts.gui.horizontalspinner.HorizontalSpinner;
import ts.gui.tablelayout2.TableLayout;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.graphedit.PropertiesPane;

/**
 *  Pane mit dem Angaben für Anker und Offset.
 *
 */
public class AnchorOffsetPane extends JPanel implements PropertiesPane,
                                                        ActionListener,
                                                        ChangeListener
{
    public JComboBox         hAlignCombo, vAlignCombo;
    private DefaultComboBoxModel hAlignModel, vAlignModel;
    public JSpinner          xOffsetSpinner, yOffsetSpinner;
    public SpinnerNumberModel  xOffsetModel, yOffsetModel;
    /**
     * Set only while a setter writes into a model, so that the listener callbacks fired by that
     * write do not report a user change.
     */
    private boolean          updating;
    /**
     * Maps the alignment codes held in the combo boxes ("0" to "3") to localized display texts; a
     * setter also uses it to decide whether a code is known.
     */
    private static Map<String,String> hAlignLabels=new HashMap<String,String>();
    private static Map<String,String> vAlignLabels;

/**
 * Filled once at class load; both label maps are read by the renderers created in the constructor.
 */
static
{
    //Zuordnung zwischen Position und Text im Label
    hAlignLabels.put("0", SelroTiaMsg.Instance().Get("&align.Links"));
    hAlignLabels.put("1", SelroTiaMsg.Instance().Get("&align.Mitte"));
    hAlignLabels.put("2", SelroTiaMsg.Instance().Get("&align.Rechts"));
    hAlignLabels.put("3", SelroTiaMsg.Instance().Get("&align.Blocksatz"));
    vAlignLabels = new HashMap<String,String>();
    vAlignLabels.put("0", SelroTiaMsg.Instance().Get("&align.Oben"));
    vAlignLabels.put("1", SelroTiaMsg.Instance().Get("&align.Mitte"));
    vAlignLabels.put("2", SelroTiaMsg.Instance().Get("&align.Unten"));
}

//Alternativ: Zuordnung von den Buchstaben zu Positionen
public static Map<String, Integer> m_hconvMap = new HashMap<String, Integer>();
static {
    // Letter codes mapped to the same numeric positions as the combo codes, for example "R" to 2
    // and "B" to 2.
    m_hconvMap.put("L",0);
    m_hconvMap.put("C",1);
    m_hconvMap.put("R",2);
}

public static Map<String, Integer> m_vconvMap = new HashMap<String, Integer>();
static {
    m_vconvMap.put("T",0);
    m_vconvMap.put("C",1);
    m_vconvMap.put("B",2);
}

/**
 * Created only in mode 0, so a null hAlignRenderer means the pane has no anchor part.
 */
private MappedComboBoxRenderer hAlignRenderer, vAlignRenderer;


/**
 *  Konstruktor
 *
 *  @param mode  0: mit Auswahl des Ankers, sonst nur Offset
 *  @param fourAligns  horizontale Auswahl zusätzlich mit Blocksatz
 */
public AnchorOffsetPane(int mode, boolean fourAligns)
{
    // Starts without a layout manager; the TableLayout set below replaces it.
    super(null);

    TableLayout layout = new TableLayout();
    // Five rows and two columns, enough for a title, an X label, an X input, a Y label and a Y
    // input per column.
    double[]    rows   = {-2.0,-2.0,-1.0,-2.0,-1.0};
    double[]    cols   = {-2.0,-2.0};
    // A horizontal gap is only needed when the anchor column sits beside the offset column.
    layout.setHGap(mode==0? 4 : 0);
    layout.setVGap(4);
    layout.setRowsAndColumns(rows, cols);
    setLayout(layout);
    layout.update();

// i steps through the rows and starts at -1 because each add pre-increments it; k picks the
// column.
int i=-1,k=0;
    if(mode==0)
    {
        hAlignRenderer = new MappedComboBoxRenderer(hAlignLabels);
        vAlignRenderer = new MappedComboBoxRenderer(vAlignLabels);
        layout.add(this,i+=1,k, 1,1,null,
              ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&ziele.Anker"), null));
        layout.add(this,i+=1,k, 1,1,null,
              ComponentUtil.createLabel("X:",SelroTiaMsg.Instance().Get("&Horizontal")));
            // The combo holds codes, not texts; the renderer turns "0" into the left label, and so
            // on. With fourAligns the code "3" for justified is also offered.
            String[] choice = {"0","1","2"};
            if(fourAligns)choice = new String[] { "0","1","2","3" };
        JComboBox combo = ComponentUtil.createComboBox(null, (Object[])choice);
        hAlignCombo = combo;
        // The models are kept so the setters and getters can work on the selection directly.
        hAlignModel = (DefaultComboBoxModel)combo.getModel();
        combo.setRenderer(hAlignRenderer);
        combo.setActionCommand("H_ALIGN_CHANGED");
        combo.addActionListener(this);
        layout.add(this,i+=1,k, 1,1,null, combo);
        SelroTiaMsg.Instance().Get("&Vertikal");
        layout.add(this,i+=1,k, 1,1,null,
              ComponentUtil.createLabel("Y:", null));
        combo = ComponentUtil.createComboBox(null,
              (Object[])new String[] { "0","1","2" });
        vAlignCombo = combo;
        vAlignModel = (DefaultComboBoxModel)combo.getModel();
        combo.setRenderer(vAlignRenderer);
        combo.setActionCommand("V_ALIGN_CHANGED");
        combo.addActionListener(this);
        layout.add(this,i+=1,k, 1,1,null, combo);
    }

    // The offset column restarts at row 0 and moves to column 1 when the anchor column occupies
    // column 0.
    i=-1; if(mode==0) k++;
    String title = SelroTiaMsg.Instance().Get("&ziele.Offset");
    // The title is padded with spaces up to eight characters beyond its own length, so a
    // six-character title becomes fourteen characters wide.
    title = StringUtil.pad(title, title.length()+8, ' ');
    layout.add(this,i+=1,k, 1,1,null,
          ComponentUtil.createLabel(title, null));
    layout.add(this,i+=1,k, 1,1,null,
          ComponentUtil.createLabel("X:", null));
    // Any int is accepted, in steps of 1, starting at 0.
    xOffsetModel = new SpinnerNumberModel(0,Integer.MIN_VALUE,Integer.MAX_VALUE,1);
    xOffsetModel.addChangeListener(this);
    HorizontalSpinner spinner = new HorizontalSpinner(xOffsetModel,1);
    xOffsetSpinner = spinner;
    SpinnerUtil.setFormat(spinner,"0");
    layout.add(this,i+=1,k, 1,1,null, spinner);
    layout.add(this,i+=1,k, 1,1,null,
          ComponentUtil.createLabel("Y:", null));
    yOffsetModel = new NumericSpinnerModel(0,Integer.MIN_VALUE,Integer.MAX_VALUE,1);
    yOffsetModel.addChangeListener(this);
    spinner = new HorizontalSpinner(yOffsetModel,2);
    yOffsetSpinner = spinner;
    SpinnerUtil.setFormat(spinner,"0");
    layout.add(this,i+=1,k, 1,1,null, spinner);

    Font dataFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
    // Applies the configured text field font to the JComponent descendants of this pane.
    TSGuiUtil.setFontForClass(this,(Class)JComponent.class,dataFont,true);	// Font ändern, Original-Font beibehalten
}


@Override
public void setEnabled(boolean mode)
{
    super.setEnabled(mode);
    // The combo renderers are held separately from the pane's children, so they are enabled
    // explicitly; both exist together, so one null check covers both.
    TSGuiUtil.setEnabledRecursive((Container)this, mode);
    if(hAlignRenderer != null)
    {
        hAlignRenderer.setEnabled(mode);
        vAlignRenderer.setEnabled(mode);
    }

}

/**
 *  Horizontale Ausrichtung setzen
 *
 *  @param align  0=links, 1=zentriert, 2=rechts, 3=Blocksatz
 */
public void setHAlign(String align)
{
    if(hAlignModel == null) return;
    updating = true;
    // A code without a label, such as null or "9", falls back to "1" (centered).
    if(!hAlignLabels.containsKey(align))align = "1";
    hAlignModel.setSelectedItem(align);
    updating = false;
}

/**
 *  Vertikale Ausrichtung setzen
 *
 *  @param align  0=oben, 1=zentriert, 2=unten
 */
public void setVAlign(String align)
{
    if(vAlignModel == null) return;
    updating = true;
    if(!vAlignLabels.containsKey(align))align = "1";
    vAlignModel.setSelectedItem(align);
    updating = false;
}

public void setXOffset(int offset)
{
    if(xOffsetModel == null) return;
    updating = true;
    // The model notifies stateChanged synchronously during setValue, while updating is still true,
    // so no NODE_CHANGED is fired.
    xOffsetModel.setValue(offset);
    updating = false;
}

public void setYOffset(int offset)
{
    if(yOffsetModel == null) return;
    updating = true;
    yOffsetModel.setValue(offset);
    updating = false;
}

/**
 *  Horizontale Ausrichtung ermitteln
 *
 *  @return  0=links, 1=zentriert, 2=rechts, 3=Blocksatz
 */
public String getHAlign()
{
    if(hAlignModel == null) return "1";
    // Converts the selected code to a String, giving "1" when there is no usable selection.
    String align=StringUtil.toString(hAlignModel.getSelectedItem(), true, "1");
    return align;
}

/**
 *  Vertikale Ausrichtung ermitteln
 *
 *  @return  0=oben, 1=zentriert, 2=unten
 */
public String getVAlign()
{
    if(vAlignModel == null) return "1";
    String align=StringUtil.toString(vAlignModel.getSelectedItem(), true, "1");
    return align;
}

public int getXOffset()
{
    if(xOffsetModel == null) return 0;
    Number offset = (Number)xOffsetModel.getValue();
    // Reads the spinner value as a Number and truncates it to int, with 0 when there is none.
    return offset != null ? offset.intValue() : 0;
}

public int getYOffset()
{
    if(yOffsetModel == null) return 0;
    Number offset = (Number)yOffsetModel.getValue();
    return offset != null ? offset.intValue() : 0;
}


//===============================================================================

@Override
public void stateChanged(ChangeEvent eve)
{
    // Ignores changes caused by the setters.
    if(updating)return;
    // Old and new values differ so that the property change is actually delivered; listeners only
    // learn that something changed, not what.
    firePropertyChange("NODE_CHANGED", "0",  "1");
}

@Override
public void actionPerformed(ActionEvent eve)
{
    if(updating)return;
    firePropertyChange("NODE_CHANGED", "0",  "1");
}




/***********************************  PropertiesPane  ****************************************/

@Override
public void setProperties(Properties properties)
{
    TsProperties p = new TsProperties(properties);
    if(hAlignModel != null)
    {
        // The alignment keys are read only when the anchor part exists; missing keys default to
        // centered and offsets default to 0.
        setHAlign(p.getProperty("H_ALIGN", "1"));
        setVAlign(p.getProperty("V_ALIGN", "1"));
    }
    setXOffset(p.getProperty("XOFF", 0));
    setYOffset(p.getProperty("YOFF", 0));
}


@Override
public String[] getNames()
{
    return null;
}

@Override
public Properties getSavedProperties()
{
    TsProperties p = new TsProperties();
    if(hAlignModel != null)
    {
        p.setProperty("H_ALIGN", getHAlign());
        p.setProperty("V_ALIGN", getVAlign());
    }
    // The alignment keys are written only in mode 0, mirroring setProperties, so a round trip
    // keeps the same keys.
    p.setInt("XOFF", getXOffset());
    p.setInt("YOFF", getYOffset());
    return p.getProperties();
}

}
