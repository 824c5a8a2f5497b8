/*
 * A directory chooser that keeps its own result code and dialog, so it can refuse an approval
 * without closing. createFileChooser builds and configures an instance, optionally of a subclass,
 * and showDialog runs it modally; approveSelection and cancelSelection set returnValue and hide
 * the dialog, which lets showDialog return. Approved paths must pass validatePath and
 * validateDirectory, the same static checks FilePathPanel uses, and the dialog's last bounds are
 * kept for the next call.
 */
package ts.gui.filechooser;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import app.gui.GuiMessages;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import ts.gui.window.WindowUtil;
import app.util.File_Util;

public class PathFileChooser extends JFileChooser
{

	/**
	 * Result of the last showDialog: ERROR_OPTION while the dialog is open or after a rejected
	 * approval, otherwise APPROVE_OPTION or CANCEL_OPTION.
	 */
	protected int returnValue = -1;
	/**
	 * Bounds of the last closed dialog, restored clipped to the screen on the next showDialog;
	 * public, so callers can read or preset it.
	 */
	public java.awt.Rectangle dialogBounds;
	private java.io.File currentFile;
	protected String dialogTitle;
	protected JDialog dialog;
	/**
	 * When set, the dialog is centred on this component after any saved bounds are applied.
	 */
	protected java.awt.Component relativeTo;

	public static PathFileChooser createFileChooser(Class<? extends PathFileChooser> fileChooserClass, boolean readonly)
	{
		final Object lockObject = null;
		PathFileChooser pathFileChooser;
		if (readonly)
		{
			// The read-only key is set only while the instance is constructed and is then put
			// back, so code reading it afterwards sees the old value.
			boolean oldUIValue = UIManager.getBoolean("FileChooser.readOnly");
			UIManager.put("FileChooser.readOnly", Boolean.TRUE);
			pathFileChooser = PathFileChooser.instantiate(fileChooserClass);
			UIManager.put("FileChooser.readOnly", oldUIValue);
		}
		else
		{
			pathFileChooser = PathFileChooser.instantiate(fileChooserClass);
		}
		pathFileChooser.setControlButtonsAreShown(true);
		pathFileChooser.setAcceptAllFileFilterUsed(true);
		pathFileChooser.setFileHidingEnabled(true);
		pathFileChooser.setAccessory(null);
		pathFileChooser.setFileView(null);
		pathFileChooser.setMultiSelectionEnabled(false);
		// Only directories can be chosen, one at a time, starting at the user's documents folder.
		pathFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		pathFileChooser.setDialogType(JFileChooser.OPEN_DIALOG);

		String dirName = app.util.File_Util.Instance().getUserMyDocumentsDirectory();
		pathFileChooser.selectFile(new java.io.File(dirName));
		TSGuiUtil.setFontForClass(pathFileChooser, null, UIManager.getFont("TextField.font"), true);
		return pathFileChooser;
	} // createFileChooser

	/**
	 * Erzeuge ein Objekt der Klasse pathFileChooser.
	 */
	private static PathFileChooser instantiate(Class<? extends PathFileChooser> pathFileChooser)
	{
		PathFileChooser fc_createObject = null;
		if (pathFileChooser != null)
		{
			try
			{
				fc_createObject = pathFileChooser.getDeclaredConstructor().newInstance();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// A null class, or any exception from the no-argument constructor (its stack trace is
		// printed), falls back to a plain PathFileChooser, so the result is never null.
		if (fc_createObject == null)
		{
			fc_createObject = new PathFileChooser();
		}
		return fc_createObject;
	}

	protected PathFileChooser()
	{
		super();
	} // PathFileChooser

	public java.io.File getCanonicalSelectedFile()
	{
		java.io.File selectedFile = getSelectedFile();
		// A null selection is returned unchanged; otherwise the path is canonicalised and a mapped
		// drive is resolved, both through File_Util.
		if (selectedFile == null)
			return selectedFile;
		String selectedPath = selectedFile.getPath();
		selectedPath = File_Util.Instance().getCanonicalPath(selectedPath, true, 0);
		selectedPath = File_Util.resolveMappedDrive(selectedPath);
		java.io.File canonicalPath = new java.io.File(selectedPath);
		return canonicalPath;
	} // getCanonicalSelectedFile

	public void selectFile(java.io.File file)
	{
		super.setSelectedFile(file);
		currentFile = file;
		if (file != null)
		{
			// Only an absolute path moves the current directory; a relative one is still selected,
			// but the view stays where it is.
			if (file.isAbsolute())
			{
				setCurrentDirectory(file);
			}
			ensureFileIsVisible(file);
		}
	} // selectFile

	@Override
	public void setSelectedFile(java.io.File file)
	{
		super.setSelectedFile(file);
	} // setSelectedFile

	/**
	 * Null-safe equality that uses compareTo when one value's class is assignable from the
	 * other's. Example: new BigDecimal("1.0") and new BigDecimal("1.00") differ under equals but
	 * compare to 0, so they count as equal here.
	 */
	public static boolean areEqual(Object value1, Object value2)
	{
		if (value1 == value2)
			return true;
		if (value1 != null && value2 == null)
			return false;
		// Reached only with value1 null and value2 non-null.
		if (value1 == null)
			return false;
		if (value1 instanceof Comparable && value2 instanceof Comparable && value1.getClass().isAssignableFrom(value2.getClass()))
		{
			return (((Comparable) value1).compareTo(value2) == 0);
		}
		else if (value1 instanceof Comparable && value2 instanceof Comparable && value2.getClass().isAssignableFrom(value1.getClass()))
		{
			return (((Comparable) value2).compareTo(value1) == 0);
		}
		else
		{
			return value1.equals(value2);
		}
	} // areEqual

	/**
	 * Hook for subclasses to adjust the dialog before it is shown.
	 */
	protected void customizeDialog(javax.swing.JDialog dialog) {}

	@Override
	public int showDialog(java.awt.Component parent, String approveButtonText) throws java.awt.HeadlessException
	{
		// A given button text turns the dialog into a custom dialog; null keeps the earlier type,
		// OPEN_DIALOG from createFileChooser.
		if (approveButtonText != null)
		{
			setApproveButtonText(approveButtonText);
			setDialogType(JFileChooser.CUSTOM_DIALOG);
		}
		dialog = createDialog(parent);
		// Runs before pack, so controls a subclass adds are included in the packed and minimum
		// sizes.
		customizeDialog(dialog);
		dialog.addWindowListener(new java.awt.event.WindowAdapter()
		{
			@Override
			public void windowClosing(java.awt.event.WindowEvent e)
			{
				// Closing through the window frame counts as cancel.
				returnValue = CANCEL_OPTION;
			}
		});
		// Reset before showing, so no result from an earlier call survives; it stays ERROR_OPTION
		// if the dialog is hidden some other way.
		returnValue = ERROR_OPTION;
		rescanCurrentDirectory();
		dialog.pack();
		Dimension minDialSize = dialog.getPreferredSize();
		dialog.setMinimumSize(minDialSize);
		if (dialogBounds != null)
		{
			Rectangle dialogBoundsClipped = WindowUtil.clipToScreen(dialogBounds);
			dialog.setBounds(dialogBoundsClipped);
		}
		if (relativeTo != null)
		{
			dialog.setLocationRelativeTo(relativeTo);
		}
		// Blocks until approveSelection, cancelSelection or the window frame hides the dialog,
		// because the dialog from createDialog is modal.
		dialog.setVisible(true);
		dialogBounds = dialog.getBounds();
		// Fires the same closing property JFileChooser's own showDialog fires, so listeners of the
		// standard dialog still see it.
		firePropertyChange("JFileChooserDialogIsClosingProperty", dialog, null);
		dialog.removeAll();
		dialog.dispose();
		dialog = null;
		return returnValue;
	} // showDialog

	@Override
	public void setDialogTitle(String dialogTitle)
	{
		String oldDialogTitle = getDialogTitle();
		this.dialogTitle = dialogTitle;
		if (dialog != null)
		{
			dialog.setTitle(dialogTitle);
		}
		firePropertyChange("DialogTitleChangedProperty", oldDialogTitle, dialogTitle);
	} // setDialogTitle

	@Override
	public String getDialogTitle()
	{
		return dialogTitle;
	} // getDialogTitle

	@Override
	public void approveSelection()
	{
		// The superclass is not called; on any failed check returnValue stays ERROR_OPTION and the
		// dialog stays open for another choice.
		java.io.File selectedFile = getSelectedFile();
		if (selectedFile == null)
		{
			returnValue = ERROR_OPTION;
			return;
		}
		String selectedPath = selectedFile.getPath();
		// The path must first pass File_Util.createDirectory through validatePath, and then be a
		// directory through validateDirectory.
		if (!validatePath(selectedPath, this, null))
		{
			returnValue = ERROR_OPTION;
			return;
		}
		if (!validateDirectory(selectedPath, this, null))
		{
			returnValue = ERROR_OPTION;
			return;
		}
		returnValue = APPROVE_OPTION;
		if (dialog != null)
			dialog.setVisible(false);
		// Listeners are notified only after the dialog is hidden.
		fireActionPerformed(JFileChooser.APPROVE_SELECTION);
	} // approveSelection

	@Override
	public void cancelSelection()
	{
		// Cancel runs no validation.
		returnValue = CANCEL_OPTION;
		if (dialog != null)
			dialog.setVisible(false);
		fireActionPerformed(JFileChooser.CANCEL_SELECTION);
	} // cancelSelection

	public int getReturnValue()
	{
		return returnValue;
	}

	/**
	 * Shows an error and returns false if a non-empty path is not a directory.
	 */
	public static boolean validateDirectory(String unvalidatedDirectory, java.awt.Component parent, String directoryTitle)
	{
		// On failure the two-line dialog shows the message and the rejected path; a null title
		// falls back to the directory message.
		boolean success = true;
		unvalidatedDirectory = app.util.StringUtil.toString(unvalidatedDirectory, true, null);
		if (unvalidatedDirectory == null || unvalidatedDirectory.length() < 1)
			return success;
		if (!File_Util.Instance().isDirectory2(unvalidatedDirectory))
		{
			success = false;
			OptionPaneDefaults.restoreButtonTexts();
			String title = GuiMessages.getInstance().Get("&Error");
			java.awt.Component component = parent;
			if (directoryTitle == null)
				directoryTitle = GuiMessages.getInstance().Get("&Verzeichnis");
			String error = GuiMessages.getInstance().Get("&Invalid") + ": " + directoryTitle;
			String[] marray = new String[] { error, unvalidatedDirectory };
			int messageType = JOptionPane.ERROR_MESSAGE;
			Icon icon = null;
			javax.swing.JOptionPane.showMessageDialog(component, marray, title, messageType, icon);
			OptionPaneDefaults.restoreButtonTexts();
		}
		return success;
	} // validateDirectory

	/**
	 * Shows an error and returns false if the path is empty or cannot be created.
	 */
	public static boolean validatePath(String unvalidatedPath, java.awt.Component parent, String pathTitle)
	{
		// An empty or null path returns false without any dialog; any other path succeeds only
		// when File_Util.createDirectory returns true for it.
		boolean success = false;
		unvalidatedPath = app.util.StringUtil.toString(unvalidatedPath, true, null);
		if (unvalidatedPath == null || unvalidatedPath.length() < 1)
			return success;
		if (!File_Util.Instance().createDirectory(unvalidatedPath, 0))
		{
			OptionPaneDefaults.restoreButtonTexts();
			String title = GuiMessages.getInstance().Get("&Error");
			java.awt.Component component = parent;
			if (pathTitle == null)
				pathTitle = GuiMessages.getInstance().Get("&Path");
			String error = GuiMessages.getInstance().Get("&Invalid") + ": " + pathTitle;
			String[] marray = new String[] { error, unvalidatedPath };
			int messageType = JOptionPane.ERROR_MESSAGE;
			Icon icon = null;
			javax.swing.JOptionPane.showMessageDialog(component, marray, title, messageType, icon);
			OptionPaneDefaults.restoreButtonTexts();
		}
		else
		{
			success = true;
		}
		return success;
	} // validatePath

} // class PathFileChooser
