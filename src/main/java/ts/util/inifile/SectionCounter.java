package ts.util.inifile;

/**
 * Counts the repetitions of one section name while an ini file is parsed.
 */
public class SectionCounter {

  /** Number of repetitions seen so far */
  public int count;
}
