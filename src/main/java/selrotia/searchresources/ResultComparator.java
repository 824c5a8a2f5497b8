package selrotia.searchresources;

import java.util.Comparator;

import app.util.File_Util;

/**
 * Comparator for sorting search results.
 * It compares search items based on selection state, level, and category.
 */
final class ResultComparator implements Comparator<Object> {

  /**
   * Constructs a new comparator.
   * No settings are needed for this class.
   */
  public ResultComparator() {
  }

  /**
   * Compares two search items for sorting.
   * Selected items come first. Items of the same level are sorted
   * by category, all others by level in descending order.
   * 
   * @param obj1 First search item
   * @param obj2 Second search item
   * @return Negative value if obj1 comes before obj2,
   *         zero if they are equal, and positive value if obj1 comes after obj2
   */
  @Override
  public int compare(Object obj1, Object obj2) {
    final SearchItem sch_Ele1 = (SearchItem)obj1;
    final SearchItem sch_Ele2 = (SearchItem)obj2;
    int comRes = 0;

    // Sort selected items to top
    boolean selectedEle1 = sch_Ele1.isSelected();
    boolean selectedEle2 = sch_Ele2.isSelected();
    // Selection decides first, whatever the level.
    if (selectedEle1 && !selectedEle2) {
      // If item 1 is selected but not item 2, item 1 comes first
      comRes = -1;
    }
    else if (selectedEle2 && !selectedEle1) {
      // If item 2 is selected but not item 1, item 2 comes first
      comRes = 1;
    }
    // If selection state is the same, compare the levels
    else if (sch_Ele1.getLevel() == sch_Ele2.getLevel()) {
      // If levels are the same, sort by category
      if (sch_Ele1.getCategory() == sch_Ele2.getCategory()) {
        // Same category
        comRes = 0;
      }
      else if (sch_Ele1.getCategory() < sch_Ele2.getCategory()) {
        // Lower category sorts first when both the selection state and the level are equal.
        comRes = -1;
      }
      else {
        comRes = 1;
      } //if
    } //if
    // Same level: shorter file names first
    else if (sch_Ele1.getLevel() == sch_Ele2.getLevel()) {
      // This branch has the same condition as the one before it, so it is never reached.
      String filePath1 = sch_Ele1.getFilePath();
      String filePath2 = sch_Ele2.getFilePath();
      String fileName1 = File_Util.Instance().getBaseName2(filePath1);
      String fileName2 = File_Util.Instance().getBaseName2(filePath2);
      if (fileName1.length() < fileName2.length()) {
        comRes = -1;
      }
      else if (fileName1.length() > fileName2.length()) {
        comRes = 1;
      } //if
    } //if

    // If all else fails, sort by level
    if (comRes == 0) {
      // Reached only when the selection differs or the levels differ; the higher level sorts
      // first.
      if (sch_Ele1.getLevel() == sch_Ele2.getLevel()) {
        // If levels are the same, return equality
        comRes = 0;
      }
      // If level 1 is greater than level 2, 1 comes first (descending order)
      else if (sch_Ele1.getLevel() > sch_Ele2.getLevel()) {
        comRes = -1;
      }
      else {
        comRes = 1;
      } //if
    } //if
    return comRes;
  } //compare

} // class ResultComparator
