package ts.gui.combobox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BoundedRangeModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * This popup can be resized to accomodate the size of the items in the list.
 */
class CustomComboPopup extends BasicComboPopup {

  final WidthAwareComboBoxUI owner;

  
  CustomComboPopup(WidthAwareComboBoxUI comboBoxUI, JComboBox combo) {
    super(combo);
    owner = comboBoxUI;
  }

  
  public void show() {
   
    // Assumes the owning combo box is a PopupWidthComboBox; any other JComboBox causes a
    // ClassCastException.
    PopupWidthComboBox combo = (PopupWidthComboBox)comboBox;
    
    // An empty list shows no popup at all.
    if (combo.getItemCount() < 1) {
      return;
    }

    Dimension popupSize = computePopupSize(combo);        

    // The width comes from computePopupSize; the height is always derived from the maximum row
    // count.
    popupSize.setSize(popupSize.width, getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
        
    JScrollBar horizontalScrollbar = scroller.getHorizontalScrollBar();
        
    // Extra height keeps the last row from being covered by the horizontal scrollbar.
    if (horizontalScrollbar != null && horizontalScrollbar.isVisible())
      popupSize.height += horizontalScrollbar.getPreferredSize().height + 4;

    // The popup opens just below the combo box, at the combo's height.
    Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height,
                                               popupSize.width, popupSize.height);


    // Setting min, max and preferred to one size pins the scroller so layout cannot resize it.
    scroller.setMaximumSize(popupBounds.getSize());
    scroller.setPreferredSize(popupBounds.getSize());
    scroller.setMinimumSize(popupBounds.getSize());

    list.invalidate();

    int selectedIndex = comboBox.getSelectedIndex();

    if (selectedIndex == -1) {
      list.clearSelection();
    } else {
      list.setSelectedIndex(selectedIndex);
    }

    // With no selection the index is -1, which ensureIndexIsVisible ignores.
    list.ensureIndexIsVisible(list.getSelectedIndex());
    setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
    
    // Ensure the horizontal scrollbar is reset to the left.
    JScrollBar scrollBar = scroller.getHorizontalScrollBar();

    if (scrollBar != null) {
      BoundedRangeModel model = scrollBar.getModel();

      if (model != null)
        model.setValue(0);

    }
    
    show(comboBox, popupBounds.x, popupBounds.y);    
  }

 
  /**
   * Create the scroller that holds the list. We use a different scroller 
   * which allows us to horizontally scroll then lists contents.
   */
  protected JScrollPane createScroller() {
    // Unlike the default scroller, this one allows horizontal scrolling so wide items can be
    // reached.
    return new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  }
  
  
  /**
   * Make the scroller's policies reasonable. The horizontal scrollbar is displayed 
   * if needed and is kept out of the focus cycle.
   */
  @Override
  protected void configureScroller() {
    super.configureScroller();
    scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    JScrollBar horizontalScrollbar = scroller.getHorizontalScrollBar();

    if (horizontalScrollbar != null)
      horizontalScrollbar.setFocusable(false);

  }
  
  
  @Override
  protected void configurePopup() {
    super.configurePopup();
  }
  
  
  /**
   * We simply use two rules. If the user hasn't explicitly set the width 
   * then we just use the combo size.
   * 
   * If the width was set, then we make sure that if fits the item size. 
   * If it doesn't, we use the user's width estimate.
   */
  private Dimension computePopupSize(JComboBox combo) {

    Dimension comboSize = combo.getSize();
    
    // A popupWidth below 1 means unset; the popup then takes the combo size.
    if (owner.popupWidth < 1 ) {
      return comboSize;
    }
    

    int maxItemWidth = computeMaxItemWidth();
    JScrollBar verticalScrollbar = scroller.getVerticalScrollBar();

    // Adds room for the vertical scrollbar plus a 4 pixel margin, e.g. 120 item width + 17 bar =
    // 141.
    if (verticalScrollbar != null) 
      maxItemWidth += verticalScrollbar.getPreferredSize().width + 4;
    
    // The popup is the smaller of the needed width and popupWidth, so popupWidth acts as a
    // maximum.
    if (maxItemWidth < owner.popupWidth) {
      return new Dimension(maxItemWidth, comboSize.height);
    }
       
    return new Dimension(owner.popupWidth, comboSize.height);
  }

  
  /**
   * Works out the maximum width that the popup list will need to be to
   * fit all its items. If the items are narrower than the combo box, the 
   * combo width reduced by the vertical scrollbar extent is used.
   */
  private int computeMaxItemWidth(){
    int maxWidth = 0;  
    
    ListCellRenderer renderer = comboBox.getRenderer();
    ComboBoxModel model = comboBox.getModel();
    
    int nItems = model.getSize();
    
    for(int i = 0; i < nItems; i++) {      
      Object item = model.getElementAt(i);      
      // Uses the UI's list box so the renderer measures items with the list's font and insets.
      Component c = renderer.getListCellRendererComponent(owner.getListBox(), item, i, false, false);      
      int width = c.getPreferredSize().width;
      
      if(width > maxWidth)
        maxWidth = width;
    }
 
    int comboWidth = comboBox.getWidth();
   
    // For narrow items, the combo width minus scrollbar and 6 pixels is used; computePopupSize
    // adds the bar and 4 back, so the result ends up 2 pixels narrower than the combo.
    if (maxWidth < comboWidth) {
      int scrollBarExtent = 0;

      JScrollBar verticalScrollbar = scroller.getVerticalScrollBar();
      
      if (verticalScrollbar != null) 
        scrollBarExtent = verticalScrollbar.getPreferredSize().width + 6;

      maxWidth = comboWidth - scrollBarExtent;
    }

    return maxWidth;
  }
}
