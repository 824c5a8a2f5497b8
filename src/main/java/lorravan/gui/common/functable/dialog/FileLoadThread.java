/*
 * Reads the file chosen in the owner's fd chooser into the owner's textArea on a separate thread,
 * replacing the text area's content; if reading fails, it only prints the stack trace.
 */
package lorravan.gui.common.functable.dialog;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class FileLoadThread extends Thread
{
	final MemoEditor owner;
	FileLoadThread(MemoEditor owner)
	{
		super();
		this.owner = owner;
	}
	public void run()
	{
		File f = owner.fd.getSelectedFile();
		
		try
		{
			FileReader fr = new FileReader( f );
			owner.textArea.read( fr , null);
			fr.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
	}
}
