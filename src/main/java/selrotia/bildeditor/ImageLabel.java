package selrotia.bildeditor;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import app.gui.IconCache;
import app.gui.ImageMgr;
import app.util.ImageUtil;

public class ImageLabel extends JLabel {
	private ImageIcon image;

	/** 'true', wenn die Icons bereits geladen wurden */
	private static boolean defaultsLoaded;
	/** Warn-Icon als ImageIcon (z.B. für getWidth/Height() */
	private static ImageIcon warnIcon;
	/** Icon zum Anzeigen */
	private static Icon warnSourceIcon;

	public ImageLabel() {
		super();
		this.setBorder(null);
		this.setHorizontalAlignment(SwingConstants.LEFT);
		this.setVerticalAlignment(SwingConstants.TOP);
	}

	/**
	 * Loads once per class; a failed load is not retried because the flag is already set.
	 */
	private ImageIcon loadWarnIcon() {
		if (!defaultsLoaded) {
			defaultsLoaded = true;

			// Icon-Cache ausnutzen.
			IconCache.getInstance().getIcon2("OptionPane.warningIcon");
			// Versuchen, das Fragezeichen-Icon zu erhalten.
			Icon cacheIcon = IconCache.getInstance().getIcon2("OptionPane.questionIcon");
			if (cacheIcon == null) {
				// Warn-Icon aus den Ressourcen holen
				cacheIcon = ImageMgr.Instance().getImageIcon("/selrotia/turtle/images/Warn.gif");
			}

			warnIcon = ImageUtil.iconToImageIcon(cacheIcon, null);
			if (warnIcon != null) {
				warnSourceIcon = cacheIcon;
			}
		}
		return (warnIcon);
	}

	/** liefert das zur Zeit aktuelle Image */
	public ImageIcon getImage() {
		// The warning placeholder is hidden from callers, so null means no valid image.
		return ((image != warnIcon) ? image : null);
	}

	/** Setzt das fest eingestellte Bild als Icon um.
	 * Es wird auf eine positive Image-Groesse geachtet */
	public void setImage(ImageIcon image) {
		if (image != null && image.getIconWidth() > 0 && image.getIconHeight() > 0) {
			// Vernuenftiges Bild
			this.image = image;
			this.setPreferredSize(new Dimension(this.image.getIconWidth(), this.image.getIconHeight()));
			this.setIcon(this.image);
		} else {
			// If no warning icon can be loaded, the label keeps its previous icon and gets a 1x1
			// preferred size.
			int width = 1;
			int height = 1;
			// Versuchen, das Fragezeichen-Icon zu erhalten
			ImageIcon icon = loadWarnIcon();
			if (icon != null) {
				width = icon.getIconWidth();
				height = icon.getIconHeight();
				// Image im Label anzeigen
				this.setIcon(warnSourceIcon);
				this.image = icon;
			}
			this.setPreferredSize(new Dimension(width, height));
		}
	}
}
