package selrotia.namesort;

import java.util.Comparator;

import app.util.NumberUtil;
import app.util.StringUtil;

/** Compares token arrays as produced by NameSort.tokenize(); numeric tokens are compared by
 * value, other tokens by the element comparator. */
class NaturalComparator implements Comparator {

  private boolean ascending;
  private Comparator elementComparator;

  /**
   * The second flag picks natural or case-sensitive element comparison for the non-numeric tokens.
   */
  NaturalComparator(boolean aAscending, boolean cs_NumberSort) {
    ascending = aAscending;
    this.elementComparator = cs_NumberSort ? StringUtil.COMP_NATURAL : StringUtil.COMP_CASE2SENSITIVE;
  }

  @Override
  public int compare(Object l, Object r) {

    Object[][] nNumArr = (Object[][]) l;
    Object[][] mNumArr = (Object[][]) r;

    if (nNumArr == null && mNumArr == null)
      return 0;
    if (nNumArr != null && mNumArr == null)
      return -1;
    if (nNumArr == null && mNumArr != null)
      return 1;
    
    int nNumSetSize = nNumArr.length;
    int mNumSetSize = mNumArr.length;
    int minSetSize = Math.min(nNumSetSize, mNumSetSize);
    int[] finalInts = new int[minSetSize];

    boolean nNumIsNumber, mNumIsNumber;
    Object nNum;
    Object mNum;
    for(int i = 0; i < minSetSize; i++){

      Object[] nParts = nNumArr[i];
      Object[] mParts = mNumArr[i];

      nNumIsNumber = ((Boolean) nParts[0]).booleanValue();
      mNumIsNumber = ((Boolean) mParts[0]).booleanValue();

      //compare numeric tokens as numbers
      if (nNumIsNumber && mNumIsNumber){
        // Digit runs are compared as Long values so "9" sorts before "10"; an unparsable run sorts
        // after a parsed one.
        Long nInt = NumberUtil.parseLongObject(nParts[1], (Long) null);
        Long mInt = NumberUtil.parseLongObject(mParts[1], (Long) null);
        if (nInt == null && mInt == null)
          finalInts[i] = 0;
        else if (nInt != null && mInt == null)
          finalInts[i] = -1;
        else if (nInt == null && mInt != null)
          finalInts[i] = 1;
        else
          finalInts[i] = (nInt).compareTo(mInt);
      } else {
        nNum = nParts[1];
        mNum = mParts[1];

        int atomicResult = elementComparator.compare(nNum, mNum);
        // Clamped to -1, 0 or 1 so the descending flip below is just a sign change.
        finalInts[i] = atomicResult > 0 ? 1 : atomicResult < 0 ? -1 : 0;
      }
    }

    //the first differing token decides
    for(int i = 0; i < finalInts.length; i++){
      if (finalInts[i] != 0){
        return ascending ? finalInts[i] : finalInts[i] * -1;
      }
    }
    // When all shared tokens are equal, the shorter token array sorts first (reversed when
    // descending), and identical names compare as 0.
    int lengthResult = Integer.compare(nNumSetSize, mNumSetSize);
    return ascending ? lengthResult : lengthResult * -1;
  }

}
