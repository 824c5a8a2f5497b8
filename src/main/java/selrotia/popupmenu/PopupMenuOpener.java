/*
 * Acts on a chosen CategoryMenuItem. openElement first picks a dialog parent, then dispatches on
 * the item's flags: reference items go to openReference, locked items stop, and highlighted items
 * open a related process file on a background thread. For all other items it resolves a string to
 * open, which is the REF property for id items. That string opens as a URL, runs as a logged
 * command, or opens as an absolute or project-relative file. Failures show the reference info
 * dialog, a text info dialog or an open error. The parent field set by openElement is shared by
 * every dialog this class shows.
 */
package selrotia.popupmenu;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDesktopPane;
import javax.swing.JPanel;

import app.gui.GuiMessages;
import ts.gui.window.WindowUtil;
import app.util.BrowserLauncher;
import app.util.File_Util;
import app.util.MapUtil;
import app.util.StreamPumper;
import app.util.StringUtil;
import app.util.URLUtil;

import selrotia.IdProperty_Mgr;
import selrotia.Main_Frame;
import selrotia.MessageDialogs;
import selrotia.SelroTiaDesktopPane;
import selrotia.SelroTiaHelper;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.GraphPane;
import selrotia.turtle.InfoDialogPanel;
import selrotia.turtle.ReferenceInfoPanel;
import selrotia.util.ProzessModell_Util;

public class PopupMenuOpener
{
	private static final Logger	LOG	=	Logger.getLogger(PopupMenuOpener.class.getName());

	private static PopupMenuOpener	instance;

	/**
	 * Set on each openElement call before anything can show a dialog; openProcess and the info
	 * dialogs reuse whatever was set last.
	 */
	private Component	parent;
	/**
	 * Created and built on first use, then reused for later reference dialogs.
	 */
	private ReferenceInfoPanel referenceInfo;
	private InfoDialogPanel textInfo;

	public static PopupMenuOpener getInstance()
	{
		if(instance == null)
			instance = new PopupMenuOpener();
		return instance;
	}


	private PopupMenuOpener()
	{
	}


	public void openElement(CategoryMenuItem mi, Component parentComponent)
	{
		if(mi == null)
			return;

System.out.println("SelroTia_PopupMenu_OpenElement.open()");

		Main_Frame mainFrame	=	SelroTiaProps.Instance().getMainFrame();
		SelroTiaDesktopPane desktopPane	=	mainFrame != null ? mainFrame.getView() : null;
		JDesktopPane desktop	=	desktopPane != null ? desktopPane.getDesktopPane() : null;
		boolean isViewer			=	SelroTia_Version_Mgr.Instance().isViewer();

		//------------------------------------------------
		// a GraphPane parent is replaced by the desktop, if there is one
		if(parentComponent != null)
		{
			// customDialog becomes true only when the component is a GraphPane and a desktop
			// exists; otherwise the given component itself is the parent.
			boolean customDialog	=	false;
			if(parentComponent instanceof GraphPane)
			{
				GraphPane graphPane	=	(GraphPane) parentComponent;

				if(desktop != null)
				{
					parent	=	desktop;
					customDialog	=	true;
				}
			}
			if(!customDialog)
			{
				parent = parentComponent;
			}
		}
		else
		{
			// With no component the parent is the topmost window owned by the main panel's
			// top-level window, else the main panel, which is null when there is no main frame.
			JPanel panel	=	mainFrame != null ? mainFrame.getMainPanel() : null;
			Window windowPanel	=	WindowUtil.getTopLevelWindow(panel);
			Window windowOwner	=	WindowUtil.getTopmostOwnedWindow(windowPanel);

			parent	=	windowOwner != null ?
							windowOwner :
							panel;
		}

		String strForOpen	=	mi.getActionCommand();
		String btnText		=	mi.getText();
		boolean textIsId	=	mi.isIdDisplay();
		String idText	=	mi.getFallbackText();
		boolean createdByVerwProzess	=	mi.isHighlighted();
		String iniName	=	mi.getKey();
		boolean plainText	=	mi.isLocked();
		mi.getParentMenu();
		UseType useType	=	mi.getHandler();

		// The checks run in a fixed order: a reference item wins over the locked and highlighted
		// flags, and a locked item wins over a highlighted one.
		boolean isReference	=	mi.selected;

		if(LOG.isLoggable(Level.FINE))
		{
			LOG.fine("mi.getActionCommand=" + strForOpen);
			LOG.fine("mi.getText=" + btnText);
			LOG.fine("mi.getTextIsId=" + textIsId);
			LOG.fine("mi.getIdText=" + idText);
			LOG.fine("mi.getVerwandterProzess=" + createdByVerwProzess);
			LOG.fine("mi.getIniName=" + iniName);
			LOG.fine("mi.getPlainText=" + plainText);
			LOG.fine("mi.getUseType=" + useType);
		}

		if(isReference)
		{
			openReference(mi);
			return;
		}

		if(plainText)
		{
			return;
		}

		if(createdByVerwProzess)
		{
			// The fallback text is turned into a full path; an empty result does nothing, a
			// missing or unreadable file shows an open error, and otherwise the file opens on a
			// daemon thread so this call returns at once.
			String etprjRelPath	=	idText;
			String vProzessPath	=	SelroTiaUtil.Instance().getFullPathFromVProzessText(etprjRelPath);
			if(vProzessPath != null && vProzessPath.length() > 0)
			{
				File f	=	new File(vProzessPath);
				boolean exists	=	f.exists();
				boolean canRead	=	f.canRead();
				if(exists && canRead)
				{
					OpenVProzessTask task	=	new OpenVProzessTask(this, vProzessPath, desktopPane);
					Thread thread	=	new Thread(task);
					thread.setName("open_vprozess");
					thread.setDaemon(true);
					thread.start();
				}
				else
				{
					MessageDialogs.showOpenError(parent, vProzessPath);
				}
			}

			return;
		}

		String projektDir	=	SelroTiaProps.Instance().getProjectDir();

		String str2open	=	StringUtil.trim(strForOpen);

		// A blank action command ends here for every item, even id items whose string to open
		// comes from the REF property below.
		if(str2open == null || str2open.length() < 1)
		{
			return;
		}

		//------------------------------------------------
		// string could
		// - be an url
		// - be absolute and have an extension
		// - be relative and have an extension
		// - have no extension

		boolean refIsUrl;

		boolean strForOpenIsId	=	mi.isIdDisplay();
		if(strForOpenIsId)
		{
			// REF comes from buildReferenceMap; when it is missing or blank, the reference info
			// dialog is shown instead of an error.
			Map refMap	=	buildReferenceMap(mi);
			str2open	=	MapUtil.evalTo_String(refMap, "REF", null);

			str2open	=	StringUtil.trim(str2open);

			if(str2open == null || str2open.length() < 1)
			{
				showReferenceInfo(mi);
				return;
			}

			refIsUrl	=	URLUtil.isURL(str2open, 0);
		}
		else
		{
			str2open	=	StringUtil.trim(str2open);

			if(str2open == null || str2open.length() < 1)
			{
				String[] lines	=	{
							GuiMessages.getInstance().Get("&Error") + ":",
							SelroTiaMsg.Instance().Get("&error.Invalid_Reference"),
							"'" + str2open + "'"
											};
				ts.gui.window.MessageDialogs.showMessage(parent, lines);
				return;
			}

			refIsUrl	=	URLUtil.isURL(str2open, 0);
		}

		if(refIsUrl)
		{
			// must be an url and we want to open it in the browser
			System.out.println("isURL: <" + str2open + ">");
			BrowserLauncher.openInBrowser(str2open);
			return;
		}

		String[] parts	=	SelroTiaHelper.getInstance().parseExecutableCommand(str2open);

		int partsLen	=	parts != null ? parts.length : 0;

		for(int i = 0; i < partsLen; i++)
			System.out.println("makeExecString[" + i + "] <" + parts[i] + ">");

		boolean done	=	false;
		// A command needs at least two parts, the marker and something to run: {"T", "tool",
		// "arg"} runs {"tool", "arg"}, while a first part other than "T" skips this block.
		if(partsLen > 1)
		{
			// a leading "T" runs the remaining parts as a process, logging its output
			boolean useLogFile	=	"T".equals(parts[0]);
			if(useLogFile)
			{
				ArrayList list	=	StringUtil.toList(parts);
				list.remove(0);
				String[] parts2	=	StringUtil.toStringArray(list, true, "");
				int partsLen2	=	parts2 != null ? parts2.length : 0;
				if(partsLen2 > 0)
				{
					FileOutputStream fos	=	null;
					// The log goes to a new temporary file with the et_cmd prefix and the log
					// extension; both pumpers append to it.
					String logFilePath	=	File_Util.Instance().createTempFilePath("et_cmd", null, "log", true);
					try
					{
						fos	=	new FileOutputStream(logFilePath, true);

						for(int i = 0; i < partsLen2; i++)
							System.out.println("Runtime.exec: <" + parts2[i] + ">");

						Process proc	=	Runtime.getRuntime().exec(parts2);

						StreamPumper errPumper	=	new StreamPumper(proc.getErrorStream(), "ERR>", fos);
						// each pumper closes its sink when its stream ends, so each gets its own
						StreamPumper out_Pumper	=	new StreamPumper(proc.getInputStream(), "OUT>", new FileOutputStream(logFilePath, true));

						errPumper.start();
						out_Pumper.start();

						// done set to true hands both streams over to the pumpers; only on failure
						// does the finally block close the stream and delete the log file.
						fos.flush();

						done	=	true;
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						return;
					}
					finally
					{
						if(!done && fos != null)
						{
							try
							{
								fos.close();
							}
							catch(IOException ex1)
							{
								ex1.printStackTrace();
							}
						}

						if(!done)
							File_Util.Instance().deleteFile(logFilePath, 0);
					}

				}
			}
		}
		// Strings that ran as a command stop here; all others, including a "T" with nothing after
		// it, continue to file handling.
		if(done)
			return;


		//------------------------------------------------
		// does string have an extension ?:
		//  Ja  -->  it should be a file and we try to open it
		//  Nein  -->  may be an aliasentry
		boolean fileextlength_3_or_4	=	File_Util.Instance().hasExtensionOfLength(str2open, 3) |
																	File_Util.Instance().hasExtensionOfLength(str2open, 4);

		System.out.println("fileextlength_3_or_4: " + fileextlength_3_or_4);
		if(!fileextlength_3_or_4)
		{
			if(strForOpenIsId)
			{
				showReferenceInfo(mi);
			}
			else
			{
				showTextInfo(str2open);
			}
			return;
		}


		File refFile	=	new File(str2open);
		boolean refIsAbsolute	=	refFile.isAbsolute();

		// ----- try open as file: <?>Description.pdf, or <PROJEKTNAME>/<?>Description.pdf
		System.out.println("try open as file: " + str2open + ", abspath: " + refIsAbsolute);

		// An absolute path opens through the browser launcher when the file exists, is readable
		// and is not a .eyt file; in viewer mode .eyt files are not excluded.
		if(refIsAbsolute)
		{
			String refPath	=	refFile.getPath();
			String refAbsPath	=	File_Util.Instance().convertFileSeparator(refPath, true);

			boolean exists	=	refFile.exists();
			boolean canRead	=	refFile.canRead();

			boolean isEytFile	=	StringUtil.endsWithOptionalCase(refAbsPath, ".eyt", true);
			if(isViewer)
				isEytFile	=	false;

			if(exists && canRead && !isEytFile)
			{
				BrowserLauncher.openInBrowser(refAbsPath);
			}
			else
			{
				if(strForOpenIsId)
				{
					showReferenceInfo(mi);
				}
				else
				{
					MessageDialogs.showOpenError(parent, refAbsPath);
				}
			}
			return;
		}

		// A relative path needs the item key to find its folder; with an empty key the method ends
		// without any message.
		boolean projDirIsSet	=	iniName != null && iniName.length() > 0;
		if(projDirIsSet)
		{
			// The key's text after its first dot names the subfolder: key "NODE.DOCS", "spec.pdf"
			// and project dir "/p" give "/p/DOCS/spec.pdf"; a key with no dot is used whole.
			String fnKind	=	iniName;
			int pos	=	iniName.indexOf(".");
			if(pos > - 1)
				fnKind	=	StringUtil.substringFrom(iniName, pos + 1);

			String str2	=	fnKind + "/" + str2open;

			String str2xx	=	File_Util.Instance().convertFileSeparator(str2, true);

			String dirParentPrefix	=	(projektDir != null) ? projektDir + "/" : "";
			str2xx	=	dirParentPrefix + str2xx;

System.out.println("---str2xx=" + str2xx);

			File refFile2	=	new File(str2xx);

			String refPath2	=	refFile2.getPath();
			String refAbsPath	=	File_Util.Instance().convertFileSeparator(refPath2, true);

			boolean exists	=	refFile2.exists();
System.out.println("1. check file exists: " + refFile2 + ": " + exists);

			// When that file is missing, the path becomes project dir, the DEFAULT.DOC.DIR
			// property (default DOKUMENT) and the name, for example "/p/DOKUMENT/spec.pdf".
			if(!exists)
			{
				// fall back to the project's document directory
				String dokumentDir	=	SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");

				String str3	=	dokumentDir + "/" + str2open;

				String str3xx_abs	=	projektDir + "/" + str3;

				refFile2	=	new File(str3xx_abs);

				exists	=	refFile2.exists();
				String str3xx_rel	=	File_Util.Instance().convertFileSeparator(str3, true);
				refAbsPath	=	File_Util.Instance().convertFileSeparator(str3xx_abs, true);
			}

			// The readability and .eyt checks apply to whichever of the two candidate files was
			// chosen last.
			boolean canRead	=	refFile2.canRead();
System.out.println("2. check file canRead: " + refFile2 + ": " + canRead);
			boolean isEytFile	=	StringUtil.endsWithOptionalCase(refAbsPath, ".eyt", true);
			if(isViewer)
				isEytFile	=	false;

			if((exists && canRead && !isEytFile))
			{
				System.out.println("-----openFile=" + refAbsPath);
				BrowserLauncher.openInBrowser(refAbsPath);
			}
			else
			{
				if(strForOpenIsId)
				{
					showReferenceInfo(mi);
				}
				else
				{
					MessageDialogs.showOpenError(parent, refAbsPath);
				}
			}
			return;
		}
	}


	private void openReference(CategoryMenuItem mi)
	{
		if(mi == null)
			return;

		String strForOpen	=	mi.getActionCommand();
		String btnText		=	mi.getText();
		boolean textIsId	=	mi.isIdDisplay();
		String idText	=	mi.getFallbackText();
		boolean createdByVerwProzess	=	mi.isHighlighted();
		String iniName	=	mi.getKey();
		boolean plainText	=	mi.isLocked();
		mi.getParentMenu();
		UseType useType	=	mi.getHandler();

		boolean isReference	=	mi.selected;

		// An empty action command ends here for every kind of reference item, before the URL and
		// process checks.
		String ref	=	StringUtil.toString(strForOpen, true, null);
		if(ref == null || ref.length() < 1)
			return;

		System.out.println("PM: open verweis: <" + ref + ">");

		// The URL check comes first, so a highlighted item whose command is a URL opens in the
		// browser, not as a process.
		if(URLUtil.isURL(ref, 0))
		{
			System.out.println("PM: open verweis: isURL: <" + ref + ">");
			BrowserLauncher.openInBrowser(ref);
			return;
		}

		// Highlighted items resolve their fallback text to a process file, which openProcess
		// opens.
		if(createdByVerwProzess)
		{
			String str2	=	idText;

			String fullName	=	ProzessModell_Util.resolveFileForLink(str2, "");

			openProcess(fullName);
			return;
		}

		// The remaining items act only on fallback text starting with ACTIVE=ETPRJ or ACTIVE=EXT,
		// using the item's graph and node; any other text does nothing.
		if(StringUtil.startsWithOptionalCase(idText, "ACTIVE=ETPRJ", false))
		{
			ProzessModell_Util.countEtprjNodes(mi.graph, mi.node);
			return;
		}

		if(StringUtil.startsWithOptionalCase(idText, "ACTIVE=EXT", false))
		{
			ProzessModell_Util.openExtLinkOf(mi.node);
			return;
		}

		return;
	}


	/**
	 * Opens the file on a daemon thread when it exists and is readable, otherwise shows an open
	 * error on the parent from the last openElement call.
	 */
	private void openProcess(String fullName)
	{
		if(fullName == null || fullName.length() < 1)
			return;

		Main_Frame mainFrame	=	SelroTiaProps.Instance().getMainFrame();
		SelroTiaDesktopPane desktopPane	=	mainFrame != null ? mainFrame.getView() : null;

		File f	=	new File(fullName);
		boolean exists	=	f.exists();
		boolean canRead	=	f.canRead();
		if(exists && canRead)
		{
			OpenVProzessAltTask task	=	new OpenVProzessAltTask(this, fullName, desktopPane);
			Thread thread	=	new Thread(task);
			thread.setName("open_vprozess");
			thread.setDaemon(true);
			thread.start();
		}
		else
		{
			MessageDialogs.showOpenError(parent, fullName);
		}

		return;
	}


	private void showReferenceInfo(CategoryMenuItem mi)
	{
System.out.println("-----showReferenzInfo");

		if(mi == null)
			return;

		if(referenceInfo == null)
		{
			referenceInfo	= new ReferenceInfoPanel();
			referenceInfo.buildComponents();
		}


		//--- determine values
		String str2open	=	mi.getFallbackText();

		// ININAME is null when no REF was found, or when the handler is not one of the three
		// types, because the map is then empty.
		Map refMap	=	buildReferenceMap(mi);
		String refStr	=	MapUtil.evalTo_String(refMap, "REF", null);
		String iniName	=	MapUtil.evalTo_String(refMap, "ININAME", null);

		String ktxtStr	=	IdProperty_Mgr.Instance().getDisplayTextForID("KTXT", false, iniName, str2open);
		String txtStr	=	IdProperty_Mgr.Instance().getDisplayTextForID("TXT", false, iniName, str2open);


		// The dialog shows the fallback text as ID, the REF string, and the KTXT and TXT display
		// texts looked up in the same section as REF.
		Map values	=	new HashMap();
		values.put("ID", str2open);
		values.put("REF", refStr);
		values.put("KTXT", ktxtStr);
		values.put("TXT", txtStr);

		referenceInfo.setValues(values);
		referenceInfo.showDialog(parent);
	}


	/**
	 * NODE and GRAPH handlers look REF up under the item key and store entries only when REF is
	 * found. TURTLE tries "NODE." plus the key, then "GRAPH." plus the key, and always stores both
	 * entries, possibly null. For example, key "DOC" tries "NODE.DOC" first.
	 */
	private Map buildReferenceMap(CategoryMenuItem mi)
	{
		String idText	=	mi.getFallbackText();
		String iniPart	=	mi.getKey();

		UseType handler	=	mi.getHandler();
		Map refMap	=	new HashMap();
		if(handler == UseType.NODE || handler == UseType.GRAPH)
		{
			String str	=	IdProperty_Mgr.Instance().getDisplayTextForID("REF", true, iniPart, idText);
			if(str != null)
			{
				refMap.put("REF", StringUtil.trim(str));
				refMap.put("ININAME", iniPart);
			}
		}
		else if(handler == UseType.TURTLE)
		{
			String str	=	null;
			String iniName_2	=	null;

			String iniP	=	"NODE." + iniPart;
			String str2	=	IdProperty_Mgr.Instance().getDisplayTextForID("REF", true, iniP, idText);
			if(str2 != null)
			{
				str	=	str2;
				iniName_2	=	iniP;
			}
			else
			{
				iniP	=	"GRAPH." + iniPart;
				str2	=	IdProperty_Mgr.Instance().getDisplayTextForID("REF", true, iniP, idText);
				if(str2 != null)
				{
					str	=	str2;
					iniName_2	=	iniP;
				}
			}

			refMap.put("REF", StringUtil.trim(str));
			refMap.put("ININAME", iniName_2);
		}

		return refMap;
	}


	private void showTextInfo(String str2open)
	{
System.out.println("---showTextInfo");
		// A null string is shown as empty text; the dialog is created once and reused.
		if(str2open == null)
			str2open	=	"";

		if(textInfo == null)
		{
			textInfo	= new InfoDialogPanel();
		}

		textInfo.setText(str2open);
		textInfo.showDialog(parent);
	}


	private boolean openTestUrl()
	{
		int TESTCASE	=	0;
		String testPath	=	null;

		if(TESTCASE == 0)
		{
			String localPath	=	"C:/ILock/Client/Module/Doku.mdb";
			testPath	=	localPath;
		}
		else if(TESTCASE == 1)
		{
			String httpPath	=	"file:///D:/3LPPS/DOKUMENT_ERSTELLEN/DOCBUILDER_002/TEST/OUT/ANGEBOT_A00000030_1.pdf";
			testPath	=	httpPath;
		}
		else if(TESTCASE == 2)
		{
			String uncPath	=	"\\\\fileserver.example\\d$\\Transferase\\Alex\\ANGEBOT_A00000030_1.pdf";
			testPath	=	uncPath;
		}
		else if(TESTCASE == 3)
		{
			String httpPathWww	=	"http://www.google.de";
			testPath  =	httpPathWww;
		}
		else if(TESTCASE == 4)
		{
			String localPath	=	"file:///C:/Dokumente und Einstellungen/Alex/.easyTurtle/selrotia.ini";
			String uncPath	=	"file:///D:/ICONS/BACKDROPS/poolbg.gif";
			testPath	=	uncPath;
		}
		else if(TESTCASE == 5)
		{
			String localPath	=	"file:///C:/xxxbat";
			testPath	=	localPath;
		}
		else if(TESTCASE == 6)
		{
			String httpPath	=	"file:///C:/xxxNotiz Test 990406.doc";
			testPath	=	httpPath;
		}
		else if(TESTCASE == 7)
		{
			String localPath	=	"xxxccc.ini";
			testPath	=	localPath;
		}
		else if(TESTCASE == 8)
		{
			String httpPathWww	=	"file:///C:/switch.wav";
			testPath  =	httpPathWww;
		}
		else if(TESTCASE == 9)
		{
			String httpPathWww	=	"jar:file:/D:/3LPPS/20_GUI_05/GUI/_3lsounds.zip!/switch.wav";
			testPath  =	httpPathWww;
		}
		else if(TESTCASE == 10)
		{
			String uncPath	=	"\\\\share.example\\ETPRJ\\PRJ.DEMO_002\\BILDER\\4iTa.jpg";
			testPath	=	uncPath;
		}

		String cmdStr	=	testPath;
		String cmdStr2	=	URLUtil.isURL(cmdStr, 1) ?
										cmdStr :
										File_Util.Instance().convertFileSeparator(cmdStr, true);
		System.out.println("cmdStr=" + cmdStr);
		System.out.println("cmdStr2=" + cmdStr2);

		BrowserLauncher.openInBrowser(cmdStr2);

		return true;
	}

}
