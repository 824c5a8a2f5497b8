/*
 * Pairs a referenced file's display name with its full path. Equality and hashing use only the
 * name, so a HashSet keeps one entry per name whatever the path.
 */
package selrotia.wwmatrix;

class MatrixEntry
{
  // ------Variables -----------
  String name;
  String path;

  ///////////////////////////////////////////////////////////////////////////////////
  // ----Methods -----------
  ///////////////////////////////////////////////////////////////////////////////////
  
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)  return true;
    if (obj instanceof MatrixEntry) 
    {
      MatrixEntry other = (MatrixEntry)obj;

      // With a null name, an entry equals only itself, and hashCode falls back to identity.
      if(name != null) return name.equals(other.name);
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    if(name != null) return name.hashCode();
    return super.hashCode();
  }
}
