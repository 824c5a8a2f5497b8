/*
 * Builds the components of the About dialog's Info tab from a text definition. The superclass
 * calls createComponent once for each entry, passing a type name. Recognised names produce the two
 * icon labels, the customer id, the product name, the version text or the support-info control.
 * Any other name is handled by the superclass. The CUSTID entry stores its id on the owning
 * AboutWindow, and the NAME entry reads that id back, so the order of entries in the definition
 * decides how the name label looks.
 */
package selrotia;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.gui.FontMgr;
import ts.gui.attribcomp2.AttributeComponents;
import app.util.File_Util;
import app.util.IOUtil;
import app.util.JarUtil;
import app.util.StringUtil;

import selrotia.statcfg.SelroTia_StatCfg;

class AboutAttribPane extends AttributeComponents
{
	/**
	 * Single-element arrays that AboutWindow.build fills with the larger width and the larger
	 * height of the two icons. The constructor keeps the caller's array objects rather than
	 * copies.
	 */
	final int[] widths;
	final int[] heights;
	final javax.swing.Icon leftIcon;
	final javax.swing.Icon rightIcon;
	/**
	 * Receives the customer id from the CUSTID entry so that the later NAME entry can read it.
	 */
	final AboutWindow owner;



	AboutAttribPane(AboutWindow owner, int[]widths, int[] heights, javax.swing.Icon leftIcon, javax.swing.Icon rightIcon)
	{
		super();
		this.owner = owner;
		this.widths = widths;
		this.heights = heights;
		this.leftIcon = leftIcon;
		this.rightIcon = rightIcon;
	}




	@Override
	public Object createComponent(String typeName, int attIndex, int attType)
	{
		Object o;



		// Type names are compared ignoring case, so icon0 and ICON0 select the same branch.
		if(StringUtil.equals(typeName, "ICON0", true)) {
			javax.swing.JLabel label;

			label = new ScaledLabel(this);
			label.setIcon(leftIcon);
			o = label;
		}
		else if(StringUtil.equals(typeName, "ICON1", true)) {
			javax.swing.JLabel label;

			label = new ScaledLabelAlt(this);
			label.setIcon(rightIcon);
			o = label;
		}
		else if(StringUtil.equals(typeName, "CUSTID", true)) {
			javax.swing.JLabel label;
			String custId;
			javax.swing.border.Border border;


			custId = "";
			// A customer id is looked up in the static configuration only in a run that is neither
			// a viewer nor read-only. In any other run the label text stays empty.
			boolean bViewer = SelroTia_Version_Mgr.Instance().isViewer();
			boolean bReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
			if(!bReadOnly && !bViewer)
			{
				custId = SelroTia_StatCfg.Instance().getProperty(StringUtil.createString(new int[]{67, 85, 83, 84, 73, 68 }),"");
				final boolean bReadOnlyWithArg = bReadOnly &&
				SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105}));
				if(bReadOnlyWithArg)
				{
					custId = "";
				}
			}
			// Stored on the owner before the label uses it. The NAME entry reads this value, so
			// CUSTID must come earlier in the definition for NAME to switch to the smaller font.
			owner.custId = StringUtil.toString(custId, true, "");
			label = new JLabel();
			label.setText(owner.custId);
			label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			label.setFont(FontMgr.Instance().createFont("Dialog", Font.BOLD, 20));
			border = BorderFactory.createEmptyBorder(1,1,1,1);
			label.setBorder(border);
			o=label;
		}
		else if(StringUtil.equals(typeName, "NAME", true)) {
			javax.swing.JLabel label;
			String name;
			Font font;
			javax.swing.border.Border border;

			name = SelroTia_Version.Instance().getWindowTitle();
			label = new JLabel();
			label.setText(name);
			label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			font = FontMgr.Instance().createFont("Dialog", Font.BOLD, 20);
			// When a customer id is present, the product name drops from bold 20 to plain 14,
			// which leaves the id as the larger heading.
			if(StringUtil.lengthOrDefault(owner.custId,0) > 0){
				font = FontMgr.Instance().createFont("Dialog", Font.PLAIN, 14);
			}
			label.setFont(font);
			border = BorderFactory.createEmptyBorder(20,1,2,1);
			label.setBorder(border);
			o = label;
		}
		else if(StringUtil.equals(typeName,"VERSION", true)) {
			javax.swing.JLabel label;
			String version;
			javax.swing.border.Border border;
			Font font;

			version = SelroTia_Version.Instance().getVersion();
			// A version of 2.1 becomes the text Version 2.1. When the -etguide argument is given,
			// the text is replaced by an empty string.
			version = "Version " + version;
			final boolean bReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
			final boolean bETGuide = SelroTiaArgs.Instance().hasArg(new String(new byte[]{'-','e','t','g','u','i','d','e'}));
			if(bETGuide)
				version = "";


			label = new JLabel();
			label.setText(version);
			label.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
			font = FontMgr.Instance().createFont("Dialog", Font.PLAIN, 12);
			label.setFont(font);
			border = BorderFactory.createEmptyBorder(1,1,20,1);
			label.setBorder(border);
			o=label;
		}

		//supportinfo.txt
		else if(StringUtil.equals(typeName, "SUPPORTINFO", true)) {
			String filename =  "supportinfo.txt";

			// If the jar directory lookup returns a string starting with ERR_, the current
			// directory is used instead. For example, a jar directory of /opt/app/lib resolves to
			// /opt/app/supportinfo.txt after canonicalisation.
			String jar1 = JarUtil.getJarFileDirectoryForClass(this.getClass(), ".");
			String jar2 = (StringUtil.startsWithOptionalCase (jar1, "ERR_", true)) ?
					"." : jar1;
			filename = jar2 + "/../" + filename;
			filename = File_Util.Instance().getCanonicalPath(filename,false,0);

			final String readString = IOUtil.Instance().readFileWithEncoding(filename,null,0);
			System.out.println("try_read: " + filename);

			// Content that is null, or two characters or fewer, does not count as support
			// information.
			if(readString != null && readString.length() > 2)
			{
				final AbstractButton button;
				final SupportInfoAction action;

				button = createButton(typeName, attIndex, attType);
				// The action receives the text that has already been read, so the file is not read
				// again when the button is pressed.
				action = new SupportInfoAction(this, readString);
				button.addActionListener(action);
				o = button;
			}
			else
			{
				// A 1 by 0 panel fills the layout slot when there is no support text, so no button
				// is shown.
				JPanel panel;
				final Dimension d;
				panel = new JPanel();
				d = new Dimension(1,0);
				panel.setPreferredSize(d);
				o = panel;
			}
		}
		else {
			// Unrecognised type names get the superclass's standard component for the attribute.
			o = super.createComponent(typeName, attIndex, attType);
		}
		return o;
	}
}
