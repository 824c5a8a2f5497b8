package ts.gui.graphic;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Encodes an image as PNG bytes, with or without its alpha channel and with a deflate level from
 * 0 (none) to 9 (best). The line filter is chosen by the image writer.
 */
public class PngEncoder {
	private final BufferedImage image;
	private final boolean encodeAlpha;
	private final int compressionLevel;

	public PngEncoder(BufferedImage image, boolean encodeAlpha, int filter, int compressionLevel) {
		this.image = image;
		this.encodeAlpha = encodeAlpha;
		// Clamped to 0..9, e.g. 12 becomes 9 and -3 becomes 0.
		this.compressionLevel = Math.max(0, Math.min(9, compressionLevel));
	}

	/**
	 * @return the PNG file as bytes, or null when there is no image or it cannot be written
	 */
	public byte[] encode() {
		if (image == null)
			return null;
		BufferedImage img = image;
		// Without alpha, the image is drawn over white into an RGB copy, so transparent pixels
		// come out white.
		if (!encodeAlpha && image.getColorModel().hasAlpha()) {
			img = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.drawImage(image, 0, 0, java.awt.Color.WHITE, null);
			g.dispose();
		}
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("png");
		// No PNG writer is available: null, as for a missing image.
		if (!writers.hasNext())
			return null;
		ImageWriter writer = writers.next();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
			writer.setOutput(out);
			ImageWriteParam param = writer.getDefaultWriteParam();
			if (param.canWriteCompressed()) {
				// Explicit mode is needed before a quality can be set. Level 9 gives quality 0,
				// level 0 gives 1, level 3 about 0.67.
				param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				// quality 1 means no compression, 0 the strongest
				param.setCompressionQuality(1f - compressionLevel / 9f);
			}
			writer.write(null, new IIOImage(img, null, null), param);
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		finally {
			// Disposed on every path, also after a failed write.
			writer.dispose();
		}
		// Reached only after the stream is closed, so all written bytes are in the buffer.
		return bytes.toByteArray();
	}
}
