/*
 * Builds a panel that shows a success label with an icon beside a read-only message field, and can
 * later host that panel in a dialog. The constructor registers the property id and lays out the
 * panel, so setMessage can run any time afterwards. showInDialog creates the dialog: it wraps the
 * panel in an ExportSuccessDialog2 on the owner's parent frame, packs it and then attaches the
 * stored properties.
 */
package lorravan.gui.common.functable.dialog;

import lorravan.gui.common.functable.FunctableMessages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

import app.gui.ImageMgr;
import app.gui.PropertySetRegistry;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowPlacement;
import ts.gui.window.WindowUtil;

public class ExportSuccessDialog extends WindowPlacement {

    boolean okPressed = false;
    private ExportSuccessDialog2 dialog;
    private JPanel panel;
    private JTextField messageField;

    public ExportSuccessDialog() {
        setName2("3lgui.bpk2.BpE.ExportSuccess_Dlg");
        panel = new JPanel(null);
        TableLayout layout = new TableLayout();
        double[] rowDef = {-1.0};
        double[] colDef = {-2.0, -2.0};
        layout.setVGap(6);
        layout.setHGap(6);
        layout.setSizes(rowDef, colDef);
        panel.setLayout(layout);
        
        JLabel lbl = new JLabel();
        lbl.setText(FunctableMessages.getInstance().Get("&BpE.ExportSuccess_Dlg.Export_ausgefuehrt") + ":");
        lbl.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Success.gif"));
        
        JTextField txf = new JTextField();
        txf.setBackground(java.awt.Color.WHITE);
        txf.setEditable(false);
        this.messageField = txf;
        TableLayout.addComponent(this.panel, 0, 0, null, lbl);
        TableLayout.addComponent(this.panel, 0, 1, null, this.messageField);
        
        // add border
        Border eb = BorderFactory.createEmptyBorder(8, 8, 8, 8);
        CompoundBorder cb = BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED), eb);
        this.panel.setBorder(cb);
        // The font comes from UIManager's TextField.font entry, so the panel follows the current
        // look-and-feel text field font.
        Font font = UIManager.getFont("TextField.font");
        TSGuiUtil.setFontForClass(this.panel, null, font, true);        
    }

    public void showInDialog(Component owner) {
        Frame frame = WindowUtil.getParentFrame(owner);
        this.dialog = new ExportSuccessDialog2(this, frame);
        // In NORTH, BorderLayout gives the panel only its preferred height, so extra dialog height
        // does not stretch the row.
        dialog.getContentPane().add(this.panel, BorderLayout.NORTH);
        dialog.pack(); 
        PropertySetRegistry.getInstance().attachProperties(this);
    }

    public void close() {
        show(this.dialog);
    }

    public void setMessage(String msg) {
        // A null message clears the field instead of leaving the previous text in place.
        String msg2 = (msg != null) ? msg : "";
        this.messageField.setText(msg2);
    }
}
