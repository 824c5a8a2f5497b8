/*
 * Holds a node's text in a non-wrapping rich-text pane, imported either as RTF or as plain text,
 * and paints it into a caller's graphics through a cell renderer. importText resets and fills the
 * pane, keeps the source string for export and sizes the pane to its preferred size. draw then
 * paints it, optionally rotated, while locking a shared hidden frame, and can add an indicator
 * icon. For multi-paragraph RTF whose last \par line holds text, an extra \par is inserted, and a
 * space derived from the last font size is later taken off the preferred height.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.text.Document;

import app.gui.NonWrapping_JTextPane;
import app.gui.TSGuiUtil;
import app.util.NumberUtil;
import app.util.StringUtil;

import selrotia.diag.node.Node_Util;
import selrotia.rtf.rtfeditor.RTF_Util;

public class MultiLineString implements Cloneable 
{
	private static final boolean m_debug = false;
	/**
	 * Label with the indicator icon; it is shared by all instances and draw paints it beside the
	 * text.
	 */
	private static javax.swing.JLabel m_lbl = null;
	private static Dimension m_icoDim = new Dimension();
	
	/**
	 * Hidden frame that serves as a lock for sizing and painting and as a temporary parent for the
	 * pane while it is painted.
	 */
	private static JFrame m_myFrame = new JFrame();
	
	private transient NonWrapping_JTextPane m_textPane;
	private transient javax.swing.CellRendererPane m_rendererPane = null;
  
	private static Icon m_indicatorIcon;
	private static Color m_transpColor;
	/**
	 * The right inset in non-justified mode; draw also shifts the text by this amount, fully for
	 * right alignment and by half for centre alignment.
	 */
	private static final int m_rightInset = 25;
	private static Insets m_insets0 = new Insets(0,0,0,m_rightInset);
	private static Insets m_insets1 = new Insets(0,0,0,0);
	
	/**
	 * Returned by the pane's overridden getInsets, so setBlocksatz changes the layout without any
	 * call on the pane.
	 */
	Insets m_curInsets = m_insets0;
	private String m_plainText;
	private String m_rtfText;
	private static boolean m_enableRtfLastLineSpaceHack = true;
	private boolean m_applyRtfLastLineSpaceHack;
	private transient int m_rtfLastLineSpace;

    static 
    {
		// If there is no icon, both icon sizes stay 0, and draw then never paints the indicator,
		// since it needs both above 1.
		m_indicatorIcon = EditUtil.getTabIndicatorIcon();
		if(m_indicatorIcon != null) 
		{
			int iw = m_indicatorIcon.getIconWidth();
			int ih = m_indicatorIcon.getIconHeight();
			m_icoDim.width = iw;
			m_icoDim.height = ih;
		}

		// Fully transparent background for the non-opaque pane, so only the text shows when
		// painted.
		m_transpColor = new Color(0,0,0,0);
    }
    
    public MultiLineString()
    {    	
    	init();
    }

    private final void init()
    {
    	m_rendererPane = new CellRendererPane();

    	// The label is built only by the first instance and reused by all later ones.
    	if(m_lbl == null) 
    	{
    		m_lbl = new javax.swing.JLabel();
    		m_lbl.setIcon(m_indicatorIcon);
    		m_lbl.setOpaque(true);
    		m_lbl.setBounds(0,0,m_icoDim.width,m_icoDim.height);
    	}
    	
		// Anonymous subclass, so the pane's insets always follow the current value of m_curInsets.
		m_textPane = new NonWrapping_JTextPane()
		{
			public Insets getInsets()
			{
				return m_curInsets;
			}
		};

	
		boolean temp = m_textPane.isOpaque();
		m_textPane.setOpaque(false);
		m_textPane.setBackground(m_transpColor);
		
		RTF_Util.register_SelroTia_RTFEditorKit();
		
		m_textPane.setContentType("text/rtf");

		RTF_Util.Instance().resetJTextPane(m_textPane);
    }


    /**
	 * Imports the contents of the given text.
	 * @param text The text to be imported. If it is
	 *            rtf text then it will be imported as rtf.
	 *            Otherwise it is imported as plain text
	 * @return the result of the conversion
	 */
	public boolean importText(String text) 
	{
		return importText(text, true);
	}    

	public boolean importText(String text,boolean resetBeforeImporting) 
	{
		// Clears both stored sources and the derived space, so nothing from an earlier import
		// carries over to this one.
		m_plainText = null;
		m_rtfText = null;
		m_applyRtfLastLineSpaceHack = false;
		m_rtfLastLineSpace = 0;
		
		boolean isrtf = false;
		// Without a pane nothing is imported and false is returned.
		if(m_textPane == null) {return isrtf;}
		boolean autoFontAttributes = true;
		boolean autoTabAttributes = true;
		
		if(resetBeforeImporting) 
		{
			RTF_Util.Instance().resetJTextPane(m_textPane);
		}

		if(RTF_Util.Instance().isRTFText(text))
		{
			m_rtfText = text;
			
			//-------------------
			//Rtf-Punkt-Bug-Fix
			if(m_enableRtfLastLineSpaceHack)
			{
				int parCnt = StringUtil.occurrencesOf(text,"\\par");
				// The fix-up runs only when the RTF holds at least two \par occurrences.
				if(parCnt > 1)
				{
					//Rtf ist Multiline, Nachsehen ob Problem?
					String[] lines = text.split("\n");
					int i = 0;
					int anz = lines != null ? lines.length : 0;  
					// Scans from the last line upwards; the first line that holds any \par
					// decides, and the loop stops there whether or not that line was changed.
					for(i = anz -1;i > -1;i--)
					{
						String line = lines[i];
						int parCnt2 = StringUtil.occurrencesOf(line,"\\par");
						if(parCnt2 == 0){continue;}
						if(parCnt2 == 1)
						{
							line = line.trim();
							if(line.endsWith("\\par"))
							{
								//Punkt dran und ohne Text davor?
								String[] tt = line.split("\\\\\\w+|\\{.*?\\}|}");
								int anz2 = tt != null ? tt.length : 0;  
								if(anz2 > 0)
								{
									// The last fragment left after the control words and groups
									// are split off counts as visible text, and a \par goes right
									// after it: "Ende.\par" becomes "Ende.\par\par". A line made
									// only of control words leaves no fragment and stays as it is.
									String text2 = tt[tt.length-1];
									int pos = line.lastIndexOf(text2);
									pos += text2.length();
									String s1 = line.substring(0,pos);
									String s2 = line.substring(pos);
									s1 += ("\\par");
									s1 += s2;
									lines[i] = s1;
									m_applyRtfLastLineSpaceHack = true;							
								}
							}
						}
						break;
					}
					StringBuilder sb = new StringBuilder();
					for(i = 0;i < anz;i++)
					{
						if(i > 0)
						{
							sb.append("\n");
						}
						sb.append(lines[i]);
					}
					text = sb.toString();
				}
			}
			//-------------------
			
			isrtf = RTF_Util.Instance().convertFromRTFText(m_textPane,
						text,autoFontAttributes ? 1 : 0);
			
			if(m_enableRtfLastLineSpaceHack)
			{
				if(m_applyRtfLastLineSpaceHack)
				{
					//derive the extra line space from the last font size (\fsNN)
					String t3 = StringUtil.stripAllWhitespace(m_rtfText);
					// Reads the two characters after the last \fs as the size: \fs24 gives 12,
					// \fs20 gives 10 + 4 = 14, and sizes above 40 leave the space at 0.
					int i = t3.lastIndexOf("\\fs");
					if(i > -1)
					{
						String s = t3.substring(i+3,i+3+2);
						int h = NumberUtil.convertTo_int(s,-1);
						if(h <= 40)
						{
							m_rtfLastLineSpace = (int)((h)/2.0);
							if(h <= 22)
							{
								m_rtfLastLineSpace +=4;
							}
						}
					}
				}
			}
		}
		else 
		{
			m_plainText = text;
			isrtf = RTF_Util.Instance().convertFromPlainText(m_textPane,
						text,autoFontAttributes,autoTabAttributes ? 1 : 0);
		}

		RTF_Util.resetLineSpace(m_textPane);

		Dimension ps = getPreferredSize();
		int w = ps.width;
		// The added paragraph grows the pane; getPreferredSize already takes the derived space off the height.
		int h = ps.height;
		// The pane gets bounds of at least 1x1, which getBounds later returns as the text's size.
		if(w <= 0) {w = 1;}
		if(h <= 0) {h = 1;}
		Rectangle r = new Rectangle(w,h);
		m_textPane.setBounds(r);
    
		return isrtf;
	}
	
	/** 
	 * @return returns the text as a rtf string with
	 * all rtf features intact (Fonts, Colors,...).
	 * If not converted from rtf formatted text,
	 * then the plain text is converted to rtf here.
	 */
	public String exportAsRTFText()
	{
		// Prefers the RTF string as it was imported; only plain-text content is converted here.
		String text = m_rtfText != null ? m_rtfText : RTF_Util.Instance().
			convertPlainTextToRTFText(m_plainText,true,"",0);
		return text;
	}

	/**
	 * @return Returns the nodetext as a plain text string.
	 */
	public String exportAsPlainText(boolean addSmallCapsMarkups)
	{
		// Prefers the plain text as it was imported; RTF content is converted here.
		String text = m_plainText != null ? m_plainText 
			: Node_Util.getNodeTextAsPlainText(m_rtfText,addSmallCapsMarkups,"","");
		return text;
	}    

    public Dimension getPreferredSize()
    {
    	Dimension ps = null;
    	
    	// The frame and the offscreen graphics are static and shared, so sizing is serialized with
    	// painting across all instances.
    	synchronized (m_myFrame) 
		{
	    	//-----------
	    	try 
	    	{
		    	if(TSGuiUtil.PRINTMODE1) 
		    	{
	    			// In print mode the pane is first painted once into the small offscreen image,
	    			// and only then is its preferred size read.
	    			m_textPane.paint(m_tmpG2D);
	    			ps = m_textPane.getPreferredSize();
		    	}
		    	else 
		    	{
		    		ps = m_textPane.getPreferredSize();
		    	}
	    	}
	    	catch (RuntimeException e) 
	    	{
	    		// A runtime failure leaves ps null, so the size falls back to 1x1.
	    		System.out.println("ERR_214828626643: MultiLineString.getPreferredSize(): " + e);
	    	}
	    	//-----------

		    if(ps == null) {ps = new Dimension(1,1);}
		    int w = ps.width;
			// Takes off the derived last-line space: a preferred height of 40 with a space of 14
			// gives 26; results below 1 are clamped to 1.
			int h = ps.height-m_rtfLastLineSpace;

		    if(w < 1) {w = 1;}
		    if(h < 1) {h = 1;}
		    ps.width = w;
		    ps.height = h;
		}

	    return ps;
    }


    
  
  	/**
    @see java.lang.Object#clone()
    */
    public Object clone()
    {

		try
		{
			// super.clone copies field references, so the copy would share the original's pane;
			// init gives it its own pane before the original's content is imported again as RTF.
			MultiLineString mlt = (MultiLineString)super.clone();
			mlt.init();
			mlt.importText(RTF_Util.Instance().convertToRTFText(m_textPane,false));
			return mlt;
		}
		catch(CloneNotSupportedException ex)
		{
            System.out.println("ERR_192476169864: " + ex);
			return null;
		}

    }

	/**
	 * Offscreen image used only as a paint target in print mode, before preferred sizes are
	 * measured.
	 */
	static BufferedImage m_bimage = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB);
	static Graphics2D m_tmpG2D = m_bimage.createGraphics();
	private boolean m_drawTextVertical;	
	
	static 
	{
		m_tmpG2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, 
		RenderingHints.VALUE_INTERPOLATION_BILINEAR);	
	}

   private AffineTransform m_identityTransform = new AffineTransform();
   
   public Rectangle2D getBounds() { return m_textPane.getBounds(); }

   public boolean getDrawTextVertical() {
     return m_drawTextVertical;
   }
   public void setDrawTextVertical(boolean drawTextVertical) {
     m_drawTextVertical = drawTextVertical;
   }

	public void draw(Graphics2D g2,
         Rectangle2D outerbounds,
         int horzText, int vertText, 
         boolean capsSmallIndicator)
   {
		if(m_textPane == null) {return;}
		if(g2 == null || outerbounds == null){return;}

		Document doc = m_textPane.getDocument();
		if(doc == null){return;}
		if(doc.getLength() < 1){return;}

		double x = outerbounds.getX(), y = outerbounds.getY();
		double w = outerbounds.getWidth(), h = outerbounds.getHeight();
		double horzTextPadding = 0;

		// The saved transform is restored at the end, which undoes the rotation.
		AffineTransform at = g2.getTransform();

		if(m_drawTextVertical) {
          // Rotates -90 degrees around the top-left corner; width and height are then swapped, and
          // x is offset by the new width. Bounds of 100x30 give w 30, h 100 and a padding of -30.
          g2.rotate(Math.toRadians(-90), x, y);
        }

		if(m_drawTextVertical)
		{
			double d = w;
			w = h;
			h = d;
			horzTextPadding = -w;
		}

		//-----------
	    Object bak = g2.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS);
		double scaleX = at.getScaleX();
		// Fractional metrics are turned off only when the x scale is exactly 1, and on for any
		// zoom.
		if(scaleX == 1)
		{
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
		}
		else
		{
			g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		}

		// The right inset: 25 in normal mode and 0 in justified mode, so justified text gets no
		// shift.
		double dx = m_curInsets.right;

		double xx = horzTextPadding;
		if(!m_drawTextVertical)
		{
			if(horzText == NodeTextAlignment.ALIGN_LEFT) 
			{
				xx -= 0;
			}
			else if(horzText == NodeTextAlignment.ALIGN_RIGHT) 
			{
				xx += dx;
			}
			else if(horzText == NodeTextAlignment.ALIGN_JUSTIFY) 
			{
				xx -= 0;
			}         
			else 
			{
				xx += dx/2.0;
			}
		}
		else 
		{
			if(vertText == NodeTextAlignment.ALIGN_TOP) 
			{
				// For top alignment the shift is scaled down both ways: with dx 25, a scale of 2
				// gives 12.5, a scale of 0.5 also gives 12.5, and a scale of 1 gives 25.
				xx += scaleX>1 ? (dx/scaleX) : scaleX<1 ? scaleX*dx : dx;
			}
			else if(vertText == NodeTextAlignment.ALIGN_BOTTOM) 
			{
				xx += 0;
			}
			else 
			{
				xx += (dx/2.0);
			}
		}
	    int posX  = NumberUtil.round_double_to_int(x + xx);
	    int posY  = NumberUtil.round_double_to_int(y + 0);
	    int width = NumberUtil.round_double_to_int(w);
	    int height = NumberUtil.round_double_to_int(h);
		
		int i;
		try 
		{
			synchronized (m_myFrame) 
			{
				// The pane is added to the hidden frame only for the paint call, then removed
				// again.
				m_myFrame.getContentPane().add(m_textPane);
				m_rendererPane.paintComponent(g2,m_textPane,null,
					posX,posY,width,height);
				m_myFrame.getContentPane().remove(m_textPane);
			}
		} 
		catch (Exception e) 
		{
			System.out.println("ERR_328087641913: " + e);
			e.printStackTrace();
		}

		// The indicator goes 2 pixels left of the text, at its top, and only if the text is wider
		// than 1.
		if(w > 1 && capsSmallIndicator)
		{

			i = m_icoDim.width;
			int j = m_icoDim.height;
			if(i > 1 && j > 1) 
			{
				posX = NumberUtil.round_double_to_int(posX-i-2);
				posY = NumberUtil.round_double_to_int(posY);
	
				m_rendererPane.paintComponent(g2, m_lbl, null,
				posX, posY, i, j);
			}
		}
		
		g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, bak);
		//-----------
		g2.setTransform(m_identityTransform);
		g2.setTransform(at);
	}

	/**
	 * Adapt the textPane Insets according to the given
	 * justification mode
	 * @param mode
	 */
	public void setBlocksatz(boolean mode)
	{
		// Justified mode drops the right inset; the other mode keeps a 25-pixel inset on the
		// right.
		m_curInsets = mode ? m_insets1 : m_insets0;
	}

}
