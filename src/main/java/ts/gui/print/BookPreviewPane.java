/*
 * Wraps a BookPagePanel in a resizable modal dialog made by JOptionPane.createDialog, replacing
 * its stock content with the page canvas and a Next/Previous/Print/Close button row, all handled
 * by the pane itself. Callers build it, call showDialog, which blocks until the dialog hides, and
 * then read isClosed to tell Close or the window's close box, which set closed, apart from Print,
 * which only hides the dialog.
 */
package ts.gui.print;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ts.gui.window.WindowUtil;

/**
 * 
 * a shell for a book preview
 * 
 */
public class BookPreviewPane extends JOptionPane implements ActionListener {
  
  private static final int DIALOG_OFFSET_Y = 250;
  private JButton nextButton;
  private JButton previousButton;
  private JButton printButton;
  private JButton closeButton;
  JDialog dialog;
  private BookPagePanel bookPanel;
  boolean closed=false;

  /**
   * @param pParent
   * @param pBook
   */
  public BookPreviewPane(Component pParent, Book pBook) 
  {
	  dialog = createDialog(pParent, "Print Preview");
	  // The option pane's own message and buttons are cleared so only the controls added in
	  // buildControls appear.
	  dialog.getContentPane().removeAll();
	  Rectangle r = WindowUtil.getScreenBounds(dialog);
	  // The dialog is 1000 pixels narrower and 500 shorter than the screen bounds, placed 500
	  // pixels from the left and DIALOG_OFFSET_Y from the top.
	  dialog.setSize(r.width-1000, r.height-500);
	  dialog.setResizable(true);
	  dialog.setLocation(500, DIALOG_OFFSET_Y);
	  // The close box is routed to PreviewWindowListener, which marks the pane closed before
	  // hiding it, instead of letting Swing act on its own.
	  dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
	  dialog.addWindowListener(new PreviewWindowListener(this));
	  buildControls(pBook);
	  dialog.setVisible(false);
  }
  
  public void buildControls(Book pBook) 
  {
    bookPanel = new BookPagePanel(this,pBook);
    dialog.getContentPane().add(bookPanel, BorderLayout.CENTER);	    
    JPanel panel = new JPanel();
    nextButton = new JButton("Next");
    panel.add(nextButton);
    nextButton.addActionListener(this);
    previousButton = new JButton("Previous");
    panel.add(previousButton);
    previousButton.addActionListener(this);
    printButton = new JButton("Print");
    panel.add(printButton);
    printButton.addActionListener(this);
    closeButton = new JButton("Close");
    panel.add(closeButton);
    closeButton.addActionListener(this);
    dialog.getContentPane().add(panel, BorderLayout.SOUTH);
  }

  public void showDialog() {
	  dialog.setVisible(true);
  }
  
  public boolean isClosed() {
	  return closed;
  }


  @Override
  public void actionPerformed(ActionEvent e)
  {
    Object obj = e.getSource();
    if (obj == nextButton)
      bookPanel.movePage(1);
    else if (obj == previousButton)
      bookPanel.movePage(-1);
    else if (obj == printButton)
    	dialog.setVisible(false);
    else if (obj == closeButton)
    {
    	// closed is set before hiding so the caller returning from showDialog sees Close as
    	// distinct from Print.
    	closed = true;
    	dialog.setVisible(false);
    }
  }

}
