/*
 * Combo cell editor for ChooserCellEditor whose last item opens a list chooser. The delegate
 * selects a Cell's value, or the owner's default when that value is not listed; on read it returns
 * null for the default item, the selected item for other entries, or, for the last entry, a value
 * picked in the chooser. For an AttributeTable the chooser list is first refilled with enum values
 * fetched for the cell's id and row properties. A picked value not yet known is inserted before
 * the chooser entry and added to the owner's item set.
 */
package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;
import javax.swing.JTable;
import lorravan.gui.common.serverutil.ServerListUtil;
import ts.tables.attribtable.AttributeTable;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.attribtable.TableAttributeHelper;
import ts.tables.sshtable.Cell;
import app.util.StringUtil;
import app.util.TsProperties;

class ChooserComboCellEditor extends DefaultCellEditor
{
	final ChooserCellEditor owner;

	ChooserComboCellEditor(ChooserCellEditor owner, JComboBox mycombo)
	{
		super(mycombo);
		this.owner = owner;
		mycombo.removeActionListener(delegate);
		delegate = new ChooserComboEditorDelegate(this, owner, mycombo);
		mycombo.addActionListener(delegate);
	}

	static int getClickCountToStart(ChooserComboCellEditor cellEditor)
	{
		return cellEditor.clickCountToStart;
	}

	static class ChooserComboEditorDelegate extends DefaultCellEditor.EditorDelegate
	{
		final ChooserCellEditor chooser;
		final JComboBox comboBox;
		final ChooserComboCellEditor owner;

		ChooserComboEditorDelegate(ChooserComboCellEditor owner2,
			ChooserCellEditor chooser, JComboBox mycombo)
		{
			// Binds the inner EditorDelegate to this editor, since
			// DefaultCellEditor.EditorDelegate is a non-static inner class.
			owner2.super();
			this.owner = owner2;
			this.chooser = chooser;
			comboBox = mycombo;
		}

		@Override
		public void setValue(Object obj)
		{
	System.out.println("----setValue="+obj+"<");
			if (obj instanceof Cell)
			{
				Cell cell = (Cell) obj;
				Object value = cell.getValue();
				if (owner.owner.getItemSet().contains(value))
				{
					comboBox.setSelectedItem(value);
				}
				else
				{
					Object obj2 = owner.owner.getDefaultValue();
					comboBox.setSelectedItem(obj2);
				}
			}
			else
				comboBox.setSelectedItem(obj);
		}

		@Override
		public Object getCellEditorValue()
		{
			System.out.println("------getCellEditorValue");
			Object obj = comboBox.getSelectedItem();

			Object objDefault = owner.owner.getDefaultValue();
			// Choosing the default item returns null before the last-index check is reached.
			if (objDefault != null && objDefault.equals(obj))
				return null;

			int n = comboBox.getItemCount();
			int sel = comboBox.getSelectedIndex();
			// the last entry opens the chooser dialog
			if (sel == n - 1)
			{
				// The dialog is built only on first use; later picks reuse it and its list panel.
				if(owner.owner.chooserDialog == null)
					owner.owner.openChooser();
				JTable m_table = owner.owner.getTable();
				if (m_table instanceof AttributeTable)
				{
					AttributeTable at = (AttributeTable)m_table;
					BasicTableAttributes attribs = at.getAttributes();
					if (attribs != null)
					{
						int row = owner.owner.getRow();
						int col = owner.owner.getColumn();
						// The enum values are looked up by the cell's attribute id, with row
						// properties overlaid on the language properties because later putAll
						// calls overwrite equal keys.
						String id =  attribs.getId(row, col, (String) null);
						TsProperties props = new TsProperties();
						props.putAll(attribs.getLanguageProperties());
						props.putAll(TableAttributeHelper.getRowProperties(at, row, col));
	System.out.println("-----ChooserCellEditor.getMDCEnum: id" + id);
	System.out.println("-----props=" + props);
						Vector itemVec = ServerListUtil.getEnumValues(id, props.getProperties(), true, true);
	System.out.println("----itemVec="+itemVec);
						if(itemVec != null)
							owner.owner.chooserList.getList().setListData(itemVec);
					}
				}
				owner.owner.chooserDialog.setVisible(true);
				// A cancelled dialog or an empty list selection gives null.
				if (owner.owner.chooserDialog.isCancelled())
					return null;
				Object listObj = owner.owner.chooserList.getList().getSelectedValue();
				if(listObj==null)
					return null;
				String obj3 = listObj.toString();
				System.out.println("----obj="+obj3);
				if(obj3 != null && obj3.length() > 0)
				{
					Object obj4 = comboBox.getItemAt(n - 1);
					if(!StringUtil.equals(obj3, obj4 != null ? obj4.toString() : null, true))
					{
						if(!owner.owner.getItemSet().contains(obj3))
						{
							// Inserting at sel puts the value just before the chooser entry, which
							// moves down and stays last; e.g. items '' and the chooser entry with
							// pick A become '', A, chooser entry.
							comboBox.insertItemAt(obj3, sel);
							owner.owner.getItemSet().add(obj3);
						}
						return obj3;
					}
				}
				return null;
			}
			return obj;
		}

		@Override
		public boolean shouldSelectCell(EventObject obj)
		{
			if (obj instanceof MouseEvent)
			{
				MouseEvent mouseevent = (MouseEvent) obj;
				return mouseevent.getID() != MouseEvent.MOUSE_DRAGGED;
			}
			return true;
		}

		@Override
		public boolean isCellEditable(EventObject obj)
		{
			if (obj instanceof MouseEvent)
			{
				MouseEvent mouseevent = (MouseEvent) obj;
				if (!mouseevent.isConsumed())
				{
					// Editing starts only when the clicks exceed clickCountToStart; the event is
					// consumed, so a later check of the same event returns true.
					boolean flag =
						mouseevent.getClickCount() > ChooserComboCellEditor.getClickCountToStart(owner);
					mouseevent.consume();
					return flag;
				}
			}
			return true;
		}
	}
}
