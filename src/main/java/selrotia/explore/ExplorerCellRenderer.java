/*
 * Renders explorer entries for both a JList and a JTree with one reusable panel that holds an icon
 * label and a text label. configure picks the tree or list selection colors and builds the
 * borders. It must run before rendering, because paintColors reads those fields and they stay null
 * until then. Each render call rewrites text, icon and tooltip from the value, then paintColors
 * sets border, background and text color. The same panel instance is returned for every cell.
 */
package selrotia.explore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.text.DateFormat;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

import app.gui.border.SideLineBorder;
import ts.gui.tablelayout2.TableLayout;
import app.util.File_Util;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;

/**
 * <pre>
 * Custom cell renderer for the tree and list variants.
 * </pre>
 */
public class ExplorerCellRenderer extends JPanel implements ListCellRenderer, TreeCellRenderer {

    /**
     * Shared by every renderer instance. When true, the tooltip is the label; when false, the tree
     * renderer builds a path, size and date tooltip for files. The list renderer always uses the
     * label.
     */
    static boolean simpleTooltips = true;

    /**
     * Built by configure. paintColors puts the normal border on unselected cells and the selection
     * border on selected ones.
     */
    private SideLineBorder normalBorder;
    private SideLineBorder selectedBorder;
    /** Foreground of text when selected. */
    private Color selectedForeground;
    /** Background of text when selected. */
    private Color selectedBackground;

    /**
     * While false, neither render method touches the tooltip text.
     */
    private boolean tooltipsEnabled;
    /** Label representing an icon. */
    private JLabel iconLabel;
    /** Name of the file. */
    private JLabel textLabel;
    /**
     * Set by configure; it chooses between the Tree.* and List.* UIManager keys for the selection
     * colors.
     */
    private boolean inTree;

    /**
     * Fully transparent color, used as the panel background under Nimbus.
     */
    private static Color transparent = new Color(0, 0, 0, 0);


    /**
     * Initializes a <code>ExplorerCellRenderer</code>.
     */
    public ExplorerCellRenderer() {

        super(null);

        setOpaque(true);
        LookAndFeel laf = UIManager.getLookAndFeel();
        boolean nimbus = StringUtil.contains(laf.toString(), "Nimbus", true);
        // Under Nimbus the panel is made non-opaque, so Swing skips painting its background and
        // the tree or list row painting shows through. The backgrounds set later in paintColors
        // are then not filled by the panel itself.
        if (nimbus) {
        	setOpaque(false);
        	setBackground(transparent);
        }

        this.iconLabel = new JLabel();
        this.textLabel = new JLabel();
        // Both labels share the font configured under TEXTFIELD.FONT in the application
        // properties.
        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        this.iconLabel.setFont(font);
        this.textLabel.setFont(font);

        // Sets the layout for this panel.
        TableLayout layout = new TableLayout();
        double [] columns = {-2.0, -2.0};
        double [] rows = {-2.0};
        layout.setHorizontalAlignment(SwingConstants.LEFT);
        layout.setVerticalAlignment(SwingConstants.CENTER);
        layout.setColumnsAndRows(columns, rows);
        setLayout(layout);

        // Add icon at row 0, column 0
        TableLayout.addCell(this, 0, 0, null, this.iconLabel);

        // Add text at row 0, column 1
        TableLayout.addCell(this, 1, 0, null, this.textLabel);

    }


    /** Performs <code>ExplorerCellRenderer</code> configuration. */
    public void configure(final boolean inTree) {
        this.inTree = inTree;

        normalBorder = new SideLineBorder(Color.WHITE, 1);     // Color borderColor, int size
        selectedBorder = new SideLineBorder(Color.BLUE, 1);   // Color borderColor, int size
        // Tree mode also takes the selection border color from the look and feel; list mode keeps
        // the plain blue selection border.
        if (this.inTree) {
            Color tree = UIManager.getColor("Tree.selectionBorderColor");
            selectedBorder.setColor(tree);
            selectedForeground = UIManager.getColor("Tree.selectionForeground");
            selectedBackground = UIManager.getColor("Tree.selectionBackground");
        } else {
            selectedForeground = UIManager.getColor("List.selectionForeground");
            selectedBackground = UIManager.getColor("List.selectionBackground");
        }
    }


    /** Constructs a cell renderer used in list cells. */
    @Override
    public Component getListCellRendererComponent(final JList list, final Object value,
            int idx, final boolean isSel, final boolean hasFocus) {

        Object node = null;
        String label = null;
        Color foreground = null;

    	// Explorer nodes supply label, color and the alternate icon; list cells never use the
    	// expanded icon. Any other value falls back to its toString, or to empty text for null,
    	// with no icon. Without that reset, the shared panel would keep the previous cell's icon.
    	if (value instanceof ExplorerTreeNode) {
    		ExplorerTreeNode tn = (ExplorerTreeNode) value;
    		label = tn.getLabel();
    		foreground = tn.getColor();
    		this.textLabel.setText(label);
    		this.iconLabel.setIcon(tn.getAltIcon());
    	}
    	else {
    		label = (value != null ? value.toString() : "");
    		this.textLabel.setText(label);
    		this.iconLabel.setIcon(null);
    	}

    	if (this.tooltipsEnabled) {
    		// An empty label becomes null, because setToolTipText(null) removes the tooltip
    		// instead of showing an empty one.
    		if (label != null && label.length() < 1) label = null;
    		setToolTipText(label);
    	}

    	paintColors(list, isSel, hasFocus, foreground);

        return this;
    }


    /** Constructs a cell renderer used as a <code>JTree</code> cell. */
    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value,
            final boolean isSelected, final boolean expanded, final boolean leaf,
            final int row, final boolean hasFocus) {

        String label = null;
        String path = null;
        Object node = null;
        Color foreground = null;

        if (value instanceof ExplorerTreeNode) {
            ExplorerTreeNode tn = (ExplorerTreeNode) value;
            label = tn.getLabel();
            foreground = tn.getColor();
            this.textLabel.setText(label);
            this.textLabel.setForeground(Color.GRAY);
    		// Expanded nodes show getIcon; collapsed nodes show getAltIcon.
    		Icon icon = (expanded ? tn.getIcon() : tn.getAltIcon());
    		this.iconLabel.setIcon(icon);
    		// The detailed tooltip is built only for existing regular files. Directories and
    		// non-File user objects leave path null, so the tooltip is cleared. The text is the
    		// prefixed path and a newline, then the size and date, then a newline and the
    		// read-only message if the file is not writable. Date and read-only text are added
    		// only when a size string was returned.
    		if ( ! simpleTooltips) {
	    		Object obj = tn.getUserObject();
	    		if (obj instanceof File) {
	    			File file = (File) obj;
	    			if (file.isFile()) {
	    				String separator = ":\n";
			            path = "";
					    String filePath = File_Util.Instance().getCanonicalPath2(file, false, 0);
					    String pathOrig = SelroTiaUtil.Instance().getPathWithPrefix(filePath, separator);
					    path += pathOrig + "\n";
					    String fileSize = File_Util.Instance().getFileSizeKB(file, null);
	    				if (fileSize != null && fileSize.length() > 0) {
	    					path += " " + fileSize;
			    			String dateTime = File_Util.Instance().getFormattedFileDate(file, (DateFormat) null, (String) null);
		    				if (dateTime != null && dateTime.length() > 0) {
		    					path += ", " + dateTime;
		    				}
		    				if ( ! file.canWrite()) {
		    					path += "\n " + SelroTiaMsg.Instance().Get("&file.readonly");
		    				}
	    				}
	    			}
	    		}
    		}
    	}
    	else {
    		label = (value != null ? value.toString() : "");
    		this.textLabel.setText(label);
    		this.iconLabel.setIcon(null);
    	}

    	if (this.tooltipsEnabled) {
            if ( ! simpleTooltips) {
            	String text = null;
            	if (path != null) {
            		text = path;
            	}
            	setToolTipText(text);
            }
            else {
            	if (label != null && label.length() < 1) label = null;
            	setToolTipText(label);
            }
    	}

	    paintColors(tree, isSelected, hasFocus, foreground);

        return this;
	}


    /** Paints cell either as selected or not, and with focus or not. */
    private void paintColors(final Component comp, final boolean isSelected, final boolean hasFocus, Color userColor) {

    	boolean isInTree = this.inTree;

        // A node without its own color falls back to the foreground of the tree or list.
        if (userColor == null) {
            userColor = comp.getForeground();
        }

        // Selection colors need both selection and focus. A selected cell without focus keeps the
        // component background and the user color, and differs from an unselected cell only by its
        // border.
        if (isSelected) {
            setBorder(selectedBorder);
            if (hasFocus) {
                setBackground(selectedBackground);
                textLabel.setForeground(selectedForeground);
            }
            else {
                setBackground(comp.getBackground());
                textLabel.setForeground(userColor);
            }
        }
        else {		// Not selected
            setBorder(normalBorder);
            setBackground(comp.getBackground());
            textLabel.setForeground(userColor);
        }

    }



    /** Enables the tooltips. */
    public void setTooltipsEnabled (boolean flag) {
        this.tooltipsEnabled = flag;
    }

    public boolean getTooltipsEnabled() {
        return this.tooltipsEnabled;
    }



}
