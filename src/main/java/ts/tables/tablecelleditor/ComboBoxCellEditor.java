package ts.tables.tablecelleditor;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import ts.gui.combobox.TooltipComboBoxRenderer;

/**
 * ComboBoxCellEditor
 * <br>
 * Cell editor that edits values with a combo box. The items are loaded once
 * through {@link #loadItems(int, int, boolean)} when editing starts.
 */
public abstract class ComboBoxCellEditor extends DelegatingCellEditor
{
  // String forms of all items; a null item is stored as "".
  private Set itemSet;

  private JComboBox comboBox;
  private boolean flag;
  private Object defaultValue;
  private boolean editorEnabled = true;


  /**
   * Must be called before the setItems methods or getComboBox are used, since it creates the set
   * and combo box they rely on.
   */
  public void initEditor()
  {
    itemSet = new HashSet();
    comboBox = new JComboBox();
    TooltipComboBoxRenderer tooltipComboBoxRenderer = new TooltipComboBoxRenderer();
    comboBox.setRenderer(tooltipComboBoxRenderer);    
    setDelegate(createDelegate(comboBox));
  }


  public DefaultCellEditor createDelegate(JComboBox comboBox)
  {
    return new ComboBoxDelegateEditor(this, comboBox);
  }

  public boolean isFlag()
  {
    return flag;
  }

  public void setFlag(boolean flag)
  {
    this.flag = flag;
  }

  public Object getDefaultValue()
  {
    return defaultValue;
  }

  public void setDefaultValue(Object defaultValue)
  {
    this.defaultValue = defaultValue;
  }

  public void setEditorEnabled(boolean flag)
  {
    editorEnabled = flag;
  }

  public Set getItemSet()
  {
    return itemSet;
  }

  public void setItems(Object[] items)
  {
    if( items != null )
      {
        itemSet.clear();
        // The first item becomes the default value, which getCellEditorValue turns back into
        // null; a null first item gives the default "".
        for(int i = 0; i < items.length; i++)
          {
            Object val = items[i];
            String s = val != null ? val.toString() : "";
            itemSet.add(s);
            if( i == 0 )
              defaultValue = val != null ? val : s;
          }
        // The combo box model keeps the original objects while itemSet holds their string forms.
        comboBox.setModel(new DefaultComboBoxModel(items));
      }
  }


  public void setItems(Vector items)
  {
    if( items != null )
      {
        Object[] ar = items.toArray(new Object[items.size()]);
        setItems(ar);
      }
  }

  public JComboBox getComboBox()
  {
    return comboBox;
  }


  /**
   * Loads the combo box items on the first call; later calls do nothing.
   */
  public void startEditing(Object value)
  {
    // flag stays set after the first call, so items are never reloaded unless setFlag(false) is
    // called.
    if( isFlag() )
      return;
    setFlag(true);

    // Row and column are always passed as -1, so loadItems cannot depend on the cell being edited.
    int row = -1;
    int column = -1;
    boolean inserting = editorEnabled;
    Vector items = loadItems(row, column, inserting);
    if( items != null )
      setItems(items);

  }

  /**
   * Puts the text of the given value into the combo box editor,
   * provided the combo box is enabled and editable.
   *
   * @param value the value to show in the editor
   */
  public void updateEditorItem(Object value)
  {
    JComboBox cmb = getComboBox();
    if( cmb == null )
      return;

    if( !cmb.isEnabled() )
      return;

    if( !cmb.isEditable() )
      return;

    ComboBoxEditor editor = cmb.getEditor();
    if( editor == null )
      return;

    String s = value != null ? value.toString() : "";
    editor.setItem(s);

  } // updateEditorItem()


  public abstract Vector loadItems(int row, int column, boolean editorEnabled);


}
