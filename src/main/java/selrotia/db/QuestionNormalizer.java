package selrotia.db;

import java.util.ArrayList;
import java.util.List;

public final class QuestionNormalizer
{
  /**
   * access to the singleton instance
   */
  public static QuestionNormalizer getInstance()
  {
    // Lazy creation without synchronization; two threads calling at once can each build an
    // instance.
    if (inst == null)
      inst = new QuestionNormalizer();

    return inst;
  }
  private static QuestionNormalizer inst; // singleton instance

  /**
  * disabled constructor
  */
  private QuestionNormalizer()
  {
    // DO_NOTHING_BESIDES
  }

  /**
   * queries database connection for normalized question strings
   * @return normalized question strings
   * @param db_connect database connection
   * @param questionStrs original question strings
   * @param killBoxValue switch to stop query
   */
  public ArrayList normalizeQuestions(SelroTia_DB_Connect db_connect, ArrayList questionStrs, boolean [] killBoxValue)
  {
    // A null connection or null list yields null rather than an empty list.
    if (db_connect == null || questionStrs == null)
      return null;

    ArrayList normalizedStrs = new ArrayList();

    try
    {
      int numQuestionStrs = questionStrs.size();
      for (int i = 0; i < numQuestionStrs; i++)
      {
        // Checked before every input string and again before every result row, so a stop request
        // returns the rows gathered so far.
        if (killBoxValue[0]) // stop job
          return normalizedStrs;

        Object o = questionStrs.get(i);
        String queryStr = (o != null) ? o.toString() : null;

        // Null or empty entries are skipped without adding anything to the result.
        if (queryStr == null || queryStr.length() <= 0)
          continue;

        // single quotes are doubled to keep the value inside the SQL string literal
        String query = "select * from fnTurtle_NormKZ_Frage('"+queryStr.replace("'", "''")+"')";

        List list = db_connect.executeQuery(query);
        // A null result from the query counts as zero rows.
        int listSize = (list != null) ? list.size() : 0;
        for (int j = 0; j < listSize; j++)
        {
          if (killBoxValue[0]) // stop job
            return normalizedStrs;

          Object row[] = (Object[]) list.get(j);
          if (row != null && row.length > 0)
          {
            Object firstRowObj = row[0];
            String normalizedStr = (firstRowObj != null) ? firstRowObj.toString() : null;
            if (normalizedStr != null && normalizedStr.length() > 0)
            {
              // Only the first column of each row is kept, and empty values are dropped, so the
              // output can be shorter or longer than the input.
              normalizedStrs.add(normalizedStr);
            }
          }
        }
      }
      return normalizedStrs;
    }
    catch (RuntimeException e)
    {
      // On a runtime failure the partial list is still returned.
      e.printStackTrace();
    }
    return normalizedStrs;
  }
}
