/*
 * Date editor delegate that shows a cell's value as text and, on read, parses the text with the
 * owner's DateFormat, tries a bare hour as a fallback, normalizes short years and returns the text
 * reformatted. Empty text is returned as is; with no format, or when both parses fail, the result
 * is null.
 */
package lorravan.gui.common.functable.celleditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import ts.tables.sshtable.Cell;
import app.util.StringUtil;

/**
 * A class that is used as editor for dates.
 */
class DateTextCellEditor extends DefaultCellEditor
{
	final DateCellEditor owner;

	DateTextCellEditor(DateCellEditor owner, JTextField m_textField)
	{
		super(m_textField);
		this.owner = owner;
		m_textField.removeActionListener(delegate);
		delegate = new DateTextEditorDelegate(this, owner, m_textField);
		m_textField.addActionListener(delegate);
	}

	/**
	 * A class that encapsulates the editor delegate interface code
	 * for the DateCellEditor
	 */
	static class DateTextEditorDelegate extends DefaultCellEditor.EditorDelegate
	{
		final DateCellEditor owner2;
		final JTextField textField;
		final DateTextCellEditor editor;

		DateTextEditorDelegate(DateTextCellEditor editor, DateCellEditor owner2, JTextField m_textField)
		{
			editor.super();
			this.editor = editor;
			this.owner2 = owner2;
			textField = m_textField;
		}

		@Override
		public void setValue(Object obj)
		{
			if (obj instanceof Cell)
			{
				Cell cell = (Cell) obj;
				Object value = cell.getValue();
				// A Cell is unwrapped to its value's text, a null value giving an empty field.
				obj = (value != null) ? value.toString() : "";
			}
			String val = obj == null ? "" : obj.toString();
			textField.setText(val);
		}

		@Override
		public Object getCellEditorValue()
		{
			String text = textField.getText();
			// The format exists only after setPattern; until then any text reads as null.
			if (text == null || editor.owner.dateFormat == null)
				return null;

			if ("".equals(text))
				return text;

			// This parse returns null on failure instead of throwing, and text after a valid date
			// is ignored.
			Date out = editor.owner.dateFormat.parse(text, new ParsePosition(0));
	System.out.println("-----DATE1=<"+out+">");
			if(out==null)
			{
				String pat = null;
				if (editor.owner.dateFormat instanceof SimpleDateFormat)
				{
					SimpleDateFormat fmt = (SimpleDateFormat) editor.owner.dateFormat;
					pat = fmt.toPattern();
				}
				// a plain hour number is completed with the rest of the pattern, minutes and seconds set to 0
				if(pat!= null && pat.length()>0 && StringUtil.contains(pat, "HH", false))
				{
					Integer ihh = null;
					try
					{
						ihh = Integer.valueOf(text);
					}
					catch(NumberFormatException nfe)
					{
					}
					if(ihh!=null)
					{
						int h = ihh.intValue();
						if(h>=0 && h<24)
						{
							// E.g. pattern HH:mm:ss with text 7 keeps the tail ':mm:ss', turns it
							// into ':00:00' and parses '7:00:00'.
							int p = StringUtil.indexOfWithCase(pat, "HH", false);
							p += "HH".length();
							pat = StringUtil.substringFrom(pat, p);
							pat = StringUtil.replaceChar(pat, 'm', '0');
							pat = StringUtil.replaceChar(pat, 's', '0');
							String hourText = "" + h + pat;
							try
							{
								// This parse throws on failure; the exception is swallowed and out
								// stays null.
								out = editor.owner.dateFormat.parse(hourText);
	System.out.println("-----DATE2=<"+out+">");
							}
							catch(ParseException pe)
							{
							}
						}
					}
				}
			}
			if (out == null)
			{
				String pat = null;
				if (editor.owner.dateFormat instanceof SimpleDateFormat)
				{
					pat = ((SimpleDateFormat) editor.owner.dateFormat).toPattern();
				}
				System.out.println("ERR_79896878401_DATE_failed_to_convert: <" + text + "> pat=" + pat);
				return null;
			}
			// The result is text in the pattern's form, not a Date, so lenient or hour-only
			// entries come back fully formatted.
			out = DateCellEditor.normalizeYear(out);
			text = editor.owner.dateFormat.format(out);
			return text;
		}
	}
}
