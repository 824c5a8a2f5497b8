/*
 * Draws each table cell as an arrow-shaped box holding word-wrapped text, with an optional 1-based
 * column number above the text. getTableCellRendererComponent copies the cell value, the selection
 * state and the per-column colors into fields and child components without drawing anything. paint
 * then fills and outlines the arrow and paints the index label and the text area into the arrow's
 * inner strip by translating the graphics. Selection colors, strokes, patterns and display
 * settings are static, so every instance shares them, and they are set up once on first use.
 */
package selrotia.turtle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import app.gui.ColorMgr;
import ts.gui.icon.PaintIcon;
import ts.gui.jpattern.JPattern;
import ts.gui.jpattern.PatternStyle;
import app.util.File_Util;
import app.util.FormatUtil;
import app.util.NumberUtil2;

import selrotia.SelroTiaProps;

/**
 * One instance renders every cell, so all per-cell state sits in fields that
 * getTableCellRendererComponent resets before paint reads them.
 */
class IndexedNameRenderer extends JPanel
    implements TableCellRenderer
{

  // -------------------------------------------------
  // Constants
  // -------------------------------------------------
  private static final boolean SHOW_DEBUG = false;

  // -------------------------------------------------
  // Member
  // -------------------------------------------------

  /** selection state of the regarded tableCell */
  private boolean selected;
  
  /** marks if the component color's are already initialized */
  private static boolean colorsInitialized;
  /** selected cells color */
  private static Color selectionColor;
  /** dimmed selection color for the outline */
  private static Color dimmedSelectionColor;

  /** marks if the properties are already loaded */
  static boolean settingsLoaded;
 /** show index of the cellelement */ 
  private static boolean showIndex;
  /** numberformat to display the number */
  private static NumberFormat indexFormat;
  
  /**
   * When true, the cell text is reduced with File_Util.getBaseName2 before display; it is read
   * once in loadProperties.
   */
  private static boolean showSimpleName;
  
  /**
   * Holds the 1-based column number; it is only painted while showIndex is set.
   */
  private JLabel indexLabel;
  /**
   * Per-column colors from the color provider: element 0 fills the arrow, or outlines it when the
   * cell is selected, and element 1 is the text color; null when there is no provider.
   */
  private Color[] colors;

  private JLabel iconLabel;
  /**
   * Starts false; while it is false the constructor creates no iconLabel and paint takes the
   * text-only branch.
   */
  private boolean hasIcon = false;

  /**
   * Non-editable JTextArea that does the line wrapping; paintText sizes it just before painting
   * it.
   */
  private JTextComponent textArea;
  private Border border = null;
  /**
   * May stay null, in which case the text is black and an unselected cell is filled white.
   */
  private TurtlePane colorProvider;

  // values for painting the arrow
  private static double ARROW_WIDTH = 7.0;
  /**
   * Unselected cells get the thin outline; a selected cell with provider colors gets the thick
   * one.
   */
  private static Stroke THIN_STROKE = new BasicStroke(1.0f);
  private static Stroke THICK_STROKE = new BasicStroke(2.5f);

  /**
   * Insets follow the arrow geometry: the left inset clears the notch (7 + 2 = 9 px) and the right
   * inset clears the point plus spacing (7 + 10 = 17 px).
   */
  private static Border TEXT_BORDER = new EmptyBorder(0,
      (int)ARROW_WIDTH + 2, 0, (int)ARROW_WIDTH + 10);

  // fields for pattern stuff
  private static JPattern normalPattern;
  private static JPattern selectedPattern;
  /**
   * Created and run once by the static initializer below, so its projectChanged runs when the
   * class is loaded.
   */
  private static FlagResetListener projectListener;

  static {
    // create the listener and run it once
    projectListener = new FlagResetListener();
    projectListener.projectChanged();
  }

	/**
	 * Loads the display settings once per class, then builds the text area and the index label.
	 */
	public IndexedNameRenderer()
	{
		// No layout manager: the text area and labels are never added as children, and paint draws
		// them directly at offsets it computes itself.
		super(null);
		loadProperties();
		// Word-boundary wrapping lets a long name flow over several lines within the arrow's inner
		// width.
		this.textArea = new JTextArea();
		this.textArea.setEditable(false);
		((JTextArea)this.textArea).setLineWrap(true);
		((JTextArea)this.textArea).setWrapStyleWord(true);
		// Transparent and borderless, so the arrow fill shows through and the text begins exactly
		// at the translated origin.
		this.textArea.setOpaque(false);
		this.textArea.setBorder( null );

		this.indexLabel = new JLabel();

		// iconLabel is sized to its preferred size by hand because no layout manager sizes it.
		if(hasIcon) {
			this.iconLabel = new JLabel();
			PaintIcon icon = new PaintIcon(Color.GREEN, 12, 12);
			this.iconLabel.setIcon(icon);
			this.iconLabel.setText("");
			this.iconLabel.setBorder(null);
			Dimension dim = this.iconLabel.getPreferredSize();
			this.iconLabel.setSize(dim);
		}
	} // <Ctor>

	/**
	 * Reads three project properties, guarded by settingsLoaded; the flag is a package-visible
	 * static, so clearing it makes the next call read them again. Both display switches default to
	 * false, and the index pattern is passed to FormatUtil.createNumberFormat with a null locale
	 * and a null fallback format.
	 */
	final static void loadProperties()
    {
		if( !settingsLoaded )
        {
			settingsLoaded = true;
            showSimpleName = selrotia.SelroTiaProps
				.Instance().getBooleanProperty("PROJECTPROPS", 
					"TURTLE.COLUMN.DISPLAY.SIMPLENAME", false );

			showIndex = selrotia.SelroTiaProps
				.Instance().getBooleanProperty("PROJECTPROPS", 
					"TURTLE.COLUMN.DISPLAYIDX", false );
				// Built even when showIndex is false.
				indexFormat = FormatUtil.createNumberFormat(
					selrotia.SelroTiaProps.Instance().getString(
						"PROJECTPROPS", "TURTLE.COLUMN.DISPLAYIDX.PATTERN",
						null ),
					(Locale) null, (NumberFormat) null);
		}
	}

	/**
	 * The provider is queried on every getTableCellRendererComponent call; null turns custom
	 * colors off.
	 */
	public void setColorProvider( TurtlePane provider ) {
		this.colorProvider = provider;
	}

	/**
	 * Prepares this shared panel for one cell and returns it. The colors and the index come from
	 * the column rather than the row, so the cells of a column differ only in text and selection.
	 * A non-null value must be a String or the cast throws ClassCastException.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table,
												Object value,
												boolean selected,
												boolean hasFocus,
												int row,
												int column)
	{
	    // Clears the previous cell's text and colors first, because the same instance renders
	    // every cell.
	    this.textArea.setText("");
	    this.colors = null;
		this.selected = selected;
	    
		// -------------------------------------------------
		// Align the background color with the tables selection color
		// -------------------------------------------------
  		if( ! IndexedNameRenderer.colorsInitialized ) {
  			// Only the first call gets here; it flips the flag to true. It reads the
  			// look-and-feel's table selection background, falls back to blue, and derives a
  			// half-strength dimmed color for the outline. The result is stored in statics.
  			IndexedNameRenderer.colorsInitialized = 
  				!IndexedNameRenderer.colorsInitialized;

  			UIManager.getColor( "Table.selectionForeground" );
  			Color color = UIManager.getColor( "Table.selectionBackground" );

  			// if the color is null use blue
  			if( color != null ) {
  				IndexedNameRenderer.selectionColor = color;
  			} else {
  				IndexedNameRenderer.selectionColor = Color.BLUE;
  			}

  			dimmedSelectionColor = 
  				ColorMgr.Instance().dim(IndexedNameRenderer.selectionColor, 0.5);
  		}

		// The text area is transparent, so its background is never painted; the visible fill comes
		// from paint, which uses selectionColor or white.
		JComponent main = this.textArea;
	    
  		if( selected ) {
  			main.setForeground( table.getSelectionForeground() );
  			main.setBackground(selectionColor);
        } else {
			main.setForeground( table.getForeground() );
			main.setBackground( Color.WHITE );
		}

		Font cellFont = table.getFont();
		this.textArea.setFont(cellFont);

	    String text;
	    if (value != null) {
	      text = (String) value; 
	    } else {
	      text = ""; 
	    }

		if (colorProvider != null) {
          // The column index and a null array are passed; the result may be null.
          colors = colorProvider.getColors(column, (Color[])null);
		}

		if (showSimpleName) {
		  text = File_Util.Instance().getBaseName2(text, false);
		}
		textArea.setText(text);
		
	    // Black unless the provider gives a non-null colors[1]; this overrides the selection
	    // foreground set above.
	    textArea.setForeground(Color.BLACK);
		if (this.colors != null && this.colors.length > 1) {
		  Color color = this.colors[1];
		  if (color != null) {
		    textArea.setForeground(color);
		  }
		}

		if (showIndex) {
          // 1-based column number: column 2 gives 3 and the fallback text "3.", which
          // NumberUtil2.formatNumber receives together with indexFormat.
          Integer indexObj = column + 1;
          text = indexObj.toString() + ".";
          text = NumberUtil2.formatNumber(indexFormat, indexObj, text);
          indexLabel.setText(text);
          indexLabel.setFont(cellFont);
		}

		return this;
	} // getTableCellRendererComponent
	
	/**
	 * Builds a chevron spanning the bounds minus one pixel. For a 100x40 cell with ARROW_WIDTH 7
	 * (w 99, h 39) the points are (0,0), (92,0), (99,19.5), (92,39), (0,39) and (7,19.5), giving a
	 * notch on the left and a point of the same depth on the right.
	 */
	private Shape createArrowShape(){
		final Rectangle2D bounds = this.getBounds();

		double x = 0;
		double y = 0;
		final double w = bounds.getWidth() -1;
		final double h = bounds.getHeight() -1;

		final double variation = IndexedNameRenderer.ARROW_WIDTH;
		Path2D path2D = new Path2D.Double();
		path2D.moveTo(x, y);
		path2D.lineTo(x + w - variation, y);
		path2D.lineTo(x + w, y + h / 2);
		path2D.lineTo(x + w - variation, y + h);

		path2D.lineTo(x, y + h);
		path2D.lineTo(x + variation, y + h/2);
		path2D.closePath();

		return path2D;
	} // createArrowShape

	/**
	 * Creates the shared patterns once. The selected pattern copies the normal pattern's colors
	 * and spacing and adds selectionColor and red, so selectionColor must already be set by
	 * getTableCellRendererComponent.
	 */
	private void safeInitPatterns() {
		if( IndexedNameRenderer.normalPattern == null ) {
			IndexedNameRenderer.normalPattern = 
				new JPattern( PatternStyle.DEFAULT );

			IndexedNameRenderer.selectedPattern = 
				new JPattern( 
					IndexedNameRenderer.normalPattern.getColor1(),
					IndexedNameRenderer.normalPattern.getColor2(),
					IndexedNameRenderer.normalPattern.getSpacing(),
					IndexedNameRenderer.selectionColor, Color.RED
				);
		}
	} // safeInitPatterns

	/**
	 * Saves the clip, color, paint, stroke and four rendering hints, draws the fill and then the
	 * outline with antialiasing on, paints the index and text on top, and finally restores the
	 * saved state, so the table's shared Graphics is left as it was.
	 */
	@Override
	public void paint( Graphics g ) {
		Graphics2D g2d = (Graphics2D)g;
		final Shape saveClip = g2d.getClip();
		final Color saveColor = g2d.getColor();
		final Paint saveFill = g2d.getPaint();
		final Stroke saveStoke = g2d.getStroke();
		Object hintAntialiasing = g2d.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, 
			RenderingHints.VALUE_ANTIALIAS_ON );
		Object hintRendering = g2d.getRenderingHint( RenderingHints.KEY_RENDERING );
		g2d.setRenderingHint( RenderingHints.KEY_RENDERING, 
			RenderingHints.VALUE_RENDER_QUALITY );
		Object hintFractional = g2d.getRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS );
		g2d.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS, 
			RenderingHints.VALUE_FRACTIONALMETRICS_OFF );
		// Text antialiasing and fractional metrics are turned off for the text that the child
		// components draw.
		Object hintTextAntialiasing = g2d.getRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING );
		g2d.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, 
			RenderingHints.VALUE_TEXT_ANTIALIAS_OFF );

		Shape arrowPath = createArrowShape();
		// Adds up the height used above the text by the index and the icon; the text is pushed
		// down by this amount.
		int topHeight = 0;

		// inside
		{
			final Color bkColor;

			// A selected cell is always filled with selectionColor; an unselected cell uses a
			// non-null colors[0] when the provider supplies one.
			if( this.selected ) {
                bkColor = IndexedNameRenderer.selectionColor;
			} else {
                bkColor = Color.WHITE;
			}

            Color color = bkColor;
			if (! this.selected && colors != null && colors.length > 0 && colors[0] != null) {
			  color = colors[0];
			}

			g2d.setColor(color);
			g2d.fill(arrowPath);
			g2d.setColor(saveColor);
		}

		// draw outline
		{
			Stroke outlineStoke = IndexedNameRenderer.THIN_STROKE;
			// Unselected: thin black outline. Selected: thin dimmed selection color, or a thick
			// outline in colors[0] when provider colors exist, so the column color marks the
			// selection.
			Color color = this.selected ? IndexedNameRenderer.dimmedSelectionColor : Color.BLACK;

			if (this.selected && colors != null && colors.length > 0) {
				color = colors[0];
				outlineStoke = IndexedNameRenderer.THICK_STROKE;
			}

			g2d.setColor( color );
			g2d.setStroke( outlineStoke );
			g2d.draw( arrowPath );
			g2d.setStroke( saveStoke );
			g2d.setColor( saveColor );
			// Paint is restored after the color because setColor also replaces the Graphics2D
			// paint.
			g2d.setPaint( saveFill );
		}

		// With no icon, the text starts below the index by the height paintIndex returns.
		if (showIndex) {
			topHeight += paintIndex(g2d);
		}
		if (hasIcon) {
			topHeight += paintIcon(g2d);
			g2d.setClip( saveClip );
			paintText( g2d, 0 );
		} else {
			paintText( g2d, topHeight );
		}

        // restore rendering hints
		if( hintAntialiasing != null ) {
			// A hint that was null beforehand is not restored and keeps the value set above.
			g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, hintAntialiasing );
		}
		if( hintRendering != null ) {
			g2d.setRenderingHint( RenderingHints.KEY_RENDERING, hintRendering );
		}
		if( hintFractional != null ) {
			g2d.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS, hintFractional );
		}
		if( hintTextAntialiasing != null ) {
			g2d.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, hintTextAntialiasing );
		}

		g2d.setClip( saveClip );
	} // paint

		/**
		 * Translates to (ARROW_WIDTH + 2, 1) = (9, 1) and paints indexLabel there. The label gets
		 * the inner width (100 - 14 - 2 = 84 for a 100-px cell) and the font ascent as its height.
		 * It returns that ascent so paintText starts below the index.
		 */
		private int paintIndex(Graphics2D g2d) {
	    Font font = this.indexLabel.getFont();
	    FontMetrics fm = this.indexLabel.getFontMetrics(font);
	    double labelWidth, labelHeight;
	    double width;
	    double height;
	    int x, y;
	    double variation = IndexedNameRenderer.ARROW_WIDTH;
			    
	    labelHeight = fm.getHeight();
        labelWidth = fm.getAscent();
            
	    x = (int)(variation + 2.0);
	    y = 1;
	    width = getWidth();
	    height = getHeight();
	    // for the arrow on the right side
	    width -= (2.0 * variation);
	    width -= 2.0;
	    g2d.translate(x, y);
        this.indexLabel.setSize((int) width, (int) labelWidth);
            this.indexLabel.paint(g2d);
			g2d.translate(-x, -y);
            return (int) labelWidth;
    } // paintIndex

		/**
		 * Returns 0 when there is no icon. Otherwise it paints iconLabel at the current origin and
		 * returns the label's height.
		 */
		private int paintIcon(Graphics2D g2d) {
	    if( ! hasIcon ) {
	    	return 0;
	    }
	    
	    if (iconLabel == null) {
	    	return 0;
	    }
	    int width = this.iconLabel.getWidth();
	    int height = this.iconLabel.getHeight();
            
	    int x = (int)(IndexedNameRenderer.ARROW_WIDTH + 2.0);
	    int y = 1;

        this.iconLabel.paint(g2d);
            
        return height;
    } // paintIcon

	/**
	 * Sizes the text area to the inner area and paints it at (9, 1 + minY). For a 100x40 cell with
	 * minY 12, the width is 100 - 14 - 2 = 84 and the height is 40 - 2 - 12 = 26. setSize must
	 * come before paint so the JTextArea wraps to the new width.
	 */
	private void paintText(Graphics2D g2d, int minY) {
	    double width;
	    double height;
	    int x, y;
	    double variation = IndexedNameRenderer.ARROW_WIDTH;
		    
	    x = (int)(variation + 2.0);
	    y = 1 + minY;
	    width = getWidth();
	    height = getHeight();
	    // for the arrow on the right side
	    width -= (2.0 * variation);
	    width -= 2.0;
	    // a bit overlap
	    height -= 2.0;
	    height -= minY;  // avoid cutting icon
		    
	    g2d.translate(x, y);
        this.textArea.setSize((int) width, (int) height);
            this.textArea.paint(g2d);
            g2d.translate(-x, -y);
    } // paintText

		// splits the text into words at whitespace, '_' and '-'
		public String[] wrapText(String text, FontMetrics fm, int maxWidth) {
			// Returns null for null or empty text. Otherwise it returns the words between runs of
			// separators, e.g. "foo_bar  baz-x" gives [foo, bar, baz, x]; separators at the start
			// or end produce no empty words.
			String[] result = null;
  			if( text == null || text.length() < 1 ) {
  				return result;
  			}

  			// count tokens
  			int count = 0;
  			int pos = 0;
  			final int maxPos = text.length();
  			for( ; pos < maxPos && this.isSeparator( text.charAt(pos) ); pos++ ){
  				// Intentionally blank 
  			}
  			for( ; pos < maxPos; ) {
  				for( ; pos < maxPos && 
  					! this.isSeparator( text.charAt(pos) ); pos++ ) {
  					// Intentionally blank 
  				}
  				count++;
  				for( ; pos < maxPos &&
  					this.isSeparator( text.charAt(pos) ); pos++ ) {
  					// Intentionally blank 
  				}
  			} // for count

  			// build words array
  			int tokenCount = 0;
  			// The second pass takes each word as the substring from its first character up to the
  			// next separator.
  			ArrayList listWords = new ArrayList();
  			pos = 0;
  			for( ; pos < maxPos && this.isSeparator( text.charAt(pos) ); pos++ ) {
  				// Intentionally blank 
  			}
  			for( ; pos < maxPos; ) {
  				int startPos = pos;
  				for( ; pos < maxPos && ! this.isSeparator( text.charAt(pos) ); pos++ ) {
  					// Intentionally blank 
  				}
  				count++;
  				listWords.add( text.substring(startPos, pos) );
  				tokenCount++;
  				for( ; pos < maxPos &&
  					this.isSeparator( text.charAt(pos) ); pos++ ) {
  					// Intentionally blank 
  				}
  			} // for count

  			String[] words = (String[])listWords.toArray( new String[listWords.size()] ); 

  			return words;
		} // wrapText
		
		/**
		 * Whitespace, underscore and hyphen all separate words, so "a-b" yields "a" and "b" and
		 * the hyphen is dropped.
		 */
		private boolean isSeparator( char c ){
			if( Character.isWhitespace(c) ) {
				return true;
			}
			
			switch( c ) {
				case '_':
				case '-':
				return true;
			}
			
			return false;
		}

} // class IndexedNameRenderer
