/*
 * A fixed 125 by 100 preview area that its file chooser updates through property-change events.
 * Each new selection is read as an image and shrunk to fit, and a file that cannot be read as an
 * image clears the icon.
 */
package ts.gui.filechooser;

import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import app.util.ImageUtil;

class PreviewLabel extends JLabel implements PropertyChangeListener
{

	private static final int PREVIEW_WIDTH = 125;
	private static final int PREVIEW_HEIGHT = 100;

	public PreviewLabel(JFileChooser jfileChooser)
	{
		super();
		setVerticalAlignment(JLabel.CENTER);
		setHorizontalAlignment(JLabel.CENTER);
		jfileChooser.addPropertyChangeListener(this);
		setPreferredSize(new Dimension(PREVIEW_WIDTH, PREVIEW_HEIGHT));
	} // PreviewLabel

	/**
	 * Shows a scaled-down preview of the newly selected file.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent)
	{
		if (propertyChangeEvent == null)
			return;
		// Only selection changes matter; a null new selection leaves the previous preview in
		// place.
		if (propertyChangeEvent.getPropertyName().equals("SelectedFileChangedProperty"))
		{
			File selectedFile = (File) propertyChangeEvent.getNewValue();
			if (selectedFile != null)
			{
				int mediaTracker_IduringLoad = 1;
				ImageIcon selectedFileImageIcon = ImageUtil.readImageIconFromFile(selectedFile.getPath(), mediaTracker_IduringLoad);

				// Images no wider than 125 pixels are shown at their own size, and a null icon
				// passes straight to setIcon and clears the preview.
				boolean createPreview = true;
				if (selectedFileImageIcon == null)
					createPreview = false;
				else if (selectedFileImageIcon.getIconWidth() <= PREVIEW_WIDTH)
					createPreview = false;

				Image image = null;
				if (createPreview)
				{
					image = selectedFileImageIcon.getImage();
					if (image == null)
						createPreview = false;
				}
				Image previewImage = null;
				if (createPreview)
				{
					// The width is scaled to 125, with -1 keeping the aspect ratio, and the height
					// is then capped at 100. Example: a 500 by 800 image becomes 125 by 200, and
					// because 200 exceeds 100 it is rescaled to about 62 by 100.
					previewImage = (image != null ? image.getScaledInstance(PREVIEW_WIDTH, -1, Image.SCALE_DEFAULT) : null);
					if (previewImage == null)
						createPreview = false;
				}
				if (createPreview)
				{
					selectedFileImageIcon = new ImageIcon(previewImage);
					if (selectedFileImageIcon.getIconHeight() > PREVIEW_HEIGHT)
					{
						previewImage = selectedFileImageIcon.getImage().getScaledInstance(-1, PREVIEW_HEIGHT, Image.SCALE_DEFAULT);
						selectedFileImageIcon = new ImageIcon(previewImage);
					}
				}
				setIcon(selectedFileImageIcon);
			}
		}
	} // propertyChange

} // class PreviewLabel
