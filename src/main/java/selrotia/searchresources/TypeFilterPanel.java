/*
 * Shows one row: a "search in" label followed by four check boxes for process model, process
 * chain, process and text. Each box starts unchecked and takes its text from
 * SearchLabels.typeLabels. The boxes are package-visible fields, so other classes in this package
 * read their state straight from them.
 */
package selrotia.searchresources;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.GuiMessages;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;

import selrotia.SelroTiaProps;

class TypeFilterPanel extends JPanel
    {
    JCheckBox processModelBox;
    JCheckBox processChainBox;
    JCheckBox processBox;
    JCheckBox textBox;
    
    TypeFilterPanel()
        {
        super(null);
        // Six columns: one for the label, four for the boxes, and a last one with a different size
        // value.
        double col[]={ -2.0, -2.0, -2.0, -2.0, -2.0, -1.0 };
        double row[]={ -2.0 };
        TableLayout layout = new TableLayout();
        layout.setHGap(2);
        layout.setVGap(2);
        layout.setColumnsAndRows(col,row);
        setLayout(layout);


        final JLabel searchInLabel=new JLabel();
        
        
        String labelText=GuiMessages.getInstance().Get("&Suchen_in");        
        searchInLabel.setText(labelText+": ");
        searchInLabel.setBorder(null);
        searchInLabel.setFocusable(false);
        TableLayout.addCell(this,0, 0, null, searchInLabel);

        
        // Each box is stored in its field and in a final local of the same name; the next lines
        // use the local.
        final JCheckBox processModelBox = this.processModelBox=new JCheckBox(null,null,false);
        labelText=SearchLabels.typeLabels.get(ObjectType.PROZESSMODELL);
        processModelBox.setText(labelText);
        TableLayout.addCell(this,1, 0, null, processModelBox);

        final JCheckBox processChainBox = this.processChainBox=new JCheckBox(null,null,false);
        labelText=SearchLabels.typeLabels.get(ObjectType.PROZESSKETTE);
        processChainBox.setText(labelText);
        TableLayout.addCell(this,2, 0, null, processChainBox);

        final JCheckBox processBox = this.processBox=new JCheckBox(null,null,false);
        labelText=SearchLabels.typeLabels.get(ObjectType.PROZESS);
        processBox.setText(labelText);
        TableLayout.addCell(this,3, 0, null, processBox);

        final JCheckBox textBox = this.textBox=new JCheckBox(null,null,false);
        labelText=SearchLabels.typeLabels.get(ObjectType.TEXT);
        textBox.setText(labelText);
        TableLayout.addCell(this,4, 0, null, textBox);
        

        // The configured text-field font is applied to the label and every check box.
        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
        TSGuiUtil.setFontForClass(this, Component.class, font,true);
        }
    }
