/*
 * Shows license details as name/value rows in a two-column table, next to a key button that either
 * opens a request form or runs a directory check. buildUi must run first: it creates the table and
 * the button that refreshLicenseTable and updateKeyButton use. refreshLicenseTable fills the rows
 * from the first source that applies: a stored configuration value, a verified LicenseSignature,
 * or a single fallback row. Each source replaces the model's rows, fixes the width of the first
 * column and lets updateKeyButton decide whether the button shows. startLicenseCheck runs a
 * DeferredInit on a background thread, and the busy flag makes both it and refreshLicenseTable
 * return early.
 */
package selrotia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import app.gui.GuiMessages;
import app.gui.ImageMgr;
import app.gui.OptionPaneDefaults;
import app.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table.MultiSelectTable;
import ts.tables.table.TableStyler;
import ts.tslm.sigutil.LicenseSignature;
import ts.tslm.util.DateHelper;
import app.util.IOUtil;
import app.util.PathChecker;
import app.util.StringUtil;
import ts.winutil.ErrorReporter;

import selrotia.statcfg.SelroTia_StatCfg;

public 	final
	class LicensePanel
		extends JPanel
		implements ActionListener
{      
	/**
	 * Stays null until buildUi runs; refreshLicenseTable returns early while it is null.
	 */
	private MultiSelectTable 	table;
	/**
	 * Created in buildUi; updateKeyButton dereferences it, so it must not be called before
	 * buildUi.
	 */
	JButton 		keyButton;
	// ----------------------------------------
	// constructor
	public LicensePanel()
	{
		// The null layout is replaced by a TableLayout in buildUi.
		super( null);
	}
	// ----------------------------------------
	public boolean buildUi()
	{
		// One row entry and two column entries; the table goes into cell (0,0) and the key button
		// into cell (0,1).
		TableLayout l = new TableLayout(); 
		{
			final
			double[]	row = new double[] { -1.0, };
			final
			double[]	col = new double[] { 0.7, 0.3, };
			l.setHGap( 1);
			l.setVGap( 2);
			l.setSizes( row, col);
		}
		setLayout( l);

		final
		String[]	tabColHeaders = new String[] { 
			GuiMessages.getInstance().Get( "&Name")
			, GuiMessages.getInstance().Get( "&Wert"), 
		};
		// initTable has to run before getTable and getScrollPane are used below.
		table = new MultiSelectTable( tabColHeaders, true);
		table.initTable();
		table.setEditable( false);
		// ======
		final JTable jtable = table.getTable();      
		jtable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);
		// JScrollPane takes its preferred size from this value, so the table asks for a small area
		// instead of one that grows with the row count.
		jtable.setPreferredScrollableViewportSize( new Dimension(100, 100));
		
		JTableHeader th = jtable.getTableHeader();
		// Columns cannot be dragged into a new order, so index 0 stays the name column that
		// refreshLicenseTable sizes by index.
		if ( th != null) th.setReorderingAllowed( false);			
		{
			final
			JScrollPane scroller = table.getScrollPane(); 
				
			// When MultiSelectTable returns no scroll pane, the policies are skipped and the table
			// is still added to the layout.
			if ( scroller != null)
			{
				scroller.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				scroller.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			}
			{
				TableLayout.add( LicensePanel.this, 0, 0, null, table); 
			}
		}
		{
			keyButton = new JButton();
			// The label text is built from a code-point array by StringUtil.createString.
			final
			String buttonLabel = StringUtil.createString( new int[] { 82, 101, 103, 105, 115, 116, 101, 114, });
			keyButton.setText( buttonLabel);
			char[] a = new char[] {
				'z','e','d','i','t','/','i','m','a','g','e','s','/','K','e','y','.','g','i','f', //
			};
			final
			String	iconName = new String( a);
			final
			ImageIcon ii = ImageMgr.Instance().getImageIcon( iconName);
			keyButton.setIcon( ii);
			keyButton.addActionListener( this);
			// The button starts disabled and hidden; refreshLicenseTable shows it once rows are
			// filled.
			this.updateKeyButton( false);
			TableLayout.add( LicensePanel.this, 0, 1, "C C", keyButton); 
		}
		{
			// The font comes from the TEXTFIELD.FONT property, with null as the default, and is
			// applied recursively to every JComponent below this panel, including the table and
			// the button.
			final
			Font sysFont = SelroTiaProps.Instance().getFont( "TEXTFIELD.FONT", null);
			Font f = sysFont;
			final
			boolean recurs = true;
			TSGuiUtil.setFontForClass( this, JComponent.class, f, recurs);
		}
		return true;
	} // buildUi()

	// ----------------------------------------
	boolean 		busy;
	// ----------------------------------------
	private void updateKeyButton( boolean visible)
	{
		// false always hides the button. true shows and enables it only when the configuration
		// property also read by refreshLicenseTable has no non-empty value; otherwise the button
		// stays hidden.
		if ( ! visible)
		{
			keyButton.setEnabled( false);
			keyButton.setVisible( false);
		}
		else if ( StringUtil.lengthOrDefault( SelroTia_StatCfg.Instance().getProperty( StringUtil.createString( new int [] { 67, 85, 83, 84, 73, 68 }), ""), 0) > 0)
		{
			keyButton.setEnabled( false);
			keyButton.setVisible( false);
		}
		else 
		{
			keyButton.setEnabled( true);
			keyButton.setVisible( true);
		}
	}	// updateKeyButton
	// ----------------------------------------
	void startLicenseCheck() 
	{  	
		// The check runs off the calling thread at minimum priority. It is a daemon, so it does
		// not keep the JVM running.
		if ( busy) return;
		final
		DeferredInit dfi = new DeferredInit( this);
		Thread t = new Thread( dfi);
		t.setPriority( Thread.MIN_PRIORITY);
		t.setDaemon( true);
		t.start(); 			   					
	} // startLicenseCheck
	// ----------------------------------------
	final 
	void refreshLicenseTable()
	{
		// Returns without touching the table while busy is set or before buildUi has created the
		// table.
		if ( busy) return;

		if ( table == null) return; 
		
		final
		boolean use_viewer_signature = SelroTia_Version_Mgr.Instance().isViewer();
		{
			// In read-only or viewer mode the rows and the button stay as they are.
			if ( SelroTia_Version_Mgr.Instance().isReadOnly() || use_viewer_signature) 
			{
				// no table for read-only or viewer versions
			}
			else
			{
				final
				ArrayList<Object[]>	elems = new ArrayList<Object[]>(); 

				// This is the same property updateKeyButton tests, so on this path the button ends
				// up hidden.
				String stat_value 
					= SelroTia_StatCfg.Instance().getProperty( StringUtil.createString( new int [] { 67, 85, 83, 84, 73, 68 }), "");

				// Normalised by StringUtil.toString; the null check below still covers a null
				// result.
				stat_value = StringUtil.toString( stat_value, true, "");  
				
				final
				boolean has_stat_value = stat_value != null && stat_value.length() > 0;  
				
				SelroTiaUtil.Instance().isLicensedVersion(); 
				// First source: when the stored value is non-empty it gives two rows, a fixed
				// label pair and the stored value, and the signature is not checked.
				if ( has_stat_value)
				{
					{
						final
						String key_str = StringUtil.createString( new int [] { 76, 105, 99, 101, 110, 115, 101, });
						final
						String value_str = StringUtil.createString( new int [] { 67, 111, 109, 112, 97, 110, 121, });
						
						elems.add( new Object[] { key_str, value_str, });
						if ( has_stat_value)
						{
							final
							String stat_label = StringUtil.createString( new int [] { 78, 97, 109, 101, });
							elems.add( new Object[] { stat_label, stat_value, }); 
						}
					}
						
					final
					DefaultTableModel model = table.getTableModel();
					// getDataVector returns the model's own row storage, so clearing and appending
					// edit it in place without events; fireTableChanged afterwards makes the
					// JTable read the new rows.
					final
					Vector data = model.getDataVector(); 
					data.clear();
					for ( Iterator<Object[]> i = elems.iterator(); i.hasNext(); )
					{				
						final
						Object[]				row = (Object[]) i.next();
						final String name = (String) row[ 0 ];
						final String value = (String) row[ 1 ];
						
						final
						Vector<Object>			amap = new Vector<Object>(); 
						data.add( amap);
						amap.add( name);
						amap.add( value);				
					}
					model.fireTableChanged( new TableModelEvent( model));
					table.refresh();
					int col = 0;
					{
						final
						JTable jtab = table.getTable();
						// Column 0 is set to its measured width plus 25 (for example 120 becomes
						// 145), and that same value is passed three times as its width limits.
						final
						int dataRowHeight= TableStyler.getInstance().measureColumnWidth( jtab, col, true);
						int dataCellMargin = 25;
						final
						int desiredWidth = dataRowHeight + dataCellMargin;
						TableStyler.getInstance().setColumnWidthLimits( jtab, col, desiredWidth, desiredWidth, desiredWidth);
					}
					this.updateKeyButton( true);
					// Returning here keeps the signature and fallback branches from overwriting
					// these rows.
					return;
				}
				
				// Second source: the signature is used only when verify(null) returns true. The
				// shared logger is assigned first if none has been set.
				LicenseSignature sig = new LicenseSignature();
				if ( LicenseSignature.logger == null) LicenseSignature.logger = AppLogger.logger;

				if ( sig.verify( null))
				{
					{
						// This row is added only when the signature holds a non-empty value for
						// this key.
						final
						String name = StringUtil.createString( new int [] { 76, 105, 99, 101, 110, 115, 111, 114, });
						String val = sig.getValue( name, null);
						if ( val != null && val.length() > 0)
							elems.add( new Object[] { name, val});
					}
					{
						final
						String name = StringUtil.createString( new int [] { 76, 105, 99, 101, 110, 115, 101, 101, });
						// A missing value is shown as the fixed default string, so this row is
						// always present.
						String val = sig.getValue( name, StringUtil.createString( new int [] { 42, 42, 42, 32, 85, 78, 82, 69, 71, 73, 83, 84, 69, 82, 69, 68, 32, 42, 42, 42, }));
						elems.add( new Object[] { name, val});
					}
					{
						final
						String name = StringUtil.createString( new int [] { 69, 120, 112, 105, 114, 97, 116, 105, 111, 110, });
						String val = sig.getValue( name, null);
						// Skipped when the value is empty or DateHelper.isNever accepts it.
						// Otherwise the row shows the days left; a daysUntil result of 30 is shown
						// as "30 days".
						if ( val != null && val.length() > 0 && ! DateHelper.isNever( val))
						{
							int diff = DateHelper.daysUntil( val);
							val = ""+ diff +" days";
							elems.add( new Object[] { name, val});
						}
					}
					{
						final
						String name = StringUtil.createString( new int [] { 78, 97, 109, 101, });
						// This row and the next two are always added, with an empty string when
						// the signature has no value.
						String val = sig.getValue( name, "");
						elems.add( new Object[] { name, val});
					}
					{
						final
						String name = StringUtil.createString( new int [] { 79, 114, 103, 97, 110, 105, 115, 97, 116, 105, 111, 110, });
						String val = sig.getValue( name, "");
						elems.add( new Object[] { name, val});
					}
					{
						final
						String name = StringUtil.createString( new int [] { 111, 115, 46, 97, 114, 99, 104, });
						String val = sig.getValue( name, "");
						elems.add( new Object[] { name, val});
					}
					// Fills the model, fires the change and sizes column 0 in the same way as the
					// first branch.
					final
					DefaultTableModel model = table.getTableModel();
					final
					Vector data = model.getDataVector(); 
					data.clear();
					for ( Iterator<Object[]> i = elems.iterator(); i.hasNext(); )
					{				
						final
						Object[]				row = (Object[]) i.next();
						final String name = (String) row[ 0 ];
						final String value = (String) row[ 1 ];
						
						final
						Vector<Object>			amap = new Vector<Object>(); 
						data.add( amap);
						amap.add( name);
						amap.add( value);				
					}
					model.fireTableChanged( new TableModelEvent( model));
					table.refresh();
					int col = 0;
					{
						final
						JTable jtab = table.getTable();
						final
						int dataRowHeight= TableStyler.getInstance().measureColumnWidth( jtab, col, true);
						int dataCellMargin = 25;
						final
						int desiredWidth = dataRowHeight + dataCellMargin;
						TableStyler.getInstance().setColumnWidthLimits( jtab, col, desiredWidth, desiredWidth, desiredWidth);

					}
					this.updateKeyButton( true);
					return;
				}

				{
					// Third source: reached only when there is no stored value and verification
					// failed; it shows a single fixed row.
					final
					String name = StringUtil.createString( new int [] { 76, 105, 99, 101, 110, 115, 101, });
					String val = StringUtil.createString( new int [] { 68, 101, 109, 111, });
					elems.add( new Object[] { name, val});
				}
				final
				DefaultTableModel model = table.getTableModel();
				{				
					final
					Vector data = model.getDataVector(); 
					data.clear();
					for ( Iterator<Object[]> i = elems.iterator(); i.hasNext(); )
					{				
						final
						Object[]				row = (Object[]) i.next();
						final String name = (String) row[ 0 ];
						final String value = (String) row[ 1 ];
						
						final
						Vector<Object>			amap = new Vector<Object>(); 
						data.add( amap);
						amap.add( name);
						amap.add( value);				
					}
				}
				model.fireTableChanged( new TableModelEvent( model));
				table.refresh();
				int col = 0;
				{
					final
					JTable jtab = table.getTable();
					final
					int dataRowHeight= TableStyler.getInstance().measureColumnWidth( jtab, col, true);
					int dataCellMargin = 25;
					final
					int desiredWidth = dataRowHeight + dataCellMargin;
					TableStyler.getInstance().setColumnWidthLimits( jtab, col, desiredWidth, desiredWidth, desiredWidth);
				}
				// Shows the button here too, since the stored value was empty.
				this.updateKeyButton( true);
			}
		}
	} // refreshLicenseTable()

	// ----------------------------------------
	private 	JPanel formPanel;
	/**
	 * Created once by showRequestDialog; actionPerformed uses "?" while it is still null.
	 */
	private 	JTextField upperField;
	private 	JTextField lowerField;   	
  	/**
  	 * Created on the first path check and reused afterwards, so its text is replaced each time.
  	 */
  	private 	JTextArea pathArea;
	private 	JScrollPane pathScroll;
	// ----------------------------------------
	@Override
	public void actionPerformed( ActionEvent ev)
	{
		// Only clicks on keyButton are handled; events from any other source are ignored.
		if ( ev == null) return;
		if ( ev.getSource() == keyButton)
		{
			final
			String floatPathIndicator = (String)keyButton.getClientProperty( "floating");
			// A client property "floating" equal to "t" sends the click to the path check instead
			// of the request form.
			if ( "t".equals( floatPathIndicator))
			{
				this.checkFloatingLicensePath();
				return;
			}

			boolean eMailFlag = false;
			{
				final
				int result = this.showRequestDialog();
				// Yes (relabelled EMail) sends by mail, No (relabelled Display) only displays, and
				// Cancel or closing the dialog abandons the request.
				switch ( result)
				{
					case JOptionPane.NO_OPTION:
						eMailFlag = false; 
						break;
					case JOptionPane.YES_OPTION:
						eMailFlag = true;
						break;
					default:
						return;
				}
			}
			{
				// Input is trimmed; an empty name or organisation shows an error and stops before
				// anything is sent.
				final 
				String upper_raw = upperField != null ? upperField.getText() : "?";
				
				final 
				String upper = upper_raw != null ? upper_raw.trim() : upper_raw; 

				if ( upper == null || upper.length() < 1)
				{
					final 
					String msg = StringUtil.createString( new int[] { 73, 110, 118, 97, 108, 105, 100, 32, 78, 97, 109, 101, });
					this.showError( msg);
					return;
				}

				final 
				String lower_raw = lowerField != null ? lowerField.getText() : "?";
				
				final 
				String lower = lower_raw != null ? lower_raw.trim() : lower_raw; 

				if ( lower == null || lower.length() < 1)
				{
					final 
					String msg = StringUtil.createString( new int[] { 73, 110, 118, 97, 108, 105, 100, 32, 79, 114, 103, 97, 110, 105, 115, 97, 116, 105, 111, 110, });
					this.showError( msg);
					return;
				}
	
				// A TreeMap keeps the entries sorted by key; the application version is added next
				// to the two typed values.
				final
				Map<String, String> map = new TreeMap<String, String>();
				map.put( StringUtil.createString( new int[] { 78, 97, 109, 101, }), upper);
				map.put( StringUtil.createString( new int[] { 79, 114, 103, 97, 110, 105, 115, 97, 116, 105, 111, 110, }), lower);
				{
					new String( new byte[] { 86, 101, 114, 115, 105, 111, 110, });
					map.put( new String( new byte[] { 69, 97, 115, 121, 84, 117, 114, 116, 108, 101, }), SelroTia_Version.Instance().getVersion());
				}
				final
				ErrorReporter e = new ErrorReporter ();
				// mailDisabled is true exactly when the user chose Display.
				e.mailDisabled = eMailFlag == false;
				final 
				String prefix = new String( new byte[] { 69, 97, 115, 121, 84, 117, 114, 116, 108, 101, });
				final 
				String suffix = new String( new byte[] { 83, 121, 115, 116, 101, 109, 32, 75, 101, 121, });
				final 
				String optTxt = prefix +" "+ suffix;
				// The title is built from two byte arrays joined by a space.
				e.send( optTxt, map, this, 0);
				return;
			}
		}
	}	// actionPerformed
	
	// ----------------------------------------
	private int showRequestDialog()
	{
		final
		Component owner = this; 

		// The form is built once and reused, so the text fields keep what was typed between
		// dialogs.
		if ( this.formPanel == null)
		{
			{
				final 
				JPanel p = new JPanel( null);
				formPanel = p;
				TableLayout fpl = new TableLayout();
				{
					// Two row and two column entries: labels go to cells with first index 0 and
					// text fields to first index 1, paired by the second index.
					final
					double[] row = new double [] { -2.0, -1.0, };
					final
					double[] col = new double [] { -2.0, -2.0, };
					fpl.setHGap( 1);
					fpl.setVGap( 5);
					fpl.setSizes( row, col);
				}
				p.setLayout( fpl);
				{
					final
					String labelt = StringUtil.createString( new int[] { 78, 97, 109, 101, 58, });
					final
					JLabel c = new JLabel( labelt +"  ");
					TableLayout.add( p, 0, 0, "L C", c); 
				}
				{
					final
					String labelt = StringUtil.createString( new int[] { 79, 114, 103, 97, 110, 105, 115, 97, 116, 105, 111, 110, 58, });
					final
					JLabel c = new JLabel( labelt +"  ");
					TableLayout.add( p, 0, 1, "L C", c);
				}
				{
					// 32 columns sets the preferred width of each text field.
					final
					JTextField	c = new JTextField( 32);
					upperField = c;
					TableLayout.add( p, 1, 0, null, c);
				}
				{
					final
					JTextField	c = new JTextField( 32);
					lowerField = c;
					TableLayout.add( p, 1, 1, null, c);
				}
			}
		}
		final 
		String title = StringUtil.createString( new int[] { 69, 97, 115, 121, 84, 117, 114, 116, 108, 101, 32, 82, 101, 103, 105, 115, 116, 114, 97, 116, 105, 111, 110, });
		final
		int iconType = JOptionPane.QUESTION_MESSAGE;
		final
		int buttonSelection = JOptionPane.YES_NO_CANCEL_OPTION; 
		final
		Icon	icon = null;
		// Button defaults are reset before and after the dialog, so the EMail and Display texts
		// apply only to this dialog.
		OptionPaneDefaults.restoreButtonDefaults();
		OptionPaneDefaults.setButtonText( "yes", GuiMessages.getInstance().Get( "&EMail"));
		OptionPaneDefaults.setButtonText( "no", GuiMessages.getInstance().Get( "&Display"));
		// Returns YES_OPTION, NO_OPTION, CANCEL_OPTION or CLOSED_OPTION; actionPerformed acts only
		// on the first two.
		final
		int result = JOptionPane.showConfirmDialog( owner, formPanel, title, buttonSelection, iconType, icon);
		OptionPaneDefaults.restoreButtonDefaults();
		return result;
	} // showRequestDialog

	// ----------------------------------------
	private void showError( String aMsg)
	{
		// Shows the text in an information dialog with no title and no custom icon.
		JLabel msg = new JLabel();
		msg.setText( aMsg);
		final
		Component owner = this; 
		final 
		Icon icon = null;
		
		JOptionPane.showMessageDialog( owner, msg, null/*title*/, JOptionPane.INFORMATION_MESSAGE, icon);			
	}	// showError

	// ----------------------------------------
	private void checkFloatingLicensePath()
	{
		// Writes a trace line to standard output.
		System.out.println( "Main_Frame.do_PathChecker()");
		final
		int silent = 0;
		String	jar_dir = SelroTiaJar.Instance().getJarDir();
		// The properties file is looked for in the jar directory, then in its parent; when neither
		// exists the method returns without showing a dialog.
		String	config_name = jar_dir + "/zeditls.properties";
		File		config_file = new File( config_name);
		boolean	exists = config_file.exists();
		if ( ! exists)
		{
			// fall back to the parent of the jar directory
			config_name = jar_dir + "/../zeditls.properties"; 
			config_file = new File( config_name);
			exists = config_file.exists();
		}
		if ( ! exists)
		{
			return;
		}
		final
		String	prop_path = config_file.getPath();
		final
		Properties probs = new Properties();
		IOUtil.Instance().loadLikeProperties( prop_path, probs, null, false, 0);
		{
			// SHAREDIR is preferred; LSRV.DIR is read only when SHAREDIR is missing or empty.
			final
			String key = "SHAREDIR";
			String	sharedir = probs.getProperty( key, null);
			if ( sharedir == null || sharedir.length() < 1)
			{
				final
				String key2 = "LSRV.DIR";
				sharedir = probs.getProperty( key2, null);
			}
			{
				// A null directory becomes "" and goes to the "not found" message.
				final
				String sharedirNN = sharedir != null ? sharedir.trim() : "";
				//
				String sddr = "";
				// The base directory and its "in" and "out" subdirectories are checked, and the
				// checker's log becomes the dialog text.
				if ( sharedirNN != null && sharedirNN.length() > 0)
				{
					final
					String	base_dir = sharedirNN;
					final
					String	in_dir = sharedirNN + File.separator + "in";
					final
					String	out_dir = sharedirNN + File.separator + "out";
					String[] 		sdd = { base_dir, in_dir, out_dir, };
					PathChecker		checker = new PathChecker();
					checker.checkPaths( sdd);
					sddr = checker.getLog();
				}
				else
				{
					sddr = "SHAREDIR not found.";
				}
				// The text area is 20 rows by 42 columns and is created on first use only.
				if ( pathScroll == null)
				{
					pathArea = new JTextArea( 20, 42);
					pathScroll = new JScrollPane( pathArea);
				}
				pathArea.setText( sddr);
				// The listener is removed once the dialog closes, so repeated checks do not stack
				// listeners on the reused scroll pane.
				HierarchyListener listener = OptionPaneDefaults.setResizePCPref( pathScroll);
				String title = SelroTiaMsg.Instance().Get( "&Floating_License_Pfad_Pruefung");
				JOptionPane.showMessageDialog( this, pathScroll
																												, title
																												, JOptionPane.INFORMATION_MESSAGE, null);
				// Resets the option-pane button defaults after the dialog closes.
				OptionPaneDefaults.restoreButtonDefaults();
				pathScroll.removeHierarchyListener( listener);
			}
		}
		return;
	}	// checkFloatingLicensePath
}	// class LicensePanel
