package selrotia;

/** Resolves a display value for an id of an ini file
 */
interface IdValueResolver
{
  /**
   * Gives the display value of id within the named ini file, or null when there is none.
   */
  String resolve(String ini_file2, String id);
}
