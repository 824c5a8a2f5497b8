/*
 * Lays out the mode row: a cfg radio button (group index 0), a spacer, a free-text radio button
 * (index 1) and a cache button handled by a ResultsResetListener. Picking a mode enables the cache
 * button only for free text and the column box only for cfg, then reruns the search. The
 * constructor selects index 0 without firing an action, so that state is first applied when the
 * pane calls actionPerformed(null) in buildUi.
 */
package selrotia.cfg_search_and_replace;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import app.gui.ComponentUtil;
import app.gui.IndexedButtonGroup;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;

import selrotia.SelroTiaMsg;

/**
 * Panel containing the search options
 * */
class SearchOptionsPanel extends JPanel implements ActionListener {
	IndexedButtonGroup buttonGroup = new IndexedButtonGroup();
	JRadioButton iniRadio;
	JRadioButton freeTextRadio;
	JButton clearCacheButton;

		final CfgSearchReplacePane pane;
		public SearchOptionsPanel(CfgSearchReplacePane pane) {
			super(null);
			this.pane = pane;
			TableLayout layout = new TableLayout();
			double[] colWidths = {};
			double[] rowHeights = { -2.0 };
			int cellSpaceWidth = 8;
			int cellSpaceHeight = 1;
			layout.setHGap(cellSpaceWidth);
			layout.setVGap(cellSpaceHeight);
			layout.setSizes(colWidths, rowHeights);
			setLayout(layout);
			int col;

			col = TableLayout.addColumn(this, -2.0);
			iniRadio = ComponentUtil.createRadioButton("cfg/*.ini", null, null);
			iniRadio.addActionListener(this);
			buttonGroup.add(iniRadio);
			TableLayout.addCell(this, col - 1, 0, null, iniRadio);

			col = TableLayout.addColumn(this, -2.0);
			// A strut as wide as the horizontal gap, placed between the two radio buttons.
			Component x = Box.createHorizontalStrut(TableLayout.getHGap(this));
			TableLayout.addCell(this, col - 1, 0, null, x);

			col = TableLayout.addColumn(this, -2.0);
			freeTextRadio = ComponentUtil.createRadioButton(SelroTiaMsg.Instance().Get("&Freier_Text"), null, null);
			freeTextRadio.addActionListener(this);
			buttonGroup.add(freeTextRadio);

			TableLayout.addCell(this, col - 1, 0, null, freeTextRadio);

			col = TableLayout.addColumn(this, -2.0);
			clearCacheButton = ComponentUtil.createButton(null, SelroTiaMsg.Instance().Get("&Cache_leeren") + " und alle Freitexte aus allen Dateien neu laden", "/selrotia/images/cache_clear.gif");
			ComponentUtil.setMargin(clearCacheButton, 1, 6, 1, 6);
			clearCacheButton.addActionListener(new ResultsResetListener(this,pane));
			TableLayout.addCell(this, col - 1, 0, null, clearCacheButton);
			buttonGroup.setSelectedIndex(0);
			Font font = UIManager.getFont("TextField.font");
			TSGuiUtil.setFontForClass(this, JComponent.class, font, true);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The event is not read, so a null argument works.
			if (buttonGroup.getSelectedIndex() == 0) {
				clearCacheButton.setEnabled(false);
				pane.searchForm.columnBox.setEnabled(true);
			} else {
				clearCacheButton.setEnabled(true);
				pane.searchForm.columnBox.setEnabled(false);
			}
			pane.runSearch();			
		}
	}
