/*
 * Turns EDGE_CHANGED property events from edge edit controls into a one-entry Properties map and
 * passes it to the owning GraphicalPropertiesPane through applyEdgeProps. Each control carries its
 * edge property key in the ZZEDGEKEY client property, and the value is read according to that key
 * or to the control's type. Events that arrive while the owner is importing are dropped, so
 * loading values into the controls does not write them back to the edge.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;

import app.gui.ColorMgr;
import app.gui.TSGuiUtil;
import app.util.BooleanUtil;
import app.util.StringUtil;

import selrotia.diag.edgeedit.ConnectorPointsPane;
import selrotia.diag.edgeedit.EdgeEditDialog3;
import selrotia.diag.edgeedit.EdgeEditPanel;

/** Minimalistic edge edit change listener. */
class EdgeEditChangeListener extends EdgeEditDialog3
{
	final GraphicalPropertiesPane owner;
	EdgeEditChangeListener(GraphicalPropertiesPane owner)
	{
		super();
		this.owner = owner;
	}
	@Override
    public void propertyChange(PropertyChangeEvent e)
	{
		if(e==null) return;
		
		String name = e.getPropertyName();
		if(name==null) return;
		
		String key = "";
		if(name.equals("EDGE_CHANGED"))
		{
			if(owner.importing)
			{
				// ignore change
				return;
			}

			Object o = e.getNewValue();
			if(!(o instanceof JComponent))
			{
				return;
			}
			JComponent comp = (JComponent)o;
			key = TSGuiUtil.getClientPropertyString(comp, "ZZEDGEKEY", "");
			System.out.println("Edit_GraphicalProperties_Pane.propertyChange() name: "+name+", key: "+key);
			// An empty key means the control is not bound to an edge property, so nothing is
			// applied.
			if(key==null || key.length()<=0)
			{
				return;
			}
			
			String val = null;
			// Key checks come before type checks, so OUTORIENTATION and CONNECTORPOINTS are
			// handled by their special pane even when the control is a button or spinner; that
			// pane is taken from a second client property.
			if(key.equals("OUTORIENTATION"))
			{
				// Draw-Orientation/outgoing-direction: one specialty ...
				EdgeEditPanel dop = TSGuiUtil.getClientPropertyTyped(comp, "OUTORIENTATION.PANE", EdgeEditPanel.class);
				if(dop!=null)
				{
					val = String.valueOf(dop.getMode());
				}
			}else if(key.equals("CONNECTORPOINTS"))
			{
				ConnectorPointsPane cp = TSGuiUtil.getClientPropertyTyped(comp, "CONNECTORPOINTS.PANE", ConnectorPointsPane.class);
				if(cp!=null)
				{
					Properties cpProps = cp.exportData().getProperties();
					val = cpProps.getProperty("CONNECTORPOINTS", null); // may be null
				}
			}
			else if(comp instanceof AbstractButton)
			{
				boolean sel = ((AbstractButton)comp).isSelected();
				val = BooleanUtil.toString(sel);
			}
			else if(comp instanceof JSpinner)
			{
				Object value = ((JSpinner)comp).getValue();
				val = StringUtil.toString(value, true, "0");
			}
			else if(key.equals("LINESTYLE") || key.equals("SEG1HV"))
			{
				// Line style and first-segment choice are stored as the selected index, e.g. the
				// third entry gives "2", or "-1" when nothing is selected.
				JComboBox cb = (JComboBox)comp;
				int itemIndex = cb.getSelectedIndex();
				val = String.valueOf(itemIndex);
			}
			else if(key.equals("LINECOLOR"))
			{
				// currently only as JComboBox-ColorItem.
				JComboBox cb = (JComboBox)comp;
				Object cv = cb.getSelectedItem();
				// A selection that is not a Color ends the handler without applying anything.
				if(!(cv instanceof Color)) return;
				Color acolor = (Color)cv;
				val = ColorMgr.Instance().formatColor(acolor, "");
			}
			else
			{
				String text = TSGuiUtil.getTextOf((Component)comp, (String)null);
				val = text;
			}
			// A null value, as when the special pane client property is absent, skips the update.
			if(val!=null)
			{
				Properties props = new Properties();
				props.setProperty(key, val);
				owner.applyEdgeProps(props);
			}
		}
	}
}
