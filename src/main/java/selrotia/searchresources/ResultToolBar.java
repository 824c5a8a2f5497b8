/*
 * Builds a single toolbar row in configure: an info label, then, if given, a search component
 * supplied by the caller, a refresh button and an apply button. The buttons send REFRESH and APPLY
 * to the one ActionListener passed in. setInfo updates the label's text and icon.
 */
package selrotia.searchresources;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import ts.gui.tablelayout2.TableLayout;

public class ResultToolBar extends JPanel
{
    private JLabel infoLabel   ;
    private JButton refreshButton   ;
    private JButton applyButton   ;

    public ResultToolBar()
    {
        // The constructor leaves the panel empty. configure must run before setInfo, because it
        // creates infoLabel.
        super(null);
    }

    public void configure(JComponent searchComponent, boolean with_refresh_, boolean with_apply_, ActionListener al_)
    {
        boolean with_search = searchComponent != null;

        //
        // configure panel
        //
        final int c_ESCAPE = 2;
        
        TableLayout layout = new TableLayout();
        // No columns are preset; the addColumn calls below add them in order.
        double[] columns = new double[] {  };
        double[] rows = new double[] { -2 };
        layout.setHGap(2);
        layout.setVGap(c_ESCAPE);
        layout.setColumnsAndRows(columns, rows);
        setLayout(layout);

        //
        // info label
        //
        infoLabel   = new JLabel();
        infoLabel.setText("");
        infoLabel.setBorder(null);
        infoLabel.setFocusable(false);
        TableLayout.addColumn(this, 0, -1.0, null, infoLabel);


        if (with_search)
        {
           TableLayout.addColumn(this, 0, -1.0, null, searchComponent);
        }

        //
        // button Refresh
        //
        if (with_refresh_)
        {
            refreshButton   = new JButton();
            JButton b = refreshButton   ;

            Icon icon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Refresh.gif");
            b.setIcon(icon);
            b.setActionCommand("REFRESH");
            String tt = GuiMessages.getInstance().Get("&Aktualisieren");
            b.setToolTipText(tt);
            b.addActionListener(al_);
            Insets ins = b.getMargin();
            if (ins != null)
            {
                // Top and bottom margins become 1 pixel. Only the left and right margins are
                // derived from the button's current margin.
                b.setMargin(new Insets(1, ins.left / c_ESCAPE, 1, ins.right / c_ESCAPE));
            }
            TableLayout.addColumn(this, 0, -2.0, null, b);
        }

        //
        // button Execute
        //
        if (with_apply_)
        {
            applyButton   = new JButton();
            JButton b = applyButton   ;

            Icon icon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Apply.gif");
            b.setIcon(icon);
            // With empty text the button shows only its icon, and its description is in the
            // tooltip.
            b.setText("");
            String tt = GuiMessages.getInstance().Get("&Execute") + ", " + GuiMessages.getInstance().Get("&ausgewaehltes_Element");
            b.setToolTipText(tt);
            b.addActionListener(al_);
            b.setActionCommand("APPLY");
            Insets ins = b.getMargin();
            if (ins != null)
            {
                b.setMargin(new Insets(1, ins.left / c_ESCAPE, 1, ins.right / c_ESCAPE));
            }
            TableLayout.addColumn(this, 0, -2.0, null, b);
        }
    }

    public void setInfo(String info_, Icon icon_)
    {
        infoLabel.setText(info_);
        infoLabel.setIcon(icon_);
    }
}
