/*
 * Static helpers that move java.awt.Image values between the system clipboard and the image
 * viewer. setClipboardImage replaces the clipboard contents with an ImageTransferable.
 * getClipboardImage returns an image only when the contents offer DataFlavor.imageFlavor, and null
 * otherwise. loadImage returns whatever Toolkit.getImage gives back; its pixels may still be
 * loading.
 */
package ts.gui.imageviewerpane;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public class ImageClipboard
{

    public static void setClipboardImage(java.awt.Image image)
    {
        ImageTransferable imageTransferable = 
          new ImageTransferable(image);
        // A null owner means no callback runs when another program later replaces the contents.
        Toolkit.getDefaultToolkit().getSystemClipboard()
            .setContents(imageTransferable, null);
    }

    public static java.awt.Image getClipboardImage()
    {
        java.awt.Image img = null;
        Transferable content = Toolkit.getDefaultToolkit()
            .getSystemClipboard().getContents(null);
        // An empty clipboard gives null without any flavor check.
        if (content==null) return null;

        try
        {
            // Text or any non-image content leaves img null. A failure while reading the data is
            // printed and also yields null.
            if (content
                  .isDataFlavorSupported(DataFlavor.imageFlavor))
               img = (java.awt.Image)content
                  .getTransferData(DataFlavor.imageFlavor);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return img;
    }
    
    public static Image loadImage(String imagePath)
    {
        Image img = Toolkit.getDefaultToolkit().getImage(imagePath);
        System.out.println("Done loading");
        return img;
    }
    
}
