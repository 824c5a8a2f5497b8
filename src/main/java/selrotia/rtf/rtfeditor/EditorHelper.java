/*
 * Static helpers for a text editor. One gathers the editor kit's actions plus three added actions
 * into one array. The other builds a font-family combo box whose listener applies the chosen
 * family to the styled text.
 */
package selrotia.rtf.rtfeditor;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.ListCellRenderer;
import javax.swing.text.EditorKit;

final class EditorHelper
{
  /**
   * Returns null when the pane or its kit is missing. Kit actions are keyed by lower-cased name
   * with '-' turned into '_'. They therefore come out in that key order, and a later action with
   * the same key replaces an earlier one. The superscript, subscript and save actions are then
   * appended after them in that order, outside the sorting.
   */
  public static Action[] getEditorActions(JEditorPane editorPane)
	{
    if (editorPane == null || editorPane.getEditorKit() == null)
			return null;
		EditorKit kit = editorPane.getEditorKit();
    Action[] actions = kit.getActions();
    int actCnt =  actions != null ? actions.length : 0;
    TreeMap<String, Action> actionMap = new TreeMap<String, Action>();
		for (int i=0;i<actCnt;i++)
      {
        Action action = actions[i];
        String name = action.getValue("Name").toString();
        name = name.toLowerCase().replace('-', '_');
        actionMap.put(name, action);
      }
    ArrayList<Action> actions2 = new ArrayList<Action>();
    for (Map.Entry<String, Action> entry : actionMap.entrySet())
			{
        Action action = entry.getValue();
				actions2.add(action);
			}
    ToggleSuperscriptAction superscriptAction = new ToggleSuperscriptAction("*font-superscript");
    ToggleSubscriptAction subscriptAction = new ToggleSubscriptAction("*font-subscript");
    actions2.add(superscriptAction);
    actions2.add(subscriptAction);
    actions2.add(new SaveDocumentAction("*save", editorPane, kit));
    
    for (Action action : actions2)
      {
        String name = action.getValue("Name").toString();
        name = name.toLowerCase().replace('-', '_');
        System.out.println("---name=" + name);// DEBUG
      }
		actions = new Action[actions2.size()];
		actions = actions2.toArray(actions);
		return actions;
	}

  /**
   * Keeps one font per family, the first that getAllFonts reports, re-derived at 12 points. The
   * first family equal to "dialog" in any case becomes the selected item and the box font; if
   * there is none, both stay null.
   */
  public static JComboBox createFontComboBox()
  {
    JComboBox fontBox = null;
    Font genericBoxFont = null;
  
    Font boxFonts[] = null;
    GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
    boxFonts = gEnv.getAllFonts();
    ArrayList<Font> fontList = new ArrayList<Font>(50);
    ArrayList<String> familyList = new ArrayList<String>(50);
    int fontCnt =  boxFonts != null ? boxFonts.length : 0;
    for (int i=0;i<fontCnt;i++)
      {
        Font font = boxFonts[i];
        String fName = font.getFamily();
        // contains scans the whole list, so each font is checked against every family already
        // kept.
        if (familyList.contains(fName))
          continue; //<==== nothing to do
        familyList.add(fName);
        font = font.deriveFont(12f);

        fontList.add(font);

        System.out.println("---family=" + fName);// DEBUG

        if (genericBoxFont == null && fName.equalsIgnoreCase("dialog"))
          genericBoxFont = font;
      }

    boxFonts = new Font[fontList.size()];
    fontList.toArray(boxFonts);

    fontBox = new JComboBox(boxFonts);
    
    fontBox.setSelectedItem(genericBoxFont);
    fontBox.setFont(genericBoxFont);

    ListCellRenderer renderer = new FontListCellRenderer();
    fontBox.setRenderer(renderer);
    
    // The listener gets the box itself so that it can read the selected font on each event.
    fontBox.addActionListener(new FontFamilyListener(fontBox));
    
    return fontBox;
  }

}
