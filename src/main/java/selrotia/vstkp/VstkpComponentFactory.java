/*
 * Builds the Swing parts of the VSTKP pane for the layout keys it knows and hands every other key
 * to AttributeComponents. The dialog receives the slider change events and the button actions. The
 * tab key also fills dialog.tabs and dialog.graphs with one VstkpTable per graph name.
 */
package selrotia.vstkp;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import ts.gui.attribcomp2.AttributeComponents;
import app.gui.border.SingleBevelBorder;
import app.util.StringUtil;

import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;

class VstkpComponentFactory extends AttributeComponents {
	
	final VstkpPane dialog;
	
	VstkpComponentFactory(VstkpPane dialog ) {
	    super();
	    this.dialog = dialog;
    }
	
	@Override
	public Object createComponent(String key, int tableRow, int plugId) {
		Object obj = null;
		if (StringUtil.equals(key, "HEADLINE", true)) {
			Object label = createLabelAt(plugId, tableRow, null, "/selrotia/images/msg.gif");
			obj = label;
		}
		else if (StringUtil.equals(key, "TOTALRESULT", true)) {
			StatusPanel statusPanel = new StatusPanel();
			obj = statusPanel;
		}
		else if (StringUtil.equals(key, "SLIDER001", true)) {
			JSlider slider = new JSlider(JSlider.VERTICAL, 1, 100, 100);
			String text = SelroTiaMsg.Instance().Get("&Zeilenhoehe");
			slider.setToolTipText(text);
			slider.addChangeListener(dialog);
			slider.setBorder(new SingleBevelBorder(1));
			obj = slider;
		}
		else if (StringUtil.equals(key, "VSTKP.TABPANE", true)) {
			// dialog.graphNames must be set, and dialog.graphs must hold at least as many entries
			// before this key is created. A table whose loadTableConfig fails gets no tab and
			// leaves its graphs slot untouched, so tab indexes can differ from i.
			dialog.tabs = new JTabbedPane();
			dialog.tabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);
			for (int i = 0; i < dialog.graphNames.length; i++) {
				String sGraphName = dialog.graphNames[i];
				String sTitle = CategoryMessages.getInstance().Get(sGraphName + ".TXT");
				VstkpTable graph = new VstkpTable();
				// The cast requires the dialog to implement Observer.
				graph.addObserver((Observer) dialog);   // notifications
				if (graph.loadTableConfig()) {
					JPanel myPanel = new JPanel(new BorderLayout());
					myPanel.add(graph.getComponent(), BorderLayout.CENTER);
					StatusPanel statusPanel = new StatusPanel();
					myPanel.add(statusPanel, BorderLayout.NORTH);
					// Each table keeps its own status panel, which is shown above it.
					graph.resultPanel = statusPanel;
					GraphSlider slider = new GraphSlider(dialog, JSlider.VERTICAL, 1, 100, 100);
					String text = SelroTiaMsg.Instance().Get("&Zeilenhoehe");
					slider.setToolTipText(text);
					slider.addChangeListener(dialog);
					slider.setBorder(new SingleBevelBorder(1));
					myPanel.add(slider, BorderLayout.WEST);
					// Links the slider to its table and to that table's position in dialog.graphs.
					slider.graph = graph;
					slider.graphIndex = i;
					dialog.tabs.addTab(sTitle, myPanel);
					dialog.graphs[i] = graph;
				}
			}
			obj = dialog.tabs;
		}
		else if (StringUtil.equals(key, "APPLY", true)) {
			JButton button = new JButton();
			button.setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Apply.gif"));
            button.setActionCommand("APPLY");
            button.setToolTipText(GuiMessages.getInstance().Get("&Execute"));
            button.addActionListener(dialog);
    		// Halves the default side margins and sets top and bottom to 1; for example, a left
    		// margin of 14 becomes 7.
    		Insets margin = button.getMargin();
    		if (margin != null) {
    			button.setMargin(new Insets(1, margin.left / 2, 1, margin.right / 2));
    		}
            obj = button;
		}
		else {
		  obj = super.createComponent(key, tableRow, plugId);
		}
		return obj;
	}
	
}
