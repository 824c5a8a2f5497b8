/*
 * Holds a name with two sets of file paths; each count method returns 0 for a null set instead of
 * throwing.
 */
package selrotia.searchresources;

import java.util.Set;

class ReferenceEntryPair
{
   String name;
   Set<String> files;
   Set<String> otherFiles;
   
   int filesCount()
   {
      return files != null ? files.size() : 0;
   }//filesCount
   
   int otherFilesCount()
   {
      return otherFiles != null ? otherFiles.size() : 0;
   }//otherFilesCount
}//class ReferenceEntryPair
