/*
 * Assembles and shows the About dialog as a tabbed pane. The Info tab is built by AboutAttribPane
 * from a definition resource, the System tab shows version properties, and a license tab is added
 * only in full runs. The expected call order is build, then openAboutDialog, which wraps the tabs
 * in a packed dialog, then showDialog. The custId field is shared state: AboutAttribPane writes it
 * and reads it back while the definition is parsed.
 */
package selrotia;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import app.gui.ImageMgr;
import ts.gui.attribcomp2.AttributeComponents;
import ts.gui.systempropspane.SystemPropsPanel;
import ts.gui.window.DialogSpec;
import ts.gui.window.MessageDialogs;
import ts.gui.window.WindowPlacement;
import ts.gui.window.WindowUtil;
import app.util.IOUtil;

public class AboutWindow extends WindowPlacement
{
	OwnedKeyCloseWindow aboutDialog;

	private JTabbedPane tabbedPane;

	private AttributeComponents attribPane;
	private SystemPropsPanel systemPane;
	private LicensePanel licensePane;

	/**
	 * Set by the CUSTID component during parseDefinition and read by the NAME component. It is
	 * empty in viewer and read-only runs.
	 */
	String custId;

	public boolean build()
	{
		boolean result;
		JComponent aboutPane;
		String aboutMessage;
		String resName = "selrotia.HelpAbout";



		this.tabbedPane = new JTabbedPane();

		this.tabbedPane.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);


		{
			final int[]widths;
			final int[]heights;
		    javax.swing.Icon leftIcon;
		    javax.swing.Icon rightIcon;

			// Each array holds the largest width or height over the icons that loaded. For
			// example, a 350×170 icon and a 100×200 icon give 350 and 200. A missing icon adds
			// nothing, and if both are missing the values stay 0.
			widths = new int[1];
			heights = new int[1];
			leftIcon = ImageMgr.Instance().getImageIcon("selrotia/images/easyturtle_350x170.png");
			if(leftIcon != null){
				widths[0] = leftIcon.getIconWidth();
				heights[0] = leftIcon.getIconHeight();
			}
			rightIcon = ImageMgr.Instance().getImageIcon("selrotia/images/4iT.gif");
			if(rightIcon != null){
				widths[0] = (rightIcon.getIconWidth() > widths[0]) ? rightIcon.getIconWidth() : widths[0];
				heights[0] = (rightIcon.getIconHeight() > heights[0]) ? rightIcon.getIconHeight() : heights[0];
			}

			this.attribPane = new AboutAttribPane(this, widths, heights, leftIcon, rightIcon);
		}
		{
			this.attribPane.setEditable(false);
		}
		aboutMessage = null;
		if(aboutMessage == null)
		{
			resName = "selrotia.HelpAbout.ini";
			aboutMessage = IOUtil.Instance().readTextResource("selrotia/ini", resName, null, 1, false);
		}
		// The raw definition passes through SelroTiaMsg text substitution before it is parsed.
		aboutMessage = SelroTiaMsg.Instance().getText(aboutMessage);
		result= this.attribPane.parseDefinition(aboutMessage);
		// When parsing fails, attribPane is cleared and the method returns before any tab is
		// added.
		if(!result)
		{
			this.attribPane = null;
			return false;
		}
		aboutPane = this.attribPane.getRootComponent();
		aboutPane.setBackground(java.awt.Color.WHITE);
		aboutPane.setBorder(BorderFactory.createEmptyBorder(8,8,20,8));
        this.tabbedPane.addTab("Info", this.attribPane.getRootComponent());
        {
			this.systemPane = new VersionPropsPane(this);
			this.systemPane.initComponents();
			tabbedPane.addTab("System", this.systemPane);
        }
		{
			final boolean bViewer = SelroTia_Version_Mgr.Instance().isViewer();
			final boolean bReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
			// The license tab and its panel are created only when the run is neither a viewer nor
			// read-only. In any other run licensePane stays null.
			if(!bReadOnly && !bViewer)
			{
				final boolean bHasArg = SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105}));
				final boolean bReadOnlyWithArg = bReadOnly && bHasArg;
				if(!bReadOnlyWithArg)
				{
					this.licensePane = new LicensePanel();
					this.licensePane.buildUi();
					tabbedPane.addTab(SelroTiaMsg.Instance().Get("&Lizenz"), this.licensePane);
				}
			}
		}
		return true;
	}

	public JComponent getTabbedPane()
	{
		return this.tabbedPane;
	}



    public void openAboutDialog(java.awt.Component parent)
    {
		final DialogSpec ds;

		ds = new DialogSpec(parent);
		// The window placement takes its bounds from the parent's DialogSpec before the dialog
		// exists.
		this.setBoundsString(ds.getBoundsString());
     	if(this.getTabbedPane() != null){
			// The dialog is owned by the parent's frame when there is one, and by its dialog
			// otherwise.
			aboutDialog = (ds.hasFrameOwner()) ?
				new OwnedKeyCloseWindow(this, ds.getOwnerFrame()) :
				new OwnedKeyCloseWindow(this, ds.getOwnerDialog());
			aboutDialog.setTitle(SelroTiaMsg.Instance().Get("&HelpAbout_Dlg.Title"));
			aboutDialog.getContentPane().add(this.getTabbedPane(), BorderLayout.CENTER);
			aboutDialog.pack();
		}
  	}


	public void showDialog()
	{

 		// Show the dialog.
 		if(this.getTabbedPane() != null){
			// The license check starts only when a license tab was built, and only at the moment
			// the dialog is shown.
			if(this.licensePane != null)
					this.licensePane.startLicenseCheck();
			WindowUtil.centerOnParent(getSavedWindow(), aboutDialog);
			this.show(aboutDialog);
		}else{
			// Shows a view error instead of a dialog when no tab pane is available.
			MessageDialogs.showViewError(getSavedWindow());
		}
 	}

	public boolean isOkPressed()
	{
		// Returns false until openAboutDialog has created the dialog.
		return (aboutDialog != null) ? aboutDialog.isConfirmed() : false;

	}
    public void setAttributes(Map vals)
    {
		// Requires a successful build, because a failed parse leaves attribPane null.
		this.attribPane.setValues(vals);
    }

	// may be null to reset
	public void centerOn(JComponent comp)
	{
		if(aboutDialog != null)
			aboutDialog.setLocationRelativeTo(comp);
	}
}
