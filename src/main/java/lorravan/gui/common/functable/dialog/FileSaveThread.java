/*
 * Writes the text of the owner's textArea to the file chosen in the owner's fd chooser on a
 * separate thread, creating or overwriting that file; if writing fails, it only prints the stack
 * trace.
 */
package lorravan.gui.common.functable.dialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class FileSaveThread extends Thread
{
	final MemoEditor owner;
	FileSaveThread(MemoEditor owner)
	{
		super();
		this.owner = owner;
	}

	public void run()
	{
		File f = owner.fd.getSelectedFile();
		
		try
		{
			FileWriter fw = new FileWriter( f );
			owner.textArea.write(fw);
			fw.close();
		}
		catch (IOException e1)
		{
			
			e1.printStackTrace();
		}

		
	}
}
