/*
 * Scrollable panel that shows one image in a label anchored at the top-left, with a toolbar of
 * Cut, Copy, Paste and Clear above it. The toolbar actions and the Ctrl+X, Ctrl+C, Ctrl+V and
 * Delete bindings all reach actionPerformed with a command string. That method moves the image
 * through ImageClipboard and setImage. Every setImage call tells the observers with an
 * "IMAGE_IMPORTED" message, clears included.
 */
package ts.gui.imageviewerpane;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.gui.MnemonicUtil;
import app.util.ObservableNotifier;

public class ImageViewerPane extends JPanel implements ActionListener
{
	private JLabel imageLabel;
	private Image  image;
	/**
	 * Observers added through addObserver receive the message from setImage.
	 */
	private ObservableNotifier observable = new ObservableNotifier();
	
	public ImageViewerPane()
	{
		super(new BorderLayout());
		
		imageLabel = new JLabel();
        imageLabel.setText("");
        imageLabel.setIcon(null);
        imageLabel.setBorder(null);
        imageLabel.setHorizontalAlignment(JLabel.LEFT);
        imageLabel.setVerticalAlignment(JLabel.TOP);
		
        this.add(new JScrollPane(imageLabel), BorderLayout.CENTER);		
        
        // temporarily lift the flag while the keystrokes are bound, restore it afterwards
        boolean lastBool=false;
        // The entry is put back only when it existed before. It returns with the value "x", not
        // with its earlier value.
        boolean rsetobj = MnemonicUtil.suppressFlags.containsKey("REGISTERKEYSTROKEACTION");
        if ( rsetobj == true)
        {
        	lastBool=true;
        	MnemonicUtil.suppressFlags.remove("REGISTERKEYSTROKEACTION");
        }
        else 
        	lastBool=false;
        
        // Each binding passes this panel as the listener, and its command string matches a branch
        // in actionPerformed.
        MnemonicUtil.bindKeyStroke(this,"Ctrl", "X", "Cut", "FocusedWindow", this);
        MnemonicUtil.bindKeyStroke(this,"Ctrl", "C", "Copy", "FocusedWindow", this);
        MnemonicUtil.bindKeyStroke(this,"Ctrl", "V", "Paste", "FocusedWindow", this);
        MnemonicUtil.bindKeyStroke(this,null, "Delete", "Clear", "FocusedWindow", this);
  
        if ( lastBool == true)
        	MnemonicUtil.suppressFlags.put("REGISTERKEYSTROKEACTION", "x");

        // The toolbar must get this panel as its viewer, because its actions read that field to
        // forward events. layoutButtons installs the layout and creates the buttons.
        ImageViewerToolbar toolBar = new ImageViewerToolbar(this);
        toolBar.layoutButtons();
        this.add(toolBar, BorderLayout.NORTH);
	}

	public void addObserver(Observer o)
	{
		observable.addObserver(o);
	}

	/**
	 * A null image clears both the label icon and the field. Otherwise the call blocks until the
	 * MediaTracker has loaded the image. An image whose icon size is zero or negative sets the
	 * field to null, but the label keeps the icon it showed before. For example, a failed load
	 * reports width -1, so getImage() returns null.
	 */
	public void setImage(Image img)
	{
		if (img == null) {
			imageLabel.setIcon(null);
			this.image = null;
		}
		else {
			final MediaTracker mediaTracker = new MediaTracker(this);
	        mediaTracker.addImage(img, 0);
	        try
	        {
	            // An interruption is only printed, and the size check below still runs.
	            mediaTracker.waitForID(0);
	        }
	        catch (InterruptedException e1)
	        {
	        	e1.printStackTrace();
	        }

	        ImageIcon icon = new ImageIcon(img);
	        int width = icon.getIconWidth();
	        int height = icon.getIconHeight();
	        if (width > 0 && height > 0)
	        {
	        	imageLabel.setIcon(icon);
	        	this.image = img;
	        }
	        else {
	        	this.image = null;
	        }
 		}
		
		// The message is sent in every case, also for a clear or a rejected image.
		Map map = ObservableNotifier.createMessage(this, "IMAGE_IMPORTED");
		observable.notifyWithMap(map);
	}

	public Image getImage()
	{
		return image;
	}
	
	// --------------------------------------------------------------
	// implementation ActionListener
	// --------------------------------------------------------------
	
	public void actionPerformed(ActionEvent e)
	{
		// Unknown commands are ignored.
		if (e == null)
			return;

		String ac = e.getActionCommand();
		System.out.println("ImageViewerPane.actionPerformed() ac="+ac);
		if ("Cut".equals(ac)) {
			// The clipboard is filled before setImage(null), which drops the field.
			ImageClipboard.setClipboardImage(this.image);
		    setImage(null);
		}
		else if ("Copy".equals(ac)) {
			ImageClipboard.setClipboardImage(this.image);
		}
		else if ("Paste".equals(ac)) {
			Image img = ImageClipboard.getClipboardImage();
			// A clipboard with no image leaves the current picture in place.
			if (img != null)
				setImage(img);
		}
		else if ("Clear".equals(ac)) {
			setImage(null);
		}
	}	
}
