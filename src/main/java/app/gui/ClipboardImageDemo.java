/*
 * Opens a window showing one fixed PNG file from disk in a scroll pane, with a DragTarget attached
 * to that pane. If the read throws IOException, the stack trace is printed and no window is shown.
 */
package app.gui;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

final class ClipboardImageDemo implements Runnable {

  @Override
  public void run() {

    try {
      JFrame frame = new JFrame( DragTarget.class.getName() );
      frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE ) ;
      File imageFile = new File( "D:/Clipboard01.png" ) ;
      JLabel imageLabel = new JLabel( new ImageIcon(ImageIO.read(imageFile)) ) ;
      JScrollPane scrollPane = new JScrollPane( imageLabel ) ;
      new DragTarget( scrollPane ) ;
      frame.setContentPane( scrollPane ) ;
      frame.pack() ;
      // pack runs first to lay out the frame, then setSize replaces the packed size with 500 by
      // 400.
      frame.setSize(500,400);
      frame.setVisible(true);
    }
    catch( IOException ioe ) { ioe.printStackTrace() ;
    }
  }


}
