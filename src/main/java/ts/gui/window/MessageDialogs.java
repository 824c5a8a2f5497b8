/*
 * Shows standard JOptionPane message, confirm and log dialogs, taking default titles from
 * GuiMessages by key. Messages are passed as String arrays, which JOptionPane shows one element
 * per line. Null or empty content is replaced by defaultMessage. The heading helpers turn their
 * arguments into a list with toList, insert a localized heading at index 0, and convert back with
 * toArray. Each JOptionPane call is wrapped by OptionPaneDefaults.restoreButtonTexts() before and
 * after. showLogMessage shows a single static MessagePanel that is kept between calls.
 */
package ts.gui.window;

import java.awt.Component;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.OptionPaneDefaults;
import app.util.StringUtil;

public class MessageDialogs {
	
	
	
	
	/*
	 * Shows messages to the user by modal dialogs.
	 */	
	public final static String[] defaultMessage = new String[] {"?no_message?"};	
	

	
	
	
	/*
	 * converter for messages from (String[]) into a (List<String>)
	 */
	public static List<String> toList(String... msgarr) {
		// A null array gives an empty list and null entries become "", so toList("a", null) yields
		// ["a", ""]. The result is a new ArrayList, so callers can insert a heading at index 0.
		ArrayList<String> result = new ArrayList<String>();
		int count = (msgarr != null) ? msgarr.length : 0;
		for (int i=0; i<count; i++) {
			String msg = msgarr[i];
			if (msg==null) { msg = ""; }
			result.add(msg);
		}
		return result;
	}
	
	
	/*
	 * converter for messages from (List<String>) into (String[])
	 */
	public static String[] toArray(List msgList) {
		// A null list gives an empty array, and elements are converted with toString. Unlike
		// toList, null elements stay null, so [heading, null] yields a two-element array ending in
		// null.
		int count = (msgList != null) ? msgList.size() : 0;
		String[] result = new String[count];
		for (int i=0; i<count; i++) {
			Object msgObj = msgList.get(i);
			result[i] = msgObj!=null ? msgObj.toString() : null;
		}
		return result;
	}
	
	
	
	
	
	/*
	 * get a success icon
	 */
	public static Icon getSuccessIcon() {
		// Loaded through ImageMgr on every call, unlike the copy DialogUtil caches.
		return ImageMgr.Instance().getImageIcon("/ts/gui/images/succ32d.png");
	}


	public static void showInvalidDirectory(Component parentOfDialog, String... messages) {
		// The localized heading goes in front of the caller's lines. For example, ("dir") becomes
		// [heading, "dir"], and with no arguments only the heading is shown.
		List msgList = toList(messages);
		msgList.add(0, GuiMessages.getInstance().Get("&Invalid_Directory"));
		showList(parentOfDialog, msgList);
	}
	
	
	
	public static void showInvalidInput(Component parentOfDialog, String... messages) {
		List msgList = toList(messages);
		msgList.add(0, GuiMessages.getInstance().Get("&Ungueltige_Eingabe"));
		showList(parentOfDialog, msgList);
	}
	
	/*
	 * As above, under the given title.
	 */
	public static void showInvalidInput(Component parentOfDialog, String title, String[] messages) {
		// Goes to showTitledMessage so the given title replaces the default error title; the
		// heading is still inserted first.
		List msgList = toList(messages);
		msgList.add(0, GuiMessages.getInstance().Get("&Ungueltige_Eingabe"));
		showTitledMessage(parentOfDialog, title, toArray(msgList));
	}
	
	
	
	public static void showViewError(Component parent) {
		List msgList = new ArrayList();
		msgList.add(GuiMessages.getInstance().Get("&Ansicht_kann_nicht_geoeffnet_werden"));
		showList(parent, msgList);
	}
	
	
	
	public static void showInvalidPath(Component parentOfDialog, String... messages) {
		List msgList = toList(messages);
		// The colon makes the heading read as a lead-in to the path lines that follow.
		msgList.add(0, GuiMessages.getInstance().Get("&Verzeichnis_ungueltig") + ":");
		showList(parentOfDialog, msgList);
	}
	
	
	
	public static void showNotWritable(Component parentOfDialog, String... messages) {
		List msgList = toList(messages);
		msgList.add(0, GuiMessages.getInstance().Get("&Verzeichnis_ist_nicht_schreibbar") + ":");
		showList(parentOfDialog, msgList);
	}
	
	
	
	/*
	 * Display an error message in a simple alert dialog.
	 */
	public static void showError(Component parentOfDialog, String... message) {
		// The varargs are passed straight through, so the message appears in an error dialog with
		// the localized Error title.
		showMessage(parentOfDialog, message);
	}
	
	
	
	/*
	 * Display an error line followed by further lines.
	 */
	public static void showError(Component parentOfDialog, String message, String[] more) {
		// A null more array gives just the single message line.
		List msgList = toList(more);
		msgList.add(0, message);
		showList(parentOfDialog, msgList);
	}
	
	
	
	// Names under which callers use the methods of this class.
	public static int showConfirm(Component parentOfDialog, String title, Icon icon, int messageType, String... message) { return askConfirm(parentOfDialog, title, icon, messageType, message); }
	/**
	 * showSelect gives the two-button yes/no dialog, while showConfirm gives the three-button
	 * dialog with cancel.
	 */
	public static int showSelect(Component parentOfDialog, String title, Icon icon, int messageType, String... message) { return askYesNo(parentOfDialog, title, icon, messageType, message); }
	public static void showMessages(Component parentOfDialog, String... message) { showMessage(parentOfDialog, message); }
	/**
	 * Routes to an information dialog rather than the error dialog used by showMessages.
	 */
	public static void showNotice(Component parentOfDialog, String... message) { showInfo(parentOfDialog, message); }
	public static void showDirectoryError(Component parentOfDialog, String... messages) { showInvalidDirectory(parentOfDialog, messages); }
	public static void showDirNotAllowed(Component parentOfDialog, String... messages) { showInvalidDirectory(parentOfDialog, messages); }
	public static void showPathError(Component parentOfDialog, String... messages) { showInvalidPath(parentOfDialog, messages); }
	public static void showInvalidDir(Component parentOfDialog, String... messages) { showInvalidPath(parentOfDialog, messages); }
	public static void showMissingParams(Component parentOfDialog, String... messages) { showInvalidInput(parentOfDialog, messages); }
	/**
	 * Unlike showInvalidInput with a title, no invalid-input heading is inserted.
	 */
	public static void showInvalidInputTitled(Component parentOfDialog, String title, String... message) { showTitledMessage(parentOfDialog, title, message); }
	
	
	
	/*
	 * Display a List<String> in a simple alert dialog.
	 */
	public static void showList(Component parentOfDialog, List msgList) {
		// A null or empty list ends up as the defaultMessage placeholder through
		// showTitledMessage.
		String[] msgarr = toArray(msgList);
		showMessage(parentOfDialog, msgarr);
	}
	
	
	
	/*
	 * Display a message in a simple alert dialog.
	 */
	public static void showMessage(Component parentOfDialog, String... message) {
		// With a null title, showTitledMessage falls back to the localized Error title.
		showTitledMessage(parentOfDialog, null, message);
	}
	
	
	/*
	 * Display a message in an alert dialog
	 */
	public static void showTitledMessage(Component parentOfDialog, String title, String... message) {
		String[] content = message;
		if ((content==null) || (content.length<1)) {
			content = defaultMessage;
		}
		OptionPaneDefaults.restoreButtonTexts();		
		// If the converted title is null or empty, the localized Error title is used instead.
		String errTitle = StringUtil.toString(title, true, "");
		if ((errTitle==null) || (errTitle.length()<1)) {
			errTitle = GuiMessages.getInstance().Get("&Error");
		}
		// The icon argument is null, so JOptionPane uses the look-and-feel icon for ERROR_MESSAGE.
		JOptionPane.showMessageDialog(parentOfDialog,
				                      content, errTitle, JOptionPane.ERROR_MESSAGE, null);
		OptionPaneDefaults.restoreButtonTexts();		
	}
	
	
	
	
	/*
	 * Display a message in an info dialog.
	 */
	public static void showInfo(Component parentOfDialog, String... message) {
		showInfoWithTitle(parentOfDialog, null, null, message);
	}
	
	
	
	/*
	 * Display a message in an info dialog.
	 */
	public static void showInfoWithTitle(Component parentOfDialog, String title, Icon icon, String... message) {
		// A null or empty title is replaced with the localized Info title; a null icon shows the
		// standard information icon.
		if ((title==null) || (title.length()<1)) {
			title = GuiMessages.getInstance().Get("&Info");
		}
		showTypedMessage(parentOfDialog, title, icon, JOptionPane.INFORMATION_MESSAGE, message);
	}
	
	
	
	/*
	 * Display a message line in an info dialog.
	 */
	public static void showInfoLine(Component parentOfDialog, String title, Icon icon, String messageline) {
		if ((title==null) || (title.length()<1)) {
			title = GuiMessages.getInstance().Get("&Info");
		}
		// The line is wrapped even if it is null; the array then has length 1, so the placeholder
		// is not used and the dialog shows an empty body.
		showTypedMessage(parentOfDialog, title, icon, JOptionPane.INFORMATION_MESSAGE, new String[] {messageline});
	}
	
	
	
	
	/*
	 * Display a warning message in a warning dialog.
	 */
	public static void showWarning(Component parentOfDialog, String... message) {
		showWarningWithTitle(parentOfDialog, null, null, message);
	}
	
	
	
	/*
	 * Display a message in an warning dialog.
	 */
	public static void showWarningWithTitle(Component parentOfDialog, String title, Icon icon, String... message) {
		// Same fallback as the info variants, with the localized Warning title and
		// WARNING_MESSAGE.
		if ((title==null) || (title.length()<1)) {
			title = GuiMessages.getInstance().Get("&Warning");
		}
		showTypedMessage(parentOfDialog, title, icon, JOptionPane.WARNING_MESSAGE, message);
	}
	
	
	/*
	 * Display a message line in an warning dialog.
	 */
	public static void showWarningLine(Component parentOfDialog, String title, Icon icon, String messageline) {
		if ((title==null) || (title.length()<1)) {
			title = GuiMessages.getInstance().Get("&Warning");
		}
		// As in showInfoLine, a null line is not replaced by the placeholder.
		showTypedMessage(parentOfDialog, title, icon, JOptionPane.WARNING_MESSAGE, new String[] {messageline});
	}
	
	
	
	
	
	
	/*
	 * private general display method.
	 */
	private static void showTypedMessage(Component parentOfDialog, String title, 
			                             Icon     icon, int    messageType, 
			                             String... message) {
		String[] content = message;
		if ((content==null) || (content.length<1)) {
			content = defaultMessage;
		}
		OptionPaneDefaults.restoreButtonTexts();		
		// Public callers have already set a title; this null check only stops null from reaching
		// JOptionPane.
		if (title==null) { title = ""; }
		JOptionPane.showMessageDialog(parentOfDialog, content, title, messageType, icon);
		OptionPaneDefaults.restoreButtonTexts();		
	}
	
	
	
	
	/*
	 * Display a message in an success dialog.
	 */
	public static void showSuccess(Component parentOfDialog, String... message) {
		// The title is fixed to the localized success text, and the success icon replaces the
		// information icon.
		String[] content = message;
		if ((content==null) || (content.length<1)) {
			content = defaultMessage;
		}
		OptionPaneDefaults.restoreButtonTexts();		
		JOptionPane.showMessageDialog(parentOfDialog, content, GuiMessages.getInstance().Get("&Erfolg"), 
				                      JOptionPane.INFORMATION_MESSAGE, 
				                      getSuccessIcon());
		OptionPaneDefaults.restoreButtonTexts();		
	}
	
	
	
	
	/*
	 * general confirm method: cancel, yes, no
	 */
	public static int askConfirm(Component parentOfDialog, String title, 
			                     Icon   icon, 
			                     int    messageType, String... message) {
		// Returns JOptionPane's raw codes: YES_OPTION 0, NO_OPTION 1, CANCEL_OPTION 2, and
		// CLOSED_OPTION -1 when the window is closed. These differ from DialogUtil's 1/0 codes.
		String[] content = message;
		if ((content==null) || (content.length<1)) {
			content = defaultMessage;
		}
		OptionPaneDefaults.restoreButtonTexts();		
		// Only a null title is replaced; an empty title stays empty, unlike the info and warning
		// variants.
		if (title==null) { title = GuiMessages.getInstance().Get("&Query"); }
		int result = JOptionPane.showConfirmDialog(parentOfDialog, content, title, 
				                                   JOptionPane.YES_NO_CANCEL_OPTION, 
				                                   messageType, icon);
		OptionPaneDefaults.restoreButtonTexts();		
		return result;
	}
	
	
	
	
	
	/*
	 * general confirm method: yes, no
	 */
	public static int askYesNo(Component parentOfDialog, String title,
            Icon   icon, 
            int    messageType, String... message) {
		// Returns YES_OPTION 0 or NO_OPTION 1, or CLOSED_OPTION -1 if the window is closed without
		// choosing.
		String[] content = message;
		if ((content==null) || (content.length<1)) {
		content = defaultMessage;
		}
		OptionPaneDefaults.restoreButtonTexts();		
		if (title==null) { title = GuiMessages.getInstance().Get("&Query"); }
		int result = JOptionPane.showConfirmDialog(parentOfDialog, content, title, 
		                JOptionPane.YES_NO_OPTION, 
		                messageType, icon);
		OptionPaneDefaults.restoreButtonTexts();		
		return result;
	}
	
	
	
	
	/*
	 * Display a message in a message dialog with a message panel
	 * instead of a simple list
	 */
	public static void showLogMessage(Component parentOfDialog, String title, String... logmessage) {
	// Null or empty input becomes an empty array rather than the placeholder, so the panel just
	// shows no lines.
	String[] mStrings = logmessage;
	if ((mStrings==null) || (mStrings.length<1)) {
		mStrings = new String[0];
	}

	// prepare and build the dialog configuration
	if (MessageDialogs.messagePanel==null) {
		MessageDialogs.messagePanel = new MessagePanel();
	}
	MessageDialogs.messagePanel.setMessages(title, mStrings);
	// The listener is attached for this call only and removed after the dialog returns, so
	// listeners do not pile up on the shared panel.
	HierarchyListener buttonsVisibilityController = OptionPaneDefaults.attachSizeTracker(MessageDialogs.messagePanel);
	
	// show the dialog
	OptionPaneDefaults.restoreButtonTexts();		
	JOptionPane.showMessageDialog(parentOfDialog, MessageDialogs.messagePanel,
	                              GuiMessages.getInstance().Get("&Error"), JOptionPane.ERROR_MESSAGE, null);
	OptionPaneDefaults.restoreButtonTexts();		
	MessageDialogs.messagePanel.removeHierarchyListener(buttonsVisibilityController);
	}
	
	
	
	
	

	private int askOption(Component parentOfDialog, String title, String... message) {
		OptionPaneDefaults.restoreButtonTexts();		
		if (title==null) { title = GuiMessages.getInstance().Get("&Hinweis"); }
		int result = JOptionPane.showOptionDialog(parentOfDialog, message, title, 
				                                  JOptionPane.YES_NO_OPTION, 
				                                  JOptionPane.WARNING_MESSAGE, null, null, 1);
		OptionPaneDefaults.restoreButtonTexts();		
		return result;
	}
	
	
	
	
	/**
	 * Static, so one panel serves every caller; it stays null until showLogMessage first runs.
	 */
	protected static MessagePanel messagePanel; // reused by #showLogMessage()

	
	
}
