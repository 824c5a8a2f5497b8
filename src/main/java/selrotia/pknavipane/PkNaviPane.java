/*
 * Builds a page navigator from a layout resource: start, end, previous and next icon buttons, a
 * text field holding the current page and a label showing the page count. initialize reads and
 * builds the layout, applies the text-field font and wires the index field to the pane's action
 * listener. createComponent and configureButton override the base class's creation of components
 * and buttons for these ids. The page methods convert between the 0-based indexes callers use and
 * the 1-based text shown, and do nothing until initialize has run.
 */
package selrotia.pknavipane;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import app.gui.ImageMgr;
import app.gui.ToolbarButton;
import ts.gui.attribcomp2.AttributeComponents;
import ts.tables.attribtable.BasicTableAttributes;
import app.util.IOUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

class PkNaviPane extends AttributeComponents
{
	/**
	 * Guards every page method, so calls made before initialize are silently ignored.
	 */
	private boolean		initialized		= false;
	private int			currentIndex	= - 1;	// 0-based: -1,0,1,2,...

	private static PkNaviPane instance	=	null;


	public PkNaviPane()
	{
	}

  public boolean   initialize()
  {
		// initialized is set before the build, so a repeated call returns true without rebuilding,
		// even if the first build returned false.
		if(initialized)
			return true;
		initialized = true;
		setAutoBuild(false);

		String resBasename	=	"selrotia.PK_NaviPane";
		String resPath			=	"/selrotia/pknavipane/ini";
		String resFile			=	"selrotia.PK_NaviPane.ini";
		String encoding			=	null;
		boolean fromSystem	=	false;

		String trInit =	null;
		if(trInit == null)
			trInit = IOUtil.Instance().readTextResource(resPath, resFile, encoding, 1, fromSystem);

		// The resource text goes through SelroTiaMsg's getText before buildLayout parses it; on
		// failure the pane has no usable layout and false reaches the manager.
		boolean success = buildLayout(SelroTiaMsg.Instance().getText(trInit));
		if(!success)
		{
			return false;
		}

		getRootComponent();

		Font txtFont =	SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		setFontForClass(JComponent.class, txtFont, true);

		// Only a JTextField gets the action wiring, so pressing Enter in the index field fires an
		// action with command PKNAVI.PKIDX to the pane's listener.
		JTextComponent txtComp =	getTextComponent("PKNAVI.PKIDX");
		if(txtComp instanceof JTextField)
		{
			JTextField txtField =	(JTextField) txtComp;
			txtField.setActionCommand("PKNAVI.PKIDX");
			txtField.addActionListener(getActionListener());

			int[] coords	=	null;
			// The tooltip is the attribute name of the layout cell whose value is PKNAVI.PKIDX;
			// coords needs at least two entries, row then column.
			BasicTableAttributes attribs =	getAttributes();
			if(attribs != null)
				coords	=	attribs.findCellByValue("PKNAVI.PKIDX");
			int lastRow		=	(coords != null && coords.length > 1) ? coords[0] : - 1;
			int lastCol		=	(coords != null && coords.length > 1) ? coords[1] : - 1;
			if(lastRow > - 1 && lastCol > - 1)
				txtComp.setToolTipText(attribs.getName(lastRow, lastCol, null));
		}

		return true;
  }


	@Override
	public Object createComponent(String id, int parsePres, int resolPres)
	{
		// Each of the four navigation ids gets its icon from a fixed image path; if
		// createIconButton returns null the id falls through to the base class.
		if(StringUtil.equals(id, "PKNAVI.START", true))
		{
			Icon btnImg	=	ImageMgr.Instance().getImageIcon("/selrotia/pknavipane/images/start.gif");
			AbstractButton btn =	createIconButton(id, parsePres, resolPres, btnImg);
			if(btn != null)
			{
				return btn;
			}
		}
		if(StringUtil.equals(id, "PKNAVI.END", true))
		{
			Icon btnImg	=	ImageMgr.Instance().getImageIcon("/selrotia/pknavipane/images/end.gif");
			AbstractButton btn =	createIconButton(id, parsePres, resolPres, btnImg);
			if(btn != null)
			{
				return btn;
			}
		}
		if(StringUtil.equals(id, "PKNAVI.PREVIOUS", true))
		{
			Icon btnImg	=	ImageMgr.Instance().getImageIcon("/selrotia/pknavipane/images/previous.gif");
			AbstractButton btn =	createIconButton(id, parsePres, resolPres, btnImg);
			if(btn != null)
			{
				return btn;
			}
		}
		if(StringUtil.equals(id, "PKNAVI.NEXT", true))
		{
			Icon btnImg	=	ImageMgr.Instance().getImageIcon("/selrotia/pknavipane/images/next.gif");
			AbstractButton btn =	createIconButton(id, parsePres, resolPres, btnImg);
			if(btn != null)
			{
				return btn;
			}
		}

		if(StringUtil.equals(id, "PKNAVI.PKCOUNT", true))
		{
			// A button is built here only to borrow its label text, which createIconButton moves
			// into the tooltip; a plain JLabel with that tooltip is what goes into the layout.
			AbstractButton btn =	createIconButton(id, parsePres, resolPres, (Icon) null);
			JLabel lb = new JLabel();
			lb.setToolTipText(btn.getToolTipText());

			return lb;
		}

		return super.createComponent(id, parsePres, resolPres);
	}


	/**
	 * Builds the standard button, then moves its label text into the tooltip so that only the icon
	 * shows.
	 */
	private AbstractButton createIconButton(String id, int parsePres, int resolPres, Icon icon)
	{
		AbstractButton btn	=	super.createButton(id, parsePres, resolPres);
		btn.setIcon(icon);
		String displayedTxt =	btn.getText();
		btn.setText("");
		btn.setToolTipText(displayedTxt);
		return btn;
	}


	@Override
	public AbstractButton configureButton(String id, int parsePres, int resolPres, AbstractButton btn)
	{
		// For the four navigation ids the incoming button is replaced by a zero-margin
		// ToolbarButton before the base class configures it; every other id keeps the button it
		// was given.
		boolean isIconButton	=	false;
		if(StringUtil.equals(id, "PKNAVI.START", true))
		{
			isIconButton	=	true;
		}
		else if(StringUtil.equals(id, "PKNAVI.END", true))
		{
			isIconButton	=	true;
		}
		else if(StringUtil.equals(id, "PKNAVI.PREVIOUS", true))
		{
			isIconButton	=	true;
		}
		else if(StringUtil.equals(id, "PKNAVI.NEXT", true))
		{
			isIconButton	=	true;
		}

		if(isIconButton)
		{
			btn =	new ToolbarButton();
			btn.setMargin(new Insets(0, 0, 0, 0));
		}

		return super.configureButton(id, parsePres, resolPres, btn);
	}


	void updatePageCount(int pageCount)
	{
		if(initialized)
		{
			// For example, pageCount 5 shows as "/ 5 ", next to the index field.
			Object pageCountStr =	"/ " + pageCount + " ";
			setValue("PKNAVI.PKCOUNT", pageCountStr);
		}
	}


	/**
	 * Takes a 0-based page: page 2 shows "3"; any negative page clears the field and resets
	 * currentIndex to -1.
	 */
	void setCurrentPage(int page)
	{
		if(initialized)
		{
			String str	=	"";
			currentIndex	=	- 1;
			if(page > - 1)
			{
				currentIndex		=	page;
				str	=	String.valueOf(page + 1);
			}

			setValue("PKNAVI.PKIDX", str);
		}
	}


	/**
	 * Reads the field rather than currentIndex, so a number the user typed counts: "3" gives 2,
	 * while "0", negative or unparsable text gives -1.
	 */
	int getCurrentPage()
	{
		int resultIdx	=	- 1;
		if(initialized)
		{
			JTextComponent txtComp	=	getTextComponent("PKNAVI.PKIDX");
			if(txtComp != null)
			{
				String txt	=	txtComp.getText();
				int idx	=	NumberUtil.convertTo_int(txt, - 1);
				resultIdx	=	idx > 0 ? idx - 1 : - 1;
			}
		}
		return resultIdx;
	}

}
