package selrotia.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import app.gui.ComponentUtil;
import ts.gui.tablelayout2.TableLayout;

import selrotia.diag.GraphPane;

/***************************************************************************************
*
*  Panel for zoom selection in a GraphPane.
*
*/
public class ZoomPanel extends JPanel implements PropertyChangeListener
{
	// the combo box for zoom selection
	JComboBox zoomCombo;

	// set during updates of the combo that were not initiated by a user action
	boolean suppressEvents;

	// the graph pane to zoom
	GraphPane graphPane;

  /***************************************************************************************
  *
  *  Init the instance for later UI build.
  *
  */
  public ZoomPanel()
  {
    // The real layout is set in buildUI, which must run before the combo exists.
    super(null); // set layout null as default
  }

  /***************************************************************************************
  *
  *  Build the gui.
  *
  */
  public void buildUI()
  {
    TableLayout tLayout = new TableLayout();
    double[] colSpec = {-2.0};
    double[] rowSpec = {-2.0};

    tLayout.setAlignment(1);
    tLayout.setGap(2);
    tLayout.setColumnsAndRows(colSpec, rowSpec);
    setLayout(tLayout);

    zoomCombo = ComponentUtil.createComboBox("Zoom", new Object[] { "1:1 Ctrl-H",
			"Einpassend B", "Einpassend, Fensterbreite W", "Einpassend, Fensterh\u00f6he H",
			"25%", "50%", "75%", "100%", "125%", "150%", "175%", "200%", "300%", "400%"});

	  // Editable, so a zoom factor not in the list can be typed in.
	  zoomCombo.setEditable(true);
	  // 19 rows is more than the 14 entries, so the whole list shows without scrolling.
	  zoomCombo.setMaximumRowCount(19);

    TableLayout.addComponent(this, 0, 0, null, zoomCombo);

    zoomCombo.addActionListener(new ZoomComboListener(this));
  }

  /***************************************************************************************
  *
  *  Respond to property changes of the GraphPane.
  *
  */
  @Override
  public void propertyChange(PropertyChangeEvent e)
  {
		if(e == null)
			return;

		if(zoomCombo == null)
			return;

		if(graphPane == null)
			return;

		String evtName = e.getPropertyName();

		if("GRAPH_ZOOM_CHANGED".equals(evtName))
	  {
			// A zoom of 1.25 gives "125%", the same form as the list entries, so matching items
			// get selected.
			int percent = (int)(Math.round(100.0 * graphPane.getZoom()));
			String text = percent + "%";

			// The flag stops the combo listener from feeding this programmatic change back into
			// the graph pane as a user zoom.
			suppressEvents = true;
			zoomCombo.setSelectedItem(text);
			suppressEvents = false;
		}
	}

}/*=========================================================================
*
*
*  ZoomPanel
*
*========================================================================*/
