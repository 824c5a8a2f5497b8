/*
 * Holds a name with three sets of file paths, like ReferenceEntryPair plus a third set; each count
 * method returns 0 when its set is null.
 */
package selrotia.searchresources;

import java.util.Set;

class ReferenceEntryTriple
{
   String name;
   Set<String> files;
   Set<String> otherFiles;
   Set<String> thirdFiles;
   
   int filesCount()
   {
      return files != null ? files.size() : 0;
   }//filesCount
   
   int otherFilesCount()
   {
      return otherFiles != null ? otherFiles.size() : 0;
   }//otherFilesCount
   
   int thirdFilesCount()
   {
      return thirdFiles != null ? thirdFiles.size() : 0;
   }//thirdFilesCount
}//class ReferenceEntryTriple
