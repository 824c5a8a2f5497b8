/*
 * Stacks three checkboxes that set the output options of the owning CategoryAnalyzePane: all IDs,
 * elements, and every usage. Each checkbox shows its description as HTML lines and keeps the plain
 * lines under the client property TTT. getToolTipText reads those lines back to build a value and
 * option table. updateStatusText copies the three states into the owner's optionsButton.
 */
package selrotia.searchresources;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.HtmlUtil;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.attribtable.NoWrapTableAttributes;
import app.util.BooleanUtil;
import app.util.StringUtil;

import selrotia.SelroTiaProps;

class OutputOptionsPanel extends JPanel
{
    final CategoryAnalyzePane owner;

    JCheckBox idOutputBox;
    JCheckBox elementsBox;
    JCheckBox usagesBox;

    OutputOptionsPanel(CategoryAnalyzePane owner_)
    {
        super(null);
        owner = owner_;

        TableLayout layout = new TableLayout();
        double[] columns = new double[] { -1 };
        double[] rows = new double[] {  };
        layout.setHGap(1);
        layout.setVGap(5);
        layout.setColumnsAndRows(columns, rows);
        setLayout(layout);

        // The layout starts with no rows. Each checkbox gets its own row from addRow and is placed
        // at the returned value minus one.
        int z = 0;
        z = TableLayout.addRow(this, -2.0);
        String[] tt1 = new String[]
        {
            "Ausgabe aller ID's aus cfg/{Kategorie}.ini (auch nicht-verwendete)"
            ,
        };
        String tt1Html = HtmlUtil.toHtml(tt1[0]);
        idOutputBox = ComponentUtil.createCheckBox("<html>" + tt1Html, null, null);
        idOutputBox.setSelected(true);
        // The plain lines, not the HTML label, are stored under TTT for getToolTipText.
        idOutputBox.putClientProperty("TTT", tt1);
        TableLayout.addSpanned(this, 0, z-1, 1, 1, null, idOutputBox);

        z = TableLayout.addRow(this, -2.0);
        String[] tt2 = new String[]
        {
            "Ausgabe Elemente (Prozessmodell, Prozesskette, Prozesse, Text)"
            ,
            "auch wenn keine Verwendung der Kategorie"
            ,
        };
        // Each line is converted on its own and then joined with <br>, so every line of the
        // description shows on its own line in the label.
        String[] tt2Html = HtmlUtil.toHtmlLines(tt2);
        tt1Html = StringUtil.join(tt2Html, "<br>");
        elementsBox = ComponentUtil.createCheckBox("<html>" + tt1Html, null, null);
        elementsBox.setSelected(true);
        elementsBox.putClientProperty("TTT", tt2);
        TableLayout.addSpanned(this, 0, z-1, 1, 1, null, elementsBox);

        z = TableLayout.addRow(this, -2.0);
        String[] tt3 = new String[]
        {
            "Ausgabe alle Verwendungen der gew"+'\u00e4'+ "hlten Kategorie, d.h.:"
            ,
            "jeder Eintrag bei Prozess,Prozessschritt,etc. ergibt eine Ausgabezeile, ggf. mit Prozessschritt-Bezeichnung"
            ,
            "(sonst nur eine Ausgabezeile bei mehrfachem Auftreten)"
            ,
        };
        String[] tt3Html = HtmlUtil.toHtmlLines(tt3);
        tt1Html = StringUtil.join(tt3Html, "<br>");
        usagesBox = ComponentUtil.createCheckBox("<html>" + tt1Html, null, null);
        // Unlike the other two options, usages starts unticked.
        usagesBox.setSelected(false);
        usagesBox.putClientProperty("TTT", tt3);
        TableLayout.addSpanned(this, 0, z-1, 1, 1, null, usagesBox);

        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        TSGuiUtil.applyFont(this, JComponent.class, font, true);
    }

    @Override
    public String getToolTipText()
    {
        List headers = new ArrayList();
        headers.add("Wert");
        headers.add("Option");
        List rows = new ArrayList();

        for (JCheckBox cbox : new JCheckBox[] { idOutputBox, elementsBox, usagesBox })
        {
            boolean val = cbox.isSelected();
            String vs = BooleanUtil.toText(val);

            Object ttt = cbox.getClientProperty("TTT");
            rows.add(new Object[] { vs, ttt });
        }

        NoWrapTableAttributes nwtxas = new NoWrapTableAttributes();
        // The rows are shown without wrapping, in a table with the Wert and Option headers.
        return org.jsoup.HtmlTableBuilder.createTable(headers, rows, false, null, null, null, null, false, nwtxas);
    }

    /**
     * Writes a compact summary into the owner's options button: one filled square per selected option, an
     * empty one per unselected, in the order id, elements, usages.
     */
    void updateStatusText()
    {
        String optionen = GuiMessages.getInstance().Get("&Optionen");

        String okStr = "\u25aa"  ;
        String noStr = "\u25ab"  ;
        String idENotOut   = idOutputBox.isSelected() ? okStr : noStr;
        String elementsENotOut   = elementsBox.isSelected() ? okStr : noStr;
        String usagesENotOut   = usagesBox.isSelected() ? okStr : noStr;
        String outStr = " " + optionen + " " + idENotOut + elementsENotOut + usagesENotOut + " ";

        // The owner's optionsButton must already exist when this is called.
        owner.optionsButton.setText(outStr);
    }
}
