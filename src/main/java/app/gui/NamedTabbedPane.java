/*
 * Adds title lookups to a tabbed pane through three maps: title to component, title to tab index
 * and index to title. Only putComponent and registerTitle fill the maps; adding tabs does not.
 * Lookups such as componentForIndex or selectedTitle therefore return null or -1 until the caller
 * registers each title. removeTitle drops a tab and its map entries together, while removeAllTabs
 * leaves the maps as they are.
 */
package app.gui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import app.util.StringUtil;

public class NamedTabbedPane extends JTabbedPane {

 private Map<String, JComponent> componentsByTitle;
 private Map<String, Integer> indexesByTitle;
 private Map<Integer, String> titlesByIndex;

 public NamedTabbedPane() {

  componentsByTitle = new HashMap<String, JComponent>();
  indexesByTitle = new HashMap<String, Integer>();
  titlesByIndex = new HashMap<Integer, String>();
 }

 public NamedTabbedPane(int tabPlacement) {

  super(tabPlacement);

  componentsByTitle = new HashMap<String, JComponent>();
  indexesByTitle = new HashMap<String, Integer>();
  titlesByIndex = new HashMap<Integer, String>();

 }

 public NamedTabbedPane(int tabPlacement, int tabLayoutPolicy) {

  super(tabPlacement, tabLayoutPolicy);

  componentsByTitle = new HashMap<String, JComponent>();
  indexesByTitle = new HashMap<String, Integer>();
  titlesByIndex = new HashMap<Integer, String>();

 }

 public JComponent putComponent(String title, JComponent component) {
  final JComponent oldComp = componentsByTitle.get(title);

  componentsByTitle.put(title, component);
  // 탭은 추가하지 않고 새로 등록한 컴포넌트를 돌려준다
  return component;
 }

 public JComponent componentByTitle(String title) {
  return componentsByTitle.get(title);
 }

 public JComponent componentForIndex(int index) {
  // Null when no title is registered for the index, or when that title has no component.
  return componentByTitle(titleForIndex(index));
 }

 public JComponent selectedComponent() {
  return componentByTitle(titleForIndex(this.getSelectedIndex()));
 }

 public void registerTitle(String title, int index) {
  titlesByIndex.put(index, title);
  indexesByTitle.put(title, index);
 }

 public int indexOfTitle(String title) {
  final Integer i = indexesByTitle.get(title);
  return i == null ? -1 : (int) i;
 }

 public String titleForIndex(int index) {
  return titlesByIndex.get(index);
 }

 public String selectedTitle() {
  final int i = getSelectedIndex();
  // With no tab selected the index is -1, which normally has no registered title, so this gives
  // null.
  return titlesByIndex.get(i);
 }

 public void setAllEnabled(boolean b) {
  for (int i = 0; i < getTabCount(); i++) {
   setEnabledAt(i, b);
  }
 }

 public void setAllIcons(Icon icon) {
  for (int i = 0; i < getTabCount(); i++) {
   setIconAt(i, icon);
  }
 }

 public static void setMnemonics(JTabbedPane tp) {
  // VK_NUM_1 on up ...
  for (int i = 0; tp != null && i < tp.getTabCount(); i++) {
   final String title = tp.getTitleAt(i);

   // Tab i gets the mnemonic for digit i + 1, so the first tab answers to 1 and the second to 2.
   final int keycode = MnemonicUtil.keyCodeForDigit(i + 1);

   tp.setMnemonicAt(i, keycode);
  }
 }

 public void selectIndex(int index) {
  // Out-of-range indexes are ignored instead of reaching JTabbedPane, which would throw.
  if (index < 0) {
   return;
  }
  if (index >= getTabCount()) {
   return;
  }

  super.setSelectedIndex(index);
 }

 public void removeAllTabs() {
  // Removing from the last tab down keeps each remaining index valid while the loop runs.
  for (int i = getTabCount() - 1; i > -1; i--) {
   removeTabAt(i);
  }
 }

 public void removeTitle(String title) {
  if (title == null) {
   return;
  }
  final int tabindex = indexOfTitle(title);
  if (tabindex < 0) {
   return;
  }

  removeTabAt(tabindex);
  componentsByTitle.remove(title);
  indexesByTitle.remove(title);
  titlesByIndex.remove(tabindex);
 }

 public void padTitles(int extraLength) {

  int MAX_TITLE_LEN = 0;
  // Pad items with spaces to get them to close to approx. size:
  final int count = getTabCount();
  for (int i = 0; i < count; i++) {
   final int t = getTitleAt(i).length();
   if (t > MAX_TITLE_LEN) {
    MAX_TITLE_LEN = t;
   }
  }
  // Example: a longest title of 6 characters with extraLength 4 gives width 10, and every title is
  // centered in 10 characters with spaces.
  MAX_TITLE_LEN += extraLength;
  for (int i = 0; i < count; i++) {
   setTitleAt(i, StringUtil.center(getTitleAt(i), MAX_TITLE_LEN, ' '));
  }
 }
}
