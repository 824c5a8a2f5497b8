package app.gui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ComponentTitledBorder extends TitledBorder {
	protected JComponent titleComponent;
	 
	/**
	 * Constructor
	 * Sets border with default border type
	 * Sets titleJustification to LEFT
	 * Sets titlePosition to TOP
	 */ 
	public ComponentTitledBorder(JComponent titleComponent) {
	 	this(null, titleComponent, LEFT, TOP);
	}
	 
	/**
	* Constructor
	* Sets no title component
	* Sets titleJustification to LEFT
	* Sets titlePosition to TOP
	*/
	public ComponentTitledBorder(Border border) {
	 	this(border, null, LEFT, TOP);
	}

	/**
	* Constructor
	* Sets titleJustification to LEFT
	* Sets titlePosition to TOP
	*/
	public ComponentTitledBorder(Border border, JComponent titleComponent) {
		this(border, titleComponent, LEFT, TOP);
	}
	 
	/**
	* Constructor
	* Uses the default border type if border is null
	*/
	public ComponentTitledBorder(Border border, JComponent titleComponent, int titleJustification, int titlePosition) {
		// The title text is null; the title is drawn by titleComponent instead of by TitledBorder.
		super(border, null, titleJustification, titlePosition, null, null);
		this.titleComponent = titleComponent;
		if (border == null) {
			// Stores TitledBorder's default border, so later painting has a border to delegate to
			// when none is given.
			this.border = super.getBorder();
		}
	
	}

	/**
	*  Paint the border and clear the area behind the title.
	*/
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// Starts the inner border 2 pixels inside each edge and then shifts it according to the
		// title position.
		Rectangle rectBorder = new Rectangle(x + 2, y + 2, w - 4, h - 4);
 
		Insets borderInsets;
		if (border != null) {
			borderInsets = border.getBorderInsets(c);
		} else {
			borderInsets = new Insets(0, 0, 0, 0);
		}
 
		Rectangle rectTitle = new Rectangle(x, y, w, h);
		Insets insets = getBorderInsets(c);
		rectTitle = getTitleRectangle(rectTitle, insets);
		
		switch (titlePosition) {
			case DEFAULT_POSITION:
			case TOP: {
				// Moves the inner border down so its top line runs through the middle of the title
				// area.
				int offset = (insets.top / 2 - borderInsets.top - 2);
				rectBorder.y += offset;
				rectBorder.height -= offset;
				break;
			}
			
			case ABOVE_TOP: {
				int offset = rectTitle.height + 2;
				rectBorder.y += offset;
				rectBorder.height -= offset;
				break;
			}
			
			case BOTTOM: {
				rectBorder.height -= (insets.bottom / 2 - borderInsets.bottom - 2);
				break;
			}
			
			case BELOW_BOTTOM: {
			    rectBorder.height -= rectTitle.height + 2;
			    break;
			}
		}
		// The border field is dereferenced here without the null check used above; a missing
		// titleComponent gives an empty title rectangle.
		border.paintBorder(c, g, rectBorder.x, rectBorder.y, rectBorder.width, rectBorder.height);

		Color saveColor = g.getColor();
		g.setColor(c.getBackground());
		// Fills the title area with the component background so the border line does not show
		// behind the title component.
		g.fillRect(rectTitle.x, rectTitle.y, rectTitle.width, rectTitle.height);
		g.setColor(saveColor);
        // Only requests a repaint of the title component; the component itself is not painted
        // here.
        if (titleComponent != null) {
            titleComponent.repaint();
        }
	}

	/**
	*  Computes the insets from the inner border and the title component.
	*/
	public Insets getBorderInsets(Component c, Insets insets) {
		Insets borderInsets;
		if (border != null) {
			borderInsets = border.getBorderInsets(c);
		} else {
			borderInsets = new Insets(0, 0, 0, 0);
		}
		
		// The base insets are the inner border's insets plus edge spacing on both sides. They are
		// written into the passed object, which is also returned.
		insets.top = 2 * EDGE_SPACING + borderInsets.top;
		insets.right = 2 * EDGE_SPACING + borderInsets.right;
		insets.bottom = 2 * EDGE_SPACING + borderInsets.bottom;
		insets.left = 2 * EDGE_SPACING + borderInsets.left;
				 
		// Without a component or a title, only the base insets apply.
		if (c == null || titleComponent == null) {
			return insets;
		}
		
		int titleHeight = 0;
	 
		if (titleComponent != null) {
			titleHeight = titleComponent.getPreferredSize().height;
		}
		
		switch (titlePosition) { 
			case ABOVE_TOP:  {
				insets.top += titleHeight + TEXT_SPACING;
				break;
			}
			
			case DEFAULT_POSITION:
			case TOP:  {
				// In TOP position the title overlaps the border line, so only the amount by which
				// the title is taller than the border's top inset is added. Example: a title 16
				// high over a border top of 1 adds 15.
				insets.top += Math.max(titleHeight, borderInsets.top) - borderInsets.top;
				break;
			}
			
			case BELOW_TOP: {
			    insets.top += titleHeight + TEXT_SPACING;
			    break;
			}
			
			case BELOW_BOTTOM: {
			    insets.bottom += titleHeight + TEXT_SPACING;
			    break;                    	
			}
			
			case BOTTOM: {
			    insets.bottom += Math.max(titleHeight, borderInsets.bottom) - borderInsets.bottom;
			    break;
			}
			
			case ABOVE_BOTTOM: {
				insets.bottom += titleHeight + TEXT_SPACING;
				break;
			}
		}


		return insets;
	}


	public JComponent getTitleComponent() {
		return titleComponent;
	}
	
	
	public void setTitleComponent(JComponent titleComponent) {
		this.titleComponent = titleComponent;
	}
	 
	/**
	*  Computes the rectangle of the title within the given border rectangle.
	*/
	public Rectangle getTitleRectangle(Rectangle rectBorder, Insets insets) {
		// Sizes come from the title component's preferred size, or are empty without a title
		// component.
		Dimension sizeTitle = (titleComponent != null) ? titleComponent.getPreferredSize() : new Dimension(0, 0);
		Rectangle rectTitle = new Rectangle(0, 0, 
			sizeTitle.width, sizeTitle.height);

		switch (titlePosition) { 
		 	case ABOVE_TOP: {
				rectTitle.y = EDGE_SPACING;
				break;
			}
			
			case DEFAULT_POSITION:
			case TOP: {
				rectTitle.y = EDGE_SPACING +
					((insets.top - EDGE_SPACING - TEXT_SPACING -
					sizeTitle.height) / 2);
				break;
			}
			
			case BELOW_TOP: {
				rectTitle.y = insets.top - sizeTitle.height - TEXT_SPACING;
				break;
			}
			
			case ABOVE_BOTTOM: {
                rectTitle.y = rectBorder.height -
                    insets.bottom + EDGE_SPACING;
			    break;                    		
			}
			
			case BOTTOM: {
				rectTitle.y = rectBorder.height -
					insets.bottom + EDGE_SPACING +
					((insets.bottom - EDGE_SPACING - TEXT_SPACING -
					sizeTitle.height) / 2);
				break;
			}
			
			case BELOW_BOTTOM: {
				rectTitle.y = rectBorder.height -
					sizeTitle.height - EDGE_SPACING;
				break;
			}
		}
 
		switch (titleJustification) {
			case DEFAULT_JUSTIFICATION:
			case LEFT: {
				rectTitle.x = TEXT_INSET_H + insets.left;
				break;
			}
			
			case CENTER: {
				// Center position is taken from the full width, ignoring the left and right
				// insets.
				rectTitle.x = (rectBorder.width - rectTitle.width) / 2;
				break;
			}
			
			case RIGHT: {
				rectTitle.x = rectBorder.width -
					insets.right - TEXT_INSET_H - rectTitle.width;
				break;
			}
		}

		return rectTitle;
	}
 
}
