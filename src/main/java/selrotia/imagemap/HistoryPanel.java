/*
 * Builds a history view: a header row with a "Verlauf" label, an execute button and a copy button
 * sits above a scrolling, read-only, non-wrapping text pane that takes the remaining height. The
 * execute button only gets the action command "APPLY" here and no listener. The copy button is
 * wired to CopyTextListener, which receives the panel itself. historyLabel, outputPane and
 * executeButton stay reachable as package fields.
 */
package selrotia.imagemap;

import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.NonWrapping_JTextPane;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;

import selrotia.SelroTiaProps;

class HistoryPanel extends JPanel
{
 JLabel historyLabel;
 JTextPane outputPane;
 JButton executeButton;

 HistoryPanel() {
  super( null);

  TableLayout tbl = new TableLayout();
  // Three columns for label, execute button and copy button; the middle one, sized -1, is where
  // the execute button sits.
  double[] cols = new double[] { -2d, -1d, -2d};
  double[] rows = new double[] {  };
  tbl.setVerticalGap(4);
  tbl.setHorizontalGap(4);
  tbl.setColumnsAndRows(cols, rows);
  setLayout(tbl);

  int row = TableLayout.addRow(this, -2.0);
  String title = "Verlauf";
  JLabel l = ComponentUtil.createLabel( title, (String) null);
  // The text is placed left of any icon the label carries.
  l.setHorizontalTextPosition( SwingConstants.LEFT);
  l.setText(title);
  TableLayout.addComponent(this, 0, row-1, 1,1, null, l);
  historyLabel = l;

  JButton buttExec = ComponentUtil.createButton( GuiMessages.getInstance().Get("&Execute"), null, "/ts/gui/images/Apply.gif");
  buttExec.setActionCommand("APPLY");
  TableLayout.addComponent(this, 1, row-1, 1,1, "C C", buttExec);

  executeButton = buttExec;
  if (true) {
   title = GuiMessages.getInstance().Get("&Copy");
   JButton buttCpy = ComponentUtil.createButton("", "Verlauf kopieren (Clipboard)", "/ts/gui/images/Copy.gif");
   // A narrow margin keeps the icon-only copy button small.
   buttCpy.setMargin(new Insets(0, 2, 0, 2));
   TableLayout.addComponent(this, 2, row-1, 1,1, "R C", buttCpy);
   buttCpy.addActionListener( new CopyTextListener( this));
  }

  // The second row is sized -1, unlike the header row, and holds the output pane.
  row = TableLayout.addRow( this, -1d);

  JScrollPane gbcScrollPane = null;
  NonWrapping_JTextPane p = new NonWrapping_JTextPane();
  // Turning off wrapping in both directions lets long lines run sideways inside the scroll pane
  // instead of breaking.
  p.setHeightNonWrapping( true);
  p.setWidthNonWrapping( true);
  outputPane = p;
  outputPane.setEditable( false);
  outputPane.setFont(ImageMap_Util.defaultFont);
  gbcScrollPane = new JScrollPane(outputPane);
  // The preferred size is 40% of the screen width and 20% of its height.
  gbcScrollPane.setPreferredSize(WindowUtil.getFractionOfScreenSize( (Component) null, .4, .2));

  // The output spans all three header columns.
  TableLayout.addComponent(this, 0, row-1, 3,1, null, gbcScrollPane);
  Font fnt = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
  TSGuiUtil.setFontForClass(  this, JComponent.class, fnt, true);
 } // HistoryPanel .ctor
} // class HistoryPanel
