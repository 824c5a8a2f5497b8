/*
 * Options strip with a label and one checkbox per CountType, all checked at start. getSelected
 * returns the checked types in the order CountType declares them, because both the map and the
 * result set keep insertion order.
 */
package selrotia.searchresources;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import ts.gui.tablelayout2.TableLayout;

/**
 * Panel built once in the constructor; its checkbox set matches CountType.values() at that time.
 */
class SymbolCheckOptions extends JPanel
  {
   
   /**
    * Insertion-ordered, so iteration follows CountType declaration order.
    */
   private Map<CountType,JCheckBox> checkBoxes = new LinkedHashMap<CountType,JCheckBox>();
   
   final SymbolCheckPane owner;
  
   SymbolCheckOptions(SymbolCheckPane owner)
     {
      // Starts with no layout manager until the TableLayout below is installed.
      super(null);
      this.owner = owner;
      
      TableLayout layout = new TableLayout();
      
      // Column sizes
      double columnSizes[] = {
          -2.0,
      };
      // Row sizes 
      double rowSizes[] = {
          -2.0
      };
      // A single layout column, with the settings label in the first row.
      layout.setHGap(8);
      layout.setVGap(2);
      layout.setSizes(columnSizes, rowSizes);
      
      this.setLayout(layout);
      
      JLabel label = new JLabel();
      
      String einstellung = GuiMessages.getInstance().Get("&Einstellung");
      label.setText(einstellung + ": ");
      
      TableLayout.addCell(this, 0, 0, null, label);
     
   // Each checkbox takes the type's label as its text and its usage label as the second argument
   // to createCheckBox. Each box starts selected, so a fresh panel reports every type.
   pANSZ: for(CountType kType : CountType.values())
              {
               String text   = kType.getLabel();
               String tip    = kType.getUsageLabel();
               String tip2   = kType.toString();
               
               JCheckBox checkBox = ComponentUtil.createCheckBox(text, tip, null);               
               checkBox.setSelected(true);
               checkBoxes.put(kType,checkBox);
               TableLayout.addCell(this, 0, -2.0, null, checkBox);
              } // for
     } // SymbolCheckOptions
  
   /**
    * Builds a new set on each call from the boxes' current state. An empty set means nothing is
    * checked. For example, with only the second of three boxes checked, the set holds just that
    * type.
    */
   public Set<CountType> getSelected()
      {
       Set<CountType> selected = new LinkedHashSet<CountType>();
    mSYMBS: for(CountType kType : checkBoxes.keySet())
                {
                 JCheckBox check = checkBoxes.get(kType);
                 if(!check.isSelected())
                   {
                    continue mSYMBS; 
                   } // if 
                 selected.add(kType);
                } // for 
       return selected;
      } // getSelected
   
  } // class SymbolCheckOptions

/////////////////////////////////////////////////////////////////////
