/*
 * Identity resolver that returns the given id unchanged; neither the ini file name nor the stored
 * manager is consulted.
 */
package selrotia;

/** Returns the id itself
 */
class IdColumnHandler
  implements IdValueResolver
{
  final IdProperty_Mgr mgr;
  
  IdColumnHandler(IdProperty_Mgr mgr)
  {
    this.mgr = mgr;
  }
  
  public String resolve(String ini_file2, String id)
  {
    return id;
  }
} /* class */
