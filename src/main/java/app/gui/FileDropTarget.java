/*
 * A drop target that puts the absolute path of a dropped file into a text component. On a drop it
 * scans the offered flavors for a Java file list, accepts the drop as a copy, and writes the first
 * File in that list into the component, then stops.
 */
package app.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import javax.swing.text.JTextComponent;

final class FileDropTarget extends DropTarget {

  final JTextComponent component ;

  FileDropTarget(JTextComponent comp) {
    super() ;
    this.component = comp ;
  }


  @Override
  public synchronized void drop( DropTargetDropEvent dtde ){

    if ( dtde == null ) return ;

    Transferable transferable = dtde.getTransferable() ;
    if ( transferable == null ) return ;

    DataFlavor[] flavors = transferable.getTransferDataFlavors() ;
    int  len = (flavors != null)? flavors.length : 0 ;
    for ( int jZ = 0; jZ < len; jZ++ ) {
      DataFlavor dataflavor = flavors[jZ] ;
      if ( dataflavor != null && dataflavor.isFlavorJavaFileListType() ){
        // The drop is accepted before the list is read. If getTransferData fails, the error is
        // printed, list stays null and the scan moves on to the next flavor.
        dtde.acceptDrop(DnDConstants.ACTION_COPY) ;
        List   list = null;
        try { list = (List) transferable.getTransferData(dataflavor) ; }
        catch(Exception ex) {
          System.out.println("ERR_518003980731: " + ex) ;
        }
        int  lenX = (list != null)? list.size() : 0 ;
        for ( int jX = 0; jX < lenX; jX++ ) {
          Object elem = list.get(jX) ;
          // put the path of the first dropped file into the text component
          if ( elem instanceof File ) {
            String fileName = ((File) elem).getAbsolutePath() ;
            component.setText(fileName) ;
            // Returning here ignores the later files and flavors, so dropping a.txt and b.txt
            // shows only the path of a.txt.
            return ;
          }
        }
      }
    }
  }


}
