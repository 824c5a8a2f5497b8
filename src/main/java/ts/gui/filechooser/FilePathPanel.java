/*
 * Builds a two-row form for choosing a location: a directory field with a drop target and a "..."
 * button that opens a folder chooser, plus an optional file-name field. Callers read the values
 * through getDirectory, getFileName or getFullPath, and call validateInput first, which shows one
 * error dialog for the first problem it finds. Whether the name row exists and is enabled decides
 * if the name takes part in the full path and in validation.
 */
package ts.gui.filechooser;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.gui.ComponentUtil;
import app.gui.DropTargetInstaller;
import app.gui.GuiMessages;
import ts.gui.tablelayout2.TableLayout;
import app.util.File_Util;

public class FilePathPanel extends JPanel
{

	public JTextField directoryField;
	public JLabel directoryLabel;
	public String directoryTitle;
	public JButton browseButton;
	public JTextField fileNameField;
	public String fileNameLabelText;
	public JLabel fileNameLabel;
	public PathFileChooser fileChooser;
	public java.awt.Component owner;

	public FilePathPanel(String directoryTitle, 
	                     String directoryText,
	                     String fileNameLabel, String fileNameText, 
	                     boolean withFileName,
	                     boolean directoryNameOnly)
	{
		super( null );
		TableLayout tableLayout = new TableLayout();
		// Column sizes: the middle column, which holds the text fields, gets the value named fill,
		// and the label and button columns get the value named preferred; both rows use preferred.
		double fill = -1.0;
		double preferred = -2.0;
		double[] columns = new double[] { preferred, fill, preferred };
		double[] rows = new double[] { preferred, preferred };
		tableLayout.setVGap( 2 );
		tableLayout.setHGap( 2 );
		tableLayout.setSizes( columns, rows );
		setLayout( tableLayout );
		// A null title falls back to the localized directory message, and the stored title is
		// reused in validateInput's error dialogs.
		if (directoryTitle == null)
			directoryTitle = GuiMessages.getInstance().Get( "&Verzeichnis" );
		this.directoryTitle = directoryTitle;
		String label = directoryTitle + ":  ";
		String tooltip = directoryText;
		if (tooltip == null)
			tooltip = GuiMessages.getInstance().Get( "&Verzeichnis" );
		directoryLabel = ComponentUtil.createLabel( label, tooltip );
		TableLayout.addComponent( this, 0, 0, 1, 1, null, directoryLabel );
		String defaultText = directoryText;
		if (defaultText == null)
			defaultText = GuiMessages.getInstance().Get( "&Verzeichnis" );
		directoryField = ComponentUtil.createTextField2( true, 22, defaultText );
		DropTargetInstaller.installDropTarget( directoryField );
		TableLayout.addComponent( this, 1, 0, 1, 1, null, directoryField );
		String text = "...";
		tooltip = GuiMessages.getInstance().Get( "&Auswahl" );
		browseButton = ComponentUtil.createButton( text, tooltip, null );
		ComponentUtil.setMargin( browseButton, 0, 4, 0, 4 );
		TableLayout.addComponent( this, 2, 0, 1, 1, null, browseButton );
		// directoryNameOnly is handed to the action unchanged and is not otherwise used by the
		// panel.
		FolderChooserAction folderChooserAction = new FolderChooserAction( this, directoryNameOnly );
		browseButton.addActionListener( folderChooserAction );
		// Without withFileName the name label and field stay null, and getFileName, getFullPath,
		// validateInput and setFieldsEnabled all check for that.
		if (withFileName)
		{
			fileNameLabelText = fileNameLabel;
			if (fileNameLabelText == null)
				fileNameLabelText = GuiMessages.getInstance().Get( "&Dateiname" );
			label = fileNameLabelText + ":  ";
			tooltip = fileNameText;
			this.fileNameLabel = ComponentUtil.createLabel( label, tooltip );
			TableLayout.addComponent( this, 0, 1, 1, 1, null, this.fileNameLabel );
		}
		if (withFileName)
		{
			defaultText = fileNameText;
			if (defaultText == null)
				defaultText = GuiMessages.getInstance().Get( "&Dateiname" );
			fileNameField = ComponentUtil.createTextField2( true, 22, defaultText );
			// The field starts empty whatever default text was handed to createTextField2.
			fileNameField.setText( "" );
			TableLayout.addComponent( this, 1, 1, 1, 1, null, fileNameField );
		}
		// Overwrites the directory field's initial text with the documents folder.
		resetDirectory();

	} // FilePathPanel

	public void resetDirectory()
	{
		String directory = app.util.StringUtil.toString( app.util.Win_SpecialFolders.getFolderPath( 
             "MyDocuments", "." ), true, "" );
		directoryField.setText( directory );;
	} // resetDirectory

	public String getDirectory()
	{
		String directory = app.util.StringUtil.toString( directoryField.getText(), true, "" );
		return directory;
	} // getDirectory

	public String getFileName()
	{
		// A missing or disabled name field yields "", so callers treat the panel as
		// directory-only.
		if (fileNameField == null || !fileNameField.isEnabled())
			return "";;
		String fileName = app.util.StringUtil.toString( fileNameField.getText(), true, "" );
		return fileName;
	} // getFileName

	// names under which callers use the methods of this class
	public String getFilePath() { return getFullPath(); }
	public String getParentDir() { return getDirectory(); }
	public String getProjectName() { return getFileName(); }
	public String getSubDirectory() { return getFileName(); }

	public String getFullPath()
	{
		String directory = app.util.StringUtil.toString( directoryField.getText(), true, "" );
		// Same rule as getFileName: without an enabled name field, the directory alone is the full
		// path.
		if (fileNameField == null || !fileNameField.isEnabled())
			return directory;;
		String fileName = app.util.StringUtil.toString( fileNameField.getText(), true, "" );
		// Example: directory C:\Data and name Report on Windows give C:\Data\Report.
		String fullPath = app.util.StringUtil.toString( directory + java.io.File.separator + fileName, true, "" );
		return fullPath;
	} // getFullPath

	public boolean validateInput()
	{
		boolean success = false;
		String directory = app.util.StringUtil.toString( directoryField.getText(), true, "" );
		String fileName = null;
		if (fileNameField != null && fileNameField.isEnabled())
		{
			fileName = app.util.StringUtil.toString( fileNameField.getText(), true, "" );
		}
		// Checks run in this order and stop at the first failure: empty directory, empty name,
		// invalid name characters, path rejected by validatePath, directory rejected by
		// validateDirectory.
		if (directory == null || directory.length() < 1)
		{
			String title = GuiMessages.getInstance().Get( "&Error" );
			JOptionPane.showMessageDialog( this, GuiMessages.getInstance().Get( "&Invalid" ) + ": " + directoryTitle, title, JOptionPane.ERROR_MESSAGE, null );
			return success;
		}
		// A missing or disabled name field skips all the file-name checks.
		if (fileNameField == null || !fileNameField.isEnabled())
		{
		}
		else if (fileName == null || fileName.length() < 1)
		{
			String title = GuiMessages.getInstance().Get( "&Error" );
			JOptionPane.showMessageDialog( this, GuiMessages.getInstance().Get( "&Invalid" ) + ": " + fileNameLabelText, title, JOptionPane.ERROR_MESSAGE, null );
			return success;				
		}
		else if (!File_Util.Instance().isValidFileName( fileName ))
		{
			String title = GuiMessages.getInstance().Get( "&Error" );
			// A String array makes the option pane show the message and the offending name as two
			// separate lines.
			JOptionPane.showMessageDialog( this,  new String[] {GuiMessages.getInstance().Get( "&Ungueltige_Zeichen" ), fileName},  title, JOptionPane.ERROR_MESSAGE, null );
			return success;				
		}
		String completePath = getFullPath();
		// The full path includes the name when the name field is enabled; a null title makes
		// validatePath use its path message.
		if (!PathFileChooser.validatePath( completePath, this, null ))
			return success;;
		// Only needed when a name was appended; otherwise the path just checked is the directory
		// itself.
		if (fileNameField != null && fileNameField.isEnabled())
		{
			if (!PathFileChooser.validateDirectory( directory, this, directoryTitle ))
				return success;;
		}
		success = true;
		return success;
	} // validateInput

	/**
	 * Toggles every control in both rows, skipping the name row when it was never built; a
	 * disabled name field also drops the name from getFileName, getFullPath and validateInput.
	 */
	public void setFieldsEnabled( boolean enabled )
	{
		directoryLabel.setEnabled( enabled );
		directoryField.setEnabled( enabled );
		browseButton.setEnabled( enabled );
		if (fileNameLabel != null)
		{
			fileNameLabel.setEnabled( enabled );
		}
		if (fileNameField != null)
		{
			fileNameField.setEnabled( enabled );
		}
	} // setFieldsEnabled

	public boolean isDirectoryEnabled()
	{
		return directoryField.isEnabled();
	} // isDirectoryEnabled

} // class FilePathPanel
