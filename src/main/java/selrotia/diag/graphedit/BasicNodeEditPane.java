/*
 * Builds and drives a form for editing a diagram node's look: vertical text, text alignment and
 * offset, size, fill colour and transparency, border, connector point scheme and shape. buildForm
 * creates only the sections its flags ask for, so the optional controls stay null and every other
 * method checks them before use. load fills the controls from a node's properties and bounds,
 * getProperties4 reads them back as NODE.* properties, and checkData validates width and height
 * from that map. Copy, cut, paste and delete move the same keys as key/value rows through the
 * clipboard, with exportToTableColumns and importFromTableColumns as the two ends. The read-only
 * flag decides whether the shape combo is enabled and whether delete and paste change it.
 */
package selrotia.diag.graphedit;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import app.gui.ColorMgr;
import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.SpinnerUtil;
import app.gui.TSGuiUtil;
import ts.gui.horizontalspinner.HorizontalSpinner;
import ts.gui.jconfigure.ColorComboBox;
import ts.gui.tablelayout2.TableLayout;
import app.util.BooleanUtil;
import app.util.ClipboardHelper;
import app.util.MapUtil;
import app.util.NumberUtil;
import app.util.PropertyBinder;
import app.util.StringUtil;
import app.util.TsProperties;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.AnchorOffsetPane;
import selrotia.diag.EditUtil;
import selrotia.diag.node.NCPScheme;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;

/**
 * Acts as form, clipboard action handler and project change listener at once; fields stay null
 * until buildForm has created them.
 */
public class BasicNodeEditPane extends JPanel implements TableEditable, ActionListener, ProjectChangeListener {

 /**
  * Node shown by the last load; resetFields clears it and load sets it from the "NODE" map entry,
  * which may leave it null.
  */
 private Node node;

//--------------------------------------------

 /** true, falls der Aenderungsschutz fuer das Diagramm eingeschaltet ist. */
 private boolean readOnly;

 /** CheckBox "Vertikaler Text ja/nein" */
 public AbstractButton verticalTextCheckBox;
 
 /** Struktiv verwaltete Darstellung fuer Text-Offset. */
 public AnchorOffsetPane textOffsetPane;

 /** Struktiv verwaltete Darstellung fuer die Element-Groesse. */
 public SpinnerSizePanel sizePane;

 /** ComboBox fuer Hintergrund-Farbe. */
 public ColorComboBox fillColorChooser;

 /** Model fuer Hintergrund-Transparent-Einstellung. */
 public SpinnerNumberModel transparencyModel;

 /** Spinner fuer Hintergrund-Transparent-Einstellung. */
 private JSpinner transparencySpinner;

 /** Struktiv verwaltete Darstellung fuer die Rahmen-Einstellungen. */
 public BorderSettingsPanel borderPane;
 
 /** ComboBox fuer CPS-Einstellung. */
 public JComboBox connectorPointsCombo;

 /** ComboBox fuer die Form (NODE.CTYPE). */
 public NodeTypeComboBox connectorTypeCombo;
 
 /** NCPS (Node Connector Points Scheme), das zum aktuellen Node gehoert. */
 public String schemeName;
 
 //---------------------------------------------
 
 public ActionListener aListener;
 
 //==============================================
 
 public BasicNodeEditPane(){
  // Starts without a layout manager; buildForm installs the TableLayout, so the panel shows
  // nothing until buildForm has run.
  super(null);
 }

 //==============================================

 public boolean buildForm(boolean use_text,boolean use_connectorPoints, boolean use_form, PropertyChangeListener aListener) {

// Registers before building so later project changes reach projectChanged, which refills the
// fill-colour list; buildForm also calls it once at its end.
ProjectChangeMgr.Instance().registerProjectChangeListener(this);

  TableLayout pnl2TL=new TableLayout();
  double[] cols={-2.0,-1.0};
  double[] rows={};
  pnl2TL.setHGap(1);
  pnl2TL.setVGap(2);
  pnl2TL.setSizes(cols,rows);
 setLayout(pnl2TL);

  // Row counter starting at -1 so the first section lands in row 0. With all three flags set the
  // rows are 0 vertical text, 1 text alignment, 2 dimension, 3 background, 4 border, 5 connector
  // points, 6 form; with none set, dimension is row 0 and border row 2.
  int y=-1;
  // Vertical-text row: an empty label fills column 0 so the checkbox lines up with the other
  // controls in column 1.
  if (use_text) { y++;
   TableLayout.addRow(this,-2.0);
  TableLayout.addComponent(this,0,y,"L C",new JLabel());

 verticalTextCheckBox=new JCheckBox();
 String zTxt=SelroTiaMsg.Instance().Get("&Textdarstellung_vertikal");
 verticalTextCheckBox.setText(zTxt);
 // Each editable control here is passed to PropertyBinder with the caller's listener and the name
 // NODE_CHANGED, the same pairing for every control.
 PropertyBinder.bind(verticalTextCheckBox,aListener,"NODE_CHANGED");
  TableLayout.addComponent(this,1,y,"L C",verticalTextCheckBox);
 }

  if (use_text) { y++;
   TableLayout.addRow(this,-2.0);
   JLabel jLabel=new JLabel();
   String zTxt=SelroTiaMsg.Instance().Get("&Textausr.");
   jLabel.setText(zTxt+": ");
   TableLayout.addComponent(this,0,y,"L C",jLabel);
  textOffsetPane=new AnchorOffsetPane(0,true);
 textOffsetPane.addPropertyChangeListener("NODE_CHANGED",aListener);
  TableLayout.addComponent(this,1,y,null,textOffsetPane);
 }
 
  // Dimension, background and border rows are added whatever the flags, so sizePane,
  // fillColorChooser, transparencyModel and borderPane are set after buildForm.
  y++;
  TableLayout.addRow(this,-2.0);
  JLabel jLabel=new JLabel();
  String zTxt=SelroTiaMsg.Instance().Get("&Dimension");
  jLabel.setText(zTxt+": ");
  TableLayout.addComponent(this,0,y,"L C",jLabel);
sizePane=new SpinnerSizePanel();
sizePane.build(true,use_text);
sizePane.addPropertyChangeListener("NODE_CHANGED",aListener);
  TableLayout.addComponent(this,1,y,null,sizePane);
  
  y++;
  TableLayout.addRow(this,-2.0);
  JLabel jLabelFill=new JLabel();
  String zTxtFill=SelroTiaMsg.Instance().Get("&Hintergrund");
  jLabelFill.setText(zTxtFill+": ");
  TableLayout.addComponent(this,0,y,"L C",jLabelFill);
 
  // Nested one-row panel holding three cells side by side: colour combo, transparency label and
  // transparency spinner.
  JPanel pnlFill=new JPanel(null);
  TableLayout pnlFillTL=new TableLayout();
  double[] cols4={-1.0,-2.0,-2.0};
  double[] rows4={-2.0};
  pnlFillTL.setHGap(2);
  pnlFillTL.setVGap(2);
  pnlFillTL.setSizes(cols4,rows4);
 pnlFill.setLayout(pnlFillTL);

  TableLayout.addComponent(this,1,y,null,pnlFill);
 
 // First read builds a new combo from the colour list file, with null for the transparent entry;
 // projectChanged later refills this same combo and adds that entry.
 fillColorChooser=EditUtil.readJPaintComboBox("NODE.FILLCOLOR.ini",null,null,GuiMessages.getInstance());
 PropertyBinder.bind(fillColorChooser,aListener,"NODE_CHANGED");
 
 TableLayout.addComponent(pnlFill,0,0,null,fillColorChooser);

 String zTxtTransp=SelroTiaMsg.Instance().Get("&Transp");
 JLabel transpLabel=ComponentUtil.createLabel(zTxtTransp+": ",SelroTiaMsg.Instance().Get("&Transp.ttt"));
 TableLayout.addComponent(pnlFill,1,0,"L C",transpLabel);
 
 // Transparency starts at 0 and runs from 0 to 10 in steps of 1; load and getProperties4 convert
 // between this scale and the node's value through Node_Util.
 transparencyModel=new SpinnerNumberModel(0,0,10,1);
 transparencySpinner=new HorizontalSpinner(transparencyModel,1);
 PropertyBinder.bind(transparencySpinner,aListener,"NODE_CHANGED");
 SpinnerUtil.setNumberFormat(transparencySpinner,"0");
 transparencySpinner.setToolTipText(SelroTiaMsg.Instance().Get("&Transp.ttt"));
 TableLayout.addComponent(pnlFill,2,0,null,transparencySpinner);

 y++;
  TableLayout.addRow(this,-2.0);
  JLabel jLabelBorder=new JLabel();
  String zTxtBorder=SelroTiaMsg.Instance().Get("&Rahmen");
  jLabelBorder.setText(zTxtBorder+": ");
  TableLayout.addComponent(this,0,y,"L C",jLabelBorder);
 borderPane=new BorderSettingsPanel();
 borderPane.initialize();
 // The border pane is bound through its width, style and colour controls one by one rather than as
 // a whole.
 PropertyBinder.bind(borderPane.widthComboBox,aListener,"NODE_CHANGED");
 PropertyBinder.bind(borderPane.styleComboBox,aListener,"NODE_CHANGED");
 PropertyBinder.bind(borderPane.colorChooser,aListener,"NODE_CHANGED");
  TableLayout.addComponent(this,1,y,null,borderPane);

  if (use_connectorPoints) { y++;
   TableLayout.addRow(this,-2.0);
   JLabel jLabelContype=new JLabel();
   String zTxtContype=SelroTiaMsg.Instance().Get("&Konnektorpunkte");
   jLabelContype.setText(zTxtContype+": ");
   TableLayout.addComponent(this,0,y,"L C",jLabelContype);
  // Items are the count strings from NCPScheme; load and resetFields then select a scheme name in
  // this combo.
  String[] cpCounts=NCPScheme.Instance().getNodeConnectorPointsCountArr();
  connectorPointsCombo=new JComboBox(cpCounts);
  PropertyBinder.bind(connectorPointsCombo,aListener,"NODE_CHANGED");
   TableLayout.addComponent(this,1,y,null,connectorPointsCombo);
  }

	if (use_form) { y++;
   TableLayout.addRow(this,-2.0);
   JLabel jLabelForm=new JLabel();
		String zTxtForm=SelroTiaMsg.Instance().Get("&Form");
   jLabelForm.setText(zTxtForm+": ");
   TableLayout.addComponent(this,0,y,"L C",jLabelForm);
  String[] cpCounts=NCPScheme.Instance().getNodeConnectorPointsCountArr();
  connectorTypeCombo=new NodeTypeComboBox();
  PropertyBinder.bind(connectorTypeCombo,aListener,"NODE_CHANGED");
 TableLayout.addComponent(this,1,y,null,connectorTypeCombo);
	}

  // Standard GUI-Font fuer alle Komponenten setzen
  Font font=SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
// Runs after every control exists so each JComponent built above gets the configured text field
// font.
TSGuiUtil.setFontForClass(this,JComponent.class,font,true);

// Fills the fill-colour combo again, this time with the transparent entry, before the form is
// used.
projectChanged();

  return true;
 }

//----------------------------------------------

 public void setReadOnly(boolean readOnly){
  // Only stored; the shape combo's enabled state follows it at the next load or resetFields, not
  // at once.
  this.readOnly=readOnly;
 }
 
//==============================================

 private String getConnectorType(){
 	// Null when the form section was not built, so getProperties4 then writes no shape value.
 	String connectorType=null;
 	if (connectorTypeCombo!=null){
 	 connectorType=connectorTypeCombo.getSelectedNodeType();	
 	}
 	return connectorType;
 }

 //----------------------------------------------

 private void setConnectorType(String connectorType){
 	// In read-only mode pasting leaves the shape selection as it is; loading always shows the
 	// node's shape. The key is wrapped in a NamedIcon so the combo can match it against its items.
 	if (connectorTypeCombo!=null){
 		NamedIcon zNamedIcon=new NamedIcon();
 		zNamedIcon.key=connectorType;
 		connectorTypeCombo.setSelectedItem(zNamedIcon);
 	}
 }
 
 //==============================================

 @Override
 public void actionPerformed(ActionEvent e){
 	if (e==null) return;
 	String ac=e.getActionCommand();
 	System.out.println("Basic_Node_Edit_Page2v5_Pane.actionPerformed() ac="+ac);
 	
 	// Copy turns the exported key/value rows into tab text and puts it on the clipboard, then
 	// stops.
 	if ("NODE.COPY".equals(ac)){
 		List<Object[]> aData=exportToTableColumns();
 		String s4Clipboard=ClipboardHelper.getInstance().toTabText(aData,1);
 		ClipboardHelper.getInstance().setClipboardText(s4Clipboard);
 		return;
 	}
 	
 	// Matched by prefix so the "NODE.DELETE;CUT" command sent by cut lands here too. Delete's
 	// defaults differ from resetFields: fill selection null instead of the first entry, a fixed
 	// border string instead of null, and CPS "4" instead of the default scheme; the vertical-text
 	// checkbox is left unchanged.
 	if (StringUtil.startsWith(ac,"NODE.DELETE")){
 		if (textOffsetPane!=null){
 		 textOffsetPane.setHAlign("1");
 		 textOffsetPane.setVAlign("1");
 		 textOffsetPane.setXOffset(0);
 		 textOffsetPane.setYOffset(0);
 		}
 	 if (sizePane!=null){
 	 	sizePane.setWidth("");
 	 	sizePane.setHeight("");
 	 }
 	 fillColorChooser.setSelectedItem(null);
 	 transparencyModel.setValue(Integer.valueOf(0));
 	 if (borderPane!=null){
 	 	borderPane.setBorderSettings("1;0;BLACK");
 	 }
 	 if (connectorPointsCombo!=null){
 	  connectorPointsCombo.setSelectedItem("4");
 	 }
 	 // The shape is only reset while editing is allowed, the same rule pasting keeps.
 	 if (!readOnly && connectorTypeCombo!=null && connectorTypeCombo.getItemCount()>0){
 	 	connectorTypeCombo.setSelectedIndex(0);
 	 }
 	}
 	
 	// Copy must run before delete, otherwise the clipboard would receive the values just cleared.
 	if ("NODE.CUT".equals(ac)){
 			actionPerformed(new ActionEvent(this,0,"NODE.COPY"));
 	 	actionPerformed(new ActionEvent(this,0,"NODE.DELETE;CUT"));
 	}


 	// Paste returns early when the clipboard gives no text; otherwise the parsed rows go through
 	// the same import path as any table data.
 	if ("NODE.PASTE".equals(ac)){
 		String fromClipboard=ClipboardHelper.getInstance().getClipboardText(null);
 		if (fromClipboard==null){
 			return;
 		}

 		List aData=ClipboardHelper.getInstance().parseTable(fromClipboard,1);
 		importFromTableColumns(aData);
 	}
 	
 }
 
 //==============================================
 
 private void resetFields(){
 	// Brings every built control back to its blank default and forgets the node, so values from a
 	// previous node cannot leak into the next load.
 	node=null;
 	if (verticalTextCheckBox!=null){
 	 verticalTextCheckBox.setSelected(false);
 	}
 	if (textOffsetPane!=null){
 	 textOffsetPane.setHAlign("1");
 	 textOffsetPane.setVAlign("1");
 	 textOffsetPane.setXOffset(0);
 	 textOffsetPane.setYOffset(0);
 	}
 	if (sizePane!=null){
 		sizePane.setWidth("");
 		sizePane.setHeight("");
 	}
 	if (fillColorChooser!=null){
 		fillColorChooser.setSelectedIndex(0);
 	}
 	if (transparencyModel!=null){
 	 transparencyModel.setValue(Integer.valueOf(0));
 	}
 	if (borderPane!=null){
 		borderPane.setBorderSettings(null);
 	}
 	if (connectorPointsCombo!=null){
 		String cpsSchemeName=NCPScheme.Instance().getDefaultSchemeName();
 	 schemeName=cpsSchemeName;
 	 connectorPointsCombo.setSelectedItem(schemeName);
 	}
 	if (connectorTypeCombo!=null){
 		// The shape combo is disabled in read-only mode, which keeps it in line with the rule that
 		// pasting keeps.
 		connectorTypeCombo.setEnabled(!readOnly);
 	 connectorTypeCombo.setSelectedIndex(0);
 	}
 	
 }
 
 //==============================================

 @Override
 public void importFromTableColumns(List aData) {
 	// Each row is expected as an Object array with the key in column 0 and the value in column 1;
 	// columns beyond 1 are ignored and keys with no matching control are skipped.
 	if (aData==null || aData.size()<1){
 		return;
 	}

  int nRows=aData!=null ? aData.size() : 0;
  for (int iRow=0; iRow<nRows; iRow++){
  	Object[] aLine=(Object[])aData.get(iRow);
  	int nColumns=aLine!=null ? aLine.length : 0;
  	// Key is reset per row, so a row with an empty key skips its value instead of reusing the
  	// previous row's key.
  	String key=null;
  	for (int iCol=0; iCol<nColumns; iCol++){
  		String aStr=StringUtil.toStringOrDefault(aLine[iCol],null);
  		if (iCol==0){
  			if (aStr!=null && aStr.length()>0){
  				key=aStr;
  			}
  		} else {
  			if (iCol==1){
  				if (key==null){
  					continue;
  				}
  				// A null or empty cell becomes "", which each setter below receives as is.
  				String value=aStr!=null && aStr.length()>0 ? aStr : "";
  	  		if (verticalTextCheckBox!=null && "NODE.TEXT.VERT".equals(key)){
  	  			boolean bValue=BooleanUtil.booleanValue(value,false);
  	  			verticalTextCheckBox.setSelected(bValue);
  	  			
  	  		} else if (textOffsetPane!=null && "NODE.H_TEXTALIGNMENT".equals(key)){
  	  			textOffsetPane.setHAlign(value);
  	  			
  	  		} else if (textOffsetPane!=null && "NODE.V_TEXTALIGNMENT".equals(key)){
  	  			textOffsetPane.setVAlign(value);
  	  			
  	  		} else if (textOffsetPane!=null && "NODE.H_TEXTOFF".equals(key)){
  	  			// Offsets are parsed with 0 as the fallback passed, so a row such as
  	  			// NODE.H_TEXTOFF with an empty value sets the X offset to 0.
  	  			int ofs=NumberUtil.convertTo_int(value,0);
  	  			textOffsetPane.setXOffset(ofs);

  	  		} else if (textOffsetPane!=null && "NODE.V_TEXTOFF".equals(key)){
  	  			int ofs=NumberUtil.convertTo_int(value,0);
  	  			textOffsetPane.setYOffset(ofs);

  	  		} else if (sizePane!=null && "NODE.WIDTH".equals(key)){
  	  			sizePane.setWidth(value);
  	  			
  	  		} else if (sizePane!=null && "NODE.HEIGHT".equals(key)){
  	  			sizePane.setHeight(value);
  	  			
  	  		} else if (fillColorChooser!=null && "NODE.FILLCOLOR".equals(key)){
  	     Color aColor=ColorMgr.Instance().parse(value,null);
  	     fillColorChooser.setSelectedItem(aColor);
  	     
  	  		} else if (transparencyModel!=null && "NODE.FILLCOLOR.TRANSP".equals(key)){
  	     int nValue=NumberUtil.convertTo_int(value,0);
  	     transparencyModel.setValue(Integer.valueOf(nValue));
  	     
  	  		} else if (borderPane!=null && "NODE.BORDER".equals(key)){
  	     borderPane.setBorderSettings(value);
  	     
  	  		} else if (connectorPointsCombo!=null && "NODE.CPS".equals(key)){
  	     connectorPointsCombo.setSelectedItem(value);
  	     
  	  		} else if (connectorTypeCombo!=null && !readOnly && "NODE.CTYPE".equals(key)){
  	     setConnectorType(value);
  	  		}
  			}
  		}
  		
  	}
  }

 }

//----------------------------------------------

 @Override
 public List exportToTableColumns(){
 	// Always returns twelve rows in fixed order, NODE.TEXT.VERT through NODE.CTYPE; a key
 	// getProperties4 did not write, such as the text keys on a panel without text controls, is
 	// exported with an empty value.
 	ArrayList aData=new ArrayList();

  Properties props=getProperties4();
  
  {
  String key="NODE.TEXT.VERT";
  String value=props.getProperty(key,"");
  aData.add(new Object[]{key,value});
  }
  
  {
  String key="NODE.H_TEXTALIGNMENT";
  String value=props.getProperty(key,"");
  aData.add(new Object[]{key,value});
  }

  {
  String key="NODE.V_TEXTALIGNMENT";
  String value=props.getProperty(key,"");
  aData.add(new Object[]{key,value});
  }
  
  {
  String key="NODE.H_TEXTOFF";
  String value=props.getProperty(key,"");
  aData.add(new Object[]{key,value});
  }
  
  {
  String key="NODE.V_TEXTOFF";
  String value=props.getProperty(key,"");
  aData.add(new Object[]{key,value});
  }
  
  {
  String key="NODE.WIDTH";
  String value=props.getProperty(key,"");
  aData.add(new Object[]{key,value});
  }
  
  {
  String key="NODE.HEIGHT";
  String value=props.getProperty(key,"");
  aData.add(new Object[]{key,value});
  }
  
  {
  String key="NODE.FILLCOLOR";
  String value=props.getProperty(key,"");
  aData.add(new Object[]{key,value});
  }
  
  {
  String key="NODE.FILLCOLOR.TRANSP";
  String value=props.getProperty(key,"");
  aData.add(new Object[]{key,value});
  }
  
  {
  String key="NODE.BORDER";
  String value=props.getProperty(key,"");
  aData.add(new Object[]{key,value});
  }
  
  {
  String key="NODE.CPS";
  String value=props.getProperty(key,"");
  aData.add(new Object[]{key,value});
  }
  
  {
  String key="NODE.CTYPE";
  String value=props.getProperty(key,"");
  aData.add(new Object[]{key,value});
  }
  
  return aData;
 }

//----------------------------------------------

 @Override
 public void load(Map aFields) {
 	// Reset first so any control whose key is missing from the node keeps a defined default.
 	resetFields();

	// The node comes from the "NODE" map entry; with no node an empty Properties object stands in,
	// so every lookup below falls back to its default.
	node=(Node)MapUtil.getInstance(aFields,"NODE",Node.class,null);
	Properties props=node!=null ? node.getNodeProps() : null;
	if (props==null){
		props=new Properties();
	}
		
	if (verticalTextCheckBox!=null){
 	// A missing or unreadable flag counts as false.
 	boolean bVert=BooleanUtil.booleanValue(props.getProperty("NODE.TEXT.VERT",null),false);
 	verticalTextCheckBox.setSelected(bVert);
	}
	if (textOffsetPane!=null){
  String h_align=props.getProperty("NODE.H_TEXTALIGNMENT",null);
  // Missing alignments fall back to "1", the same value resetFields and delete use.
  if (h_align==null) h_align="1";
  textOffsetPane.setHAlign(h_align);
  String v_align=props.getProperty("NODE.V_TEXTALIGNMENT",null);
  if (v_align==null) v_align="1";
  textOffsetPane.setVAlign(v_align);
	 int h_offset=NumberUtil.convertTo_int(props.getProperty("NODE.H_TEXTOFF",null),0);
	 textOffsetPane.setXOffset(h_offset);
	 int vOffset=NumberUtil.convertTo_int(props.getProperty("NODE.V_TEXTOFF",null),0);
	 textOffsetPane.setYOffset(vOffset);	
	}
 	
	 if (sizePane!=null){
	 	sizePane.setWidth("");
	 	sizePane.setHeight("");
	 	Rectangle2D bounds=null;
	 	if (node!=null){
	 		bounds=node.getBoundsRef();
	 	}
	 	if (bounds!=null){
	  // Size comes from the node's bounds, not its properties; the cast truncates, so bounds of
	  // 120.7 by 80.2 show as "120" and "80".
	  int width=(int)bounds.getWidth();
	  int height=(int)bounds.getHeight();
	 	sizePane.setWidth(""+width);
	 	sizePane.setHeight(""+height);
	 	}
	 }

	 // Fill colour and transparency are set only when a node exists; without one the reset values
	 // stay. Selecting index 0 first leaves the first entry shown if the following colour
	 // selection does not change it.
	 if (fillColorChooser!=null && node!=null){
		 if (fillColorChooser.getItemCount()>0){
		 	fillColorChooser.setSelectedIndex(0);
		 }
	 	
		  Color aColor=node.getFillColor();
		  fillColorChooser.setSelectedItem(aColor);
	 }

	 if (transparencyModel!=null && node!=null){
		 transparencyModel.setValue(Integer.valueOf(0));
		  // Converted with true here, while getProperties4 calls the same conversion with false; a
		  // null result keeps the 0 set just before.
		  Integer transpValo=Node_Util.convertFillColorTransparency(node.getFillColorTransparency(),true);
		  if (transpValo!=null){
		   transparencyModel.setValue(transpValo);
		  }
	 }

  if (borderPane!=null){
  String borderSettings=MapUtil.evalTo_String(props,"NODE.BORDER",null);
  borderPane.setBorderSettings(borderSettings);
  }

  if (connectorPointsCombo!=null){
  String schemeName=props.getProperty("NODE.CPS",null);
  // A missing or blank scheme name is replaced by NCPScheme's default, and the chosen name is also
  // kept in the schemeName field.
  if (schemeName==null || schemeName.trim().length()<1){
   schemeName=NCPScheme.Instance().getDefaultSchemeName();
  }
  this.schemeName=schemeName;
 	connectorPointsCombo.setSelectedItem(schemeName);
  }

  if (connectorTypeCombo!=null){
   // Enabled state follows readOnly, but the shape is set from the node on every load, even when
   // its value is null.
   connectorTypeCombo.setEnabled(!readOnly);
  setConnectorType(props.getProperty("NODE.CTYPE",null));
  }

int y=0;

  
 }

 //----------------------------------------------

 @Override
 public Properties getProperties4(){
 	// Writes a key only for controls that were built, so callers must expect absent keys for
 	// sections turned off in buildForm.
 	TsProperties props=new TsProperties();
 
	if (verticalTextCheckBox!=null){
	 boolean bVal=verticalTextCheckBox.isSelected();
 	props.setBoolean("NODE.TEXT.VERT",bVal);
	}

	if (textOffsetPane!=null){
  props.setValue("NODE.H_TEXTALIGNMENT",textOffsetPane.getHAlign());  
  props.setValue("NODE.V_TEXTALIGNMENT",textOffsetPane.getVAlign());
  props.setInt("NODE.H_TEXTOFF",textOffsetPane.getXOffset());
  props.setInt("NODE.V_TEXTOFF",textOffsetPane.getYOffset());
	}

 if (sizePane!=null){
	 props.setValue("NODE.WIDTH",sizePane.getWidthValue());
  props.setValue("NODE.HEIGHT",sizePane.getHeightValue());
	}

if (fillColorChooser!=null){
 Color aColor=null;
 Object selItem=fillColorChooser.getSelectedItem();
 // Only a Color selection is written; any other selected item leaves NODE.FILLCOLOR out, which
 // export then shows as an empty value.
 if (selItem instanceof Color){
 	aColor=(Color)selItem;
 }
   if (aColor!=null){
    String sColor=ColorMgr.Instance().format(aColor,"");
    props.setValue("NODE.FILLCOLOR",sColor);
   }
 }

	if (transparencyModel!=null){
  Object nTransp=transparencyModel.getValue(); 
  // Spinner value is converted with false, the counterpart of the true passed in load.
  Integer aValo=Node_Util.convertFillColorTransparency(nTransp,false);
 	props.setValue("NODE.FILLCOLOR.TRANSP",aValo);
	}

	if (borderPane!=null){
  String borderSettings=borderPane.getBorderSettings();
 	props.setValue("NODE.BORDER",borderSettings);
	}
	
	if (connectorPointsCombo!=null){
 	Object cpsName=connectorPointsCombo.getSelectedItem();
 	props.setValue("NODE.CPS",cpsName);
	}

 if (connectorTypeCombo!=null){
 	String connectorType=getConnectorType();
 	props.setValue("NODE.CTYPE",connectorType);
 }
	
	return props.getProperties();
 }

 //----------------------------------------------

 @Override
 public String[] checkData(){
 	// Width and height are parsed with -1 as fallback, so an empty or unparsable size such as ""
 	// fails the check. Either failure yields the same two-string message, generic invalid input
 	// plus the dimension label; null means both values are at least 1.
 	String[] aMsg=null;
  Properties props=getProperties4();
	String s=props.getProperty("NODE.WIDTH",null);
	int nVal=NumberUtil.convertTo_int(s,-1);
	if (nVal<1){
		aMsg=new String[]{GuiMessages.getInstance().Get("&Ungueltige_Eingabe"),SelroTiaMsg.Instance().Get("&Dimension")};
	}
	s=props.getProperty("NODE.HEIGHT",null);
	nVal=NumberUtil.convertTo_int(s,-1);
	if (nVal<1){
		aMsg=new String[]{GuiMessages.getInstance().Get("&Ungueltige_Eingabe"),SelroTiaMsg.Instance().Get("&Dimension")};
	}
	
	return aMsg;
 }
 
 //----------------------------------------------

 public boolean focusFirstField(){
	// Focuses the vertical-text checkbox when present; returns true in every case, even when
	// nothing got focus.
	if (verticalTextCheckBox!=null){
  verticalTextCheckBox.requestFocusInWindow();
	}
  return true;
 }
 
//----------------------------------------------

@Override
public void projectChanged(){
 // Called from buildForm and on project changes; refills the existing fill-colour combo from its
 // list file with the transparent entry added, and does nothing before the combo exists.
 if (fillColorChooser!=null){
  EditUtil.readJPaintComboBox("NODE.FILLCOLOR.ini",GuiMessages.getInstance().Get("&Transparent"),fillColorChooser,GuiMessages.getInstance());
	}
}

//----------------------------------------------
 


}
