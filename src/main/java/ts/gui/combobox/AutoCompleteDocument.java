package ts.gui.combobox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import app.gui.TSGuiUtil;
import app.util.IOUtil;
import app.util.StringUtil;

/**
 * Document used in editable JComboBox instances to support auto completive features.
 */
public class AutoCompleteDocument extends PlainDocument {

  /**
   * The associated JComboBox instance.
   */
  JComboBox comboBox;
  
  /**
   * The associated data model.
   */
  ComboBoxModel model;
 
  /**
   * The forwarded JTextComponent instance.
   */
  JTextComponent editor;

  /**
   * Suppresses the insertion and removal of text while an item is selected.
   */
  boolean suppressing;
  

  
  /**
   * Constructor.
   * 
   * @param comboBox The associated JComboBox instance.
   */
  public AutoCompleteDocument(JComboBox comboBox) {
    this.comboBox = comboBox;
    model = comboBox.getModel();
    // The editor component must be a JTextComponent or this cast throws; install checks this
    // first.
    editor = (JTextComponent)comboBox.getEditor().getEditorComponent();
  }
  

  /**
   * Performs an installation of an {@linkplain AutoCompleteDocument} instance at the enclosed text field.
   * 
   * @param comboBox A JComboBox instance.
   * @return A AutoCompleteDocument instance or null
   */
  public static AutoCompleteDocument install(JComboBox comboBox) {
    AutoCompleteDocument document = null;
        
    // Returns null for null, non-editable or non-text-editor combo boxes; nothing is installed
    // then.
    if (comboBox == null)
      return document;
    
    if (! comboBox.isEditable())
      return document;
    
    ComboBoxEditor editor = comboBox.getEditor();
    
    if (editor == null)
      return document;
            
    Component component = editor.getEditorComponent();

    if (component instanceof JTextComponent) {
      JTextComponent textField = (JTextComponent)component;
      Document doc = textField.getDocument();
      
      // Reuses an already installed document, so repeated installs do not stack.
      if (doc instanceof AutoCompleteDocument)
        return (AutoCompleteDocument)doc;
      
      document = new AutoCompleteDocument(comboBox);
      textField.setDocument(document);
    }
    
    return document;
  }

  
  /**
   * Overriden method from PlainDocument class. 
   * 
   * @param offs The start position of the deletion.
   * @param len The length of the deletion.
   * @see javax.swing.text.PlainDocument#remove(int, int)
   */
  public void remove(int offs, int len) throws BadLocationException {
    // return immediately when selecting an item
    if (suppressing) 
      return;
    
    super.remove(offs, len);
  }
  

  /**
   * Overriden method from PlainDocument class. 
   * 
   * @param offset The start position of the insertion.
   * @param text A string representing the content to be inserted.
   * @param attributes The attributes for the inserted content.
   * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
   */
  public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
    // return immediately when selecting an item
    if (suppressing)  
      return;
    
    // insert the string into the document
    super.insertString(offset, text, attributes);

    int n = 0;
    
    // lookup and select a matching item
    Object item = lookupItem(getText(0, getLength()));
    // On a match, selecting the item sets the model while suppressing is true, so the editor
    // update does not re-enter insertString.
    boolean doSelect = (item != null) ? true : false;
    
    if (item != null) {
      applySelection(item);
    }
        
    // if no match, fall back to the selected item
    if (! doSelect) {
      // With no match, the typed text is replaced by the current selection and the caret is moved
      // back by the typed length, which drops the keystroke.
      item = comboBox.getSelectedItem();
      offset -= text.length();
      doSelect = true;
      setPopupShown(true);
    }
    
    // Text is always replaced by the item's full text; selecting from after the typed part
    // highlights the completed suffix.
    replaceText(StringUtil.toStringOrDefault(item, ""));
    
    if (doSelect)
      selectFrom(offset + text.length());
  }

  
  /**
   * Resets the textfield's content.
   * 
   * @param value A string to insert.
   * @throws BadLocationException Exceptional case.
   */
  private void replaceText(String value) throws BadLocationException {
    super.remove(0, getLength());
    super.insertString(0, value, null);
  }
  
    
  /**
   * Selects a text by using start position value as well as the existing length. 
   * 
   * @param start The start position.
   */
  public void selectFrom(int start) {
    // The range runs from start to the end of the text, so typing again overwrites the suggested
    // completion.
    editor.setSelectionStart(start);
    editor.setSelectionEnd(getLength());
  }


  /**
   * Applies a selection to the associated combo box. 
   * 
   * @param item an reference to a list representation.
   */
  private void applySelection(Object item) {
    // The suppressing flag blocks the editor's own insert and remove calls caused by the model
    // change.
    suppressing = true;
    model.setSelectedItem(item);
    setPopupShown(true);
    suppressing = false;    
  }

  
  /**
   * Shows or hides the popup of the {@linkplain JComboBox} instance if it is showing.
   * 
   * @param b A boolean value.
   */
  public void setPopupShown(boolean b) {
    // Changing popup visibility on a combo box that is not showing is skipped.
    if (comboBox.isShowing())
      comboBox.setPopupVisible(b);
    
  }
  
  
  /**
   * Tries to find an item with a given pattern value.
   * 
   * @param pattern A pattern which should be found inside of the list representation.
   * @return An item object if a match is found. Otherwise a null object will be returned.
   */
  public Object lookupItem(String pattern) {
    // Prefers the current selection if it still matches, so typing does not jump to an earlier
    // matching item.
    Object selectedValue = model.getSelectedItem();   
    String itemString = StringUtil.toString(selectedValue, true, null);
    
    // check if the selected item is still matching
    if (itemString != null) {
      if (matches(itemString, pattern))
        return selectedValue;
    } 

    int nItems = model.getSize();
    
    // search a new item matching
    for (int i = 0; i < nItems; i++) {
      Object item = model.getElementAt(i);
      itemString = StringUtil.toString(item, true, null);

      boolean found = itemString != null && matches(itemString, pattern);

      if (found)
        return item;
    }
    
    // no item starts with the pattern  
    System.out.println("lookupItem: No item matches pattern '" + pattern + "'");
    
    return null;
  }  
  
  
  /**
   * Checks whether a given input source matches an initial text.
   * 
   * @param input A given input value.
   * @param initial A initial value.
   * @return A boolean mask.
   */
  private boolean matches(String input, String initial) {
    return startsWithIgnoreCase(input, initial);    
  }
  
  
  /**
   * Checks whether an input value starts with an initial value, ignoring case.
   *  
   * @param input An input value.
   * @param initial The initial value.
   * @return A boolean mask.
   */
  private boolean startsWithIgnoreCase(String input, String initial) {
    // Case-insensitive prefix test; an empty pattern matches every item.
    return input.toUpperCase().startsWith(initial.toUpperCase());
  }
  

  /**
   * Checks whether an input contains an initial value.
   * 
   * @param input An input value.
   * @param initial The initial value.
   * @return A boolean mask.
   */
  private boolean containsIgnoreCase(String input, String initial) {
    return input.toUpperCase().contains(initial.toUpperCase());
  }
  
  
  /**
   * Checks whether the characters of the pattern occur in order in the input value. 
   * 
   * @param input The input value.
   * @param pattern The initial value.
   * @return A boolean mask.
   */
  private boolean matchesSubsequence(String input, String pattern) {
    boolean matches = false;
    String part = input;
    String partUpper = part.toUpperCase();
    String pat = pattern;
    String f = "";
    
    for (int i = 0; i < part.length(); i++)
      if (part.charAt(i) >= 'A' && part.charAt(i) <= 'Z')
        f += part.substring(i, i+1);

    int cost = 0;
    int n = 0;
    int offs = 0;
    int maxOffs = -1;
    int index;

    while (pat.length() != 0 && (index = partUpper.indexOf(pat.charAt(0))) != -1) {
      offs += index;
      cost += offs;

      if (index == 0) 
        n++;

      pat = pat.substring(1);
      partUpper = partUpper.substring(index + 1);
      part = part.substring(index + 1);        
    }     
    
    if (pat.length() == 0) {
      matches = true;
      f.equals(pat.toUpperCase());   
      int rank = 0;
    }
       
    return matches;
  }  
  
  
  /**
   * Compute the Levenshteinn distance which is defined as the minimum number of edits needed to transform one string into the other. 
   * The distance valye can be result in a ranking value.
   * 
   * @param s The initial value
   * @param t The initial value
   * @return The distance value.
   */
  public static int levenshteinDistance(String s, String t) {
    // Uses two rows of size s.length()+1, so memory grows with s only, e.g. "kitten" vs "sitting"
    // gives 3.
    int ls = s.length() + 1;
    int lt = t.length() + 1;
    int[] cost = new int[ls];
    int[] newCost = new int[ls];
    
    for (int i = 0; i < ls; i++)
      cost[i] = i;
    
    int cost_replace;
    int cost_insert;
    int cost_delete;
    int cost_min;
    
    for (int j = 1; j < lt; j++) { 
      newCost[0] = j; 
      
      for (int i = 1; i < ls; i++) {
        cost_replace = cost[i - 1];
        
        if (s.charAt(i - 1) != t.charAt(j - 1))
          cost_replace++;
        
        cost_insert = cost[i] + 1;
        cost_delete = newCost[i - 1] + 1;
        cost_min = Math.min(Math.min(cost_insert, cost_delete), cost_replace);
        newCost[i] = cost_min;
      }
      
      // Swapping reuses the arrays; after the last pass the final row is in cost.
      int[] swap = cost;
      
      cost = newCost;
      newCost = swap;
    }
    
    return cost[ls - 1];
  }

  
  /**
   * Internal launching method.
   */
  static void runDemo() {
    final String delimiterRaw = "\t";
    final String delimiterRep = ":";
    final String src = "data/BGHNR.txt";
    final String src1 = "data/Kunde1.txt";
    final String src2 = "C:\\TS\\DL\\DL_SERVER\\PIT_20100601\\server\\customattribs\\Geh%E4usefertigung_D\\Format.txt";
    Vector vlst = IOUtil.Instance().readLines(src2, null, null, 10);
    // A failed read gives zero lines and an empty combo box.
    int n = vlst != null ? vlst.size() : 0;
    Vector lst= new Vector();
    
    for (int i = 0; i < n; i++) {
      String line = StringUtil.toString((String)vlst.get(i), true, "");     
      
      if (line == null || line.length() < 1)
        continue;
      
      if (! line.contains(delimiterRaw)) {
        lst.add(line);
        continue;
      }
        
      String[] atokens =  line.split(delimiterRaw);
      int l = atokens != null ? atokens.length : 0;
      
      if (l< 2)
        continue;
      
      // Keeps only the first two tab-separated fields, joined by a colon; lines with fewer fields
      // are skipped.
      lst.add(atokens[0] + delimiterRep + atokens[1]);
    }
    
    final JComboBox combo = new JComboBox();
    combo.setModel(new DefaultComboBoxModel(lst));
    combo.setEditable(true);
    // Install needs an editable combo box, so setEditable must come first.
    AutoCompleteDocument.install(combo);
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(combo, BorderLayout.NORTH);

    final JPanel panel = new JPanel(new BorderLayout());
    final int width = 40;
    panel.setBorder(BorderFactory.createEmptyBorder(width, width, width, width));
    frame.getContentPane().add(panel, BorderLayout.CENTER);
    panel.add(new JLabel("autocompletion"), BorderLayout.NORTH);
    String source = AutoCompleteDocument.class.getName();
    panel.add(new JLabel(source), BorderLayout.CENTER);
    panel.add(new JLabel(src2), BorderLayout.SOUTH);

    TSGuiUtil.setFontForClass(frame, null, UIManager.getFont("TextField.font"), true);
    
    frame.pack();
    frame.setVisible(true);
  }
  
  
  /**
   * Method to be used to start the demonstration of the auto completing features.
   * 
   * @param args The program's arguments.
   */
  public static void main(String[] args) {
    System.out.println("ComboBox_Autocompletion.main()");
    // Swing components are created on the event dispatch thread.
    SwingUtilities.invokeLater(new AutoCompleteDemoLauncher());
  }
  


}
