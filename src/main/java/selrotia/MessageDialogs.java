/*
 * Each method turns the given file names into a list with the inherited toList, puts a localized
 * heading at its front and shows the lines. The show methods pass the list to the inherited
 * showList. The two confirm methods also append a closing question and show the lines in a yes/no
 * warning dialog. They return the JOptionPane answer to the caller.
 */
package selrotia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import app.gui.GuiMessages;
import app.gui.OptionPaneDefaults;

/**
	message dialogs
*/
public final class MessageDialogs extends ts.gui.window.MessageDialogs
{
	/////////////////
	//// methods ////
	/////////////////


	public static void showLockedMessage(Component caller, String... fileName)
	{
		List list;
		String msgText;

		list = toList(fileName);
		msgText = SelroTiaMsg.Instance().Get("&Uebernehmen_gesperrt");
		list.add(0, msgText);
		showList(caller, list);
	}



 public static void showSaveError(Component caller, String... fileName)
	 {
		final List list = toList(fileName);
		list.add(0,SelroTiaMsg.Instance().Get("&Datei_konnte_nicht_gespeichert_werden"));
		showList(caller, list);
	 }


	public static void showOpenError(Component caller, String... fileName)
	{
		final List list = toList(fileName);
		list.add(0,SelroTiaMsg.Instance().Get("&error.Datei_kann_nicht_geoeffnet_werden"));
		showList(caller, list);
	}

	public static void showReadError(Component caller, int typeId, String...fname){
			final List list = toList(fname);
			// The localized name of the file type leads the message, so showReadError(c, t, "a",
			// "b") shows the type name, "a", "b" and then the closing text.
			final String msg2 = SelroTiaUtil.Instance().getLocalizedTypeName(typeId, null);
			list.add(0,msg2);
			list.add(SelroTiaMsg.Instance().Get("&konnte_nicht_geoeffnet_werden"));
			showList(caller, list);
	}




	// flag whether overwriting is OK and messagebox should continue running
	public static int confirmOverwrite(Component parent, String...fname)
	{
		List lst;
		String msg;
		Object[] message;

		lst = toList(fname);

		msg = SelroTiaMsg.Instance().Get("&saveas.Datei_existiert_bereits");
		lst.add(0, msg);
		msg = SelroTiaMsg.Instance().Get("&saveas.Ueberschreiben?");
		lst.add(msg);

		// JOptionPane shows each element of an Object array as its own line, so every file name
		// stands on a separate row.
		message = lst.toArray(new Object[lst.size()]);


		OptionPaneDefaults.restoreButtonTexts();

		int n = JOptionPane.showConfirmDialog(

				parent,
				message,
				GuiMessages.getInstance().Get("&Query"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null
				);
		// The return value is JOptionPane.YES_OPTION (0), NO_OPTION (1), or CLOSED_OPTION (-1)
		// when the window is closed without a choice.
		OptionPaneDefaults.restoreButtonTexts();
		return n;
	}



	// flag whether overwriting is OK and messagebox should continue running
	public static int confirmAction(Component parent, String msg, String...fname)
	{
		List lst;
		Object[] message;

		lst = toList(fname);

		// The caller's text becomes the heading. The parameter is then reused for the closing
		// question, which is the same one confirmOverwrite asks.
		lst.add(0, msg);
		msg = SelroTiaMsg.Instance().Get("&saveas.Ueberschreiben?");
		lst.add(msg);

		message = lst.toArray(new Object[lst.size()]);


		OptionPaneDefaults.restoreButtonTexts();

		int n = JOptionPane.showConfirmDialog(

				parent,
				message,
				GuiMessages.getInstance().Get("&Query"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE,
				null
				);
		OptionPaneDefaults.restoreButtonTexts();
		return n;
	}
}
