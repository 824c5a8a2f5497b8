/*
 * Modal dialog that shows an entry's old name and path next to fields for a new name and a new
 * path relative to the project. One panel is built on first use and reused: showDialog fills its
 * fields, shows it in a yes/no option pane relabelled Ok/Cancel and reports whether Ok was
 * pressed. getNewName and getNewPath then read that same panel, so they must be called after
 * showDialog and before the next call refills it. The browse button picks a directory and accepts
 * it only if it converts to a relative path.
 */
package selrotia.explore;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyListener;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.gui.ComponentUtil;
import app.gui.GuiMessages;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import ts.gui.filechooser.FileChooserBase;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageDialogs;
import app.util.File_Util;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;

public class NamePathDialog extends JPanel implements ActionListener
{
	private JTextField nameField;
	private JTextField pathField;
	private JTextField newNameField;
	private JTextField newPathField;
	private AbstractButton browseButton;
	/**
	 * Created on the first browse and reused by later ones.
	 */
	private FileChooserBase directoryChooser;
	/**
	 * Project that paths are converted against; set by each showDialog call.
	 */
	private int projectId;
	/**
	 * Shared panel reused by every showDialog call; null until the first call.
	 */
	private static NamePathDialog instance;
	
	public NamePathDialog()
	{
		super(null);
	}
	
	/**
	 * Places labels in the first column and fields in the second of a three-column, five-row grid,
	 * with the browse button in the third column beside the new-path field; row 2 holds only a
	 * small spacer. It must run once before showDialog writes into the fields it creates.
	 */
	final void buildLayout()
	{
		this.setLayout(null);
		final TableLayout layout= new TableLayout();
		layout.setHGap(4);
		layout.setVGap(6);
		layout.setColumnsAndRows(new double[]{-2.0,-1.0,-2.0}, new double[]{-2.0,-2.0,-2.0,-2.0,-2.0});
		this.setLayout(layout);
		int nTextLen;
		JLabel label;
		
		nTextLen= 25;
		
		label= new JLabel();
		label.setText(SelroTiaMsg.Instance().Get("&Alter_Name") + ":");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		TableLayout.addComponent(this,0,0,null,label);
		
		nameField= ComponentUtil.createTextField(false,nTextLen,SelroTiaMsg.Instance().Get("&Alter_Name"));
		TableLayout.addComponent(this,1,0,null,nameField);
		
		label= new JLabel();
		label.setText(SelroTiaMsg.Instance().Get("&Alter_Pfad") + ":");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		TableLayout.addComponent(this,0,1,null,label);
		
		pathField= ComponentUtil.createTextField(false,nTextLen,SelroTiaMsg.Instance().Get("&Alter_Pfad"));
		TableLayout.addComponent(this,1,1,null,pathField);
		
		TableLayout.addComponent(this,0,2,null,Box.createRigidArea(new Dimension(1,2)));
		
		label= new JLabel();
		label.setText(SelroTiaMsg.Instance().Get("&Neuer_Name") + ":");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		TableLayout.addComponent(this,0,3,null,label);
		
		newNameField= ComponentUtil.createTextField(true,nTextLen,SelroTiaMsg.Instance().Get("&Neuer_Name"));
		newNameField.addHierarchyListener(new FocusOnShowListener(this,newNameField));
		TableLayout.addComponent(this,1,3,null,newNameField);
		
		label= new JLabel();
		label.setText(SelroTiaMsg.Instance().Get("&Neuer_Pfad") + ":");
		label.setHorizontalAlignment(SwingConstants.LEFT);
		TableLayout.addComponent(this,0,4,null,label);
		
		newPathField= ComponentUtil.createTextField(false,nTextLen,SelroTiaMsg.Instance().Get("&Neuer_Pfad"));
		TableLayout.addComponent(this,1,4,null,newPathField);
		
		JButton button= ComponentUtil.createButton("...",GuiMessages.getInstance().Get("&Auswahl"),null);
		ComponentUtil.setMargins(button,0,4,0,4);
		button.setActionCommand("CHOOSE");
		button.addActionListener(this);
		browseButton= button;
		TableLayout.addComponent(this,2,4,null,browseButton);
		
		final Font font= SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
		// The configured text-field font is applied to every JComponent inside the panel.
		TSGuiUtil.setFontForClass(this,JComponent.class,font,true);
	}

	@Override
	public void actionPerformed(final ActionEvent event)
	{
		if(event == null) return;
		final String command= event.getActionCommand();
		if(command == null) return;
		// Only the browse button's command is handled; any other or a missing command does
		// nothing.
		if(command.equals("CHOOSE"))
		{
			if(directoryChooser == null)
			{
				directoryChooser= new FileChooserBase(true);
				directoryChooser.showDialog(this);
				final String dialogTitle= GuiMessages.getInstance().Get("&Verzeichnis_auswaehlen");
				directoryChooser.setDialogTitle(dialogTitle);
				directoryChooser.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			}
			String currDirName= StringUtil.toString(newPathField.getText(),true,"");
			// An empty field is passed as '.' so the project path helper has a relative name to
			// resolve.
			if("".equals(currDirName)) currDirName= ".";
			final String chooserDirName= SelroTiaUtil.buildAbsolutePath(currDirName,projectId,currDirName);
			directoryChooser.setCurrentDirectory(chooserDirName);
			directoryChooser.rescan();
			// Cancelling the chooser leaves the new-path field as it was.
			if(directoryChooser.isDismissed()) return;
			String sFileName= directoryChooser.resolveSelection((String)null);
			sFileName= StringUtil.toString(sFileName,true,"");
			// A selection that is not a directory is reported and ignored.
			if(!File_Util.Instance().isDirectoryPath(sFileName,true))
			{
				final String[] msg= {GuiMessages.getInstance().Get("&Invalid_Directory") + ":",sFileName};
				MessageDialogs.showInvalidInput(this,msg);
				return;
			}
			final String sRelName= StringUtil.toString(SelroTiaUtil.convertAbsPathToRelativePath(sFileName,projectId,sFileName),true,"");
			String sNewPath= sRelName;
			// A relative result of '.' is stored as an empty path, the same form showDialog uses
			// for the old path.
			if(".".equals(sNewPath)) sNewPath= "";
			// A path that is still absolute after conversion lies outside the expected tree; the
			// message shows the selection and the root of that tree.
			if(File_Util.Instance().isAbsolutePath(sNewPath))
			{
				final String[] msg= {sFileName,GuiMessages.getInstance().Get("&Verzeichnisbaum") + ":",SelroTiaUtil.getTypeDirPath(projectId,"")};
				MessageDialogs.showInvalidInput(this,msg);
				return;
			}
			newPathField.setText(sNewPath);
		}
	}
	
	
	/**
	 * Returns true only for Ok; Cancel or closing gives false. An absolute old path is shown
	 * relative to the project, and '.' as empty. Button defaults are reset before and after
	 * showing so the Ok/Cancel labels apply only here, and the listener installed for this call is
	 * removed so the reused panel does not gather one per call.
	 */
	public static boolean showDialog(final Component parent, String title, final String sOrigName, final String sOrigPath, final int projectId)
	{
		boolean result= false;
		if(instance == null)
		{
			instance= new NamePathDialog();
			instance.buildLayout();
		}
		if(title == null) title= "";
		String origPath= sOrigPath;
		if(File_Util.Instance().isAbsolutePath(sOrigPath)) origPath= SelroTiaUtil.convertAbsPathToRelativePath(sOrigPath,projectId,"");
		if(".".equals(origPath)) origPath= "";

		instance.nameField.setText(sOrigName);
		instance.pathField.setText(origPath);
		instance.newNameField.setText(sOrigName);
		instance.newPathField.setText(origPath);
		instance.projectId= projectId;
		
		HierarchyListener listener= null;

		OptionPaneDefaults.restoreButtonDefaults();
		OptionPaneDefaults.setButtonText("yes",GuiMessages.getInstance().Get("&Ok"));
		OptionPaneDefaults.setButtonText("no",GuiMessages.getInstance().Get("&Cancel"));
		listener= OptionPaneDefaults.installHierarchyListener(instance);

		final int ret= JOptionPane.showConfirmDialog(parent,instance,title,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null);
		OptionPaneDefaults.restoreButtonDefaults();
		instance.removeHierarchyListener(listener);
		// YES_OPTION and OK_OPTION are both 0 in Swing, so the relabelled yes button counts as Ok.
		if(ret != JOptionPane.OK_OPTION) return result;
		result= true;
		return result;
	}

	public static String getNewName()
	{
		String sName= "";
		if(instance == null) return sName;
		// Returns an empty string if no dialog has been shown yet; otherwise the field text is
		// passed through StringUtil.toString.
		return StringUtil.toString(instance.newNameField.getText(),true,"");
	}

	public static String getNewPath()
	{
		String sPath= "";
		if(instance == null) return sPath;
		// Unlike getNewName, the field text is returned as typed, without the StringUtil.toString
		// pass.
		return instance.newPathField.getText();
	}

}
