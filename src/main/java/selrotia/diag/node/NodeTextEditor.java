/*
 * Provides one shared rich-text pane (content type "text/rtf") that sits in a JLayeredPane above a
 * GraphPane so that a node's text can be edited in place. Document and property changes resize and
 * move the pane to the node's text origin, scaled by the graph pane's zoom, and paintComponent
 * applies the same zoom when drawing. Enter commits, Ctrl+Enter or Shift+Enter inserts a line
 * break, and Escape or a focus loss cancels. endEditing detaches the pane and, on commit, stores
 * the RTF text in the node's "NODE.TEXT" property before asking the node to update from its
 * properties.
 */
package selrotia.diag.node;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.StyledDocument;

import app.gui.NonWrapping_JTextPane;
import app.gui.border.ThreeDBorder;
import app.util.NumberUtil;

import selrotia.diag.GraphPane;
import selrotia.rtf.rtfeditor.RTF_Util;

/**
  * Allows the text of a Node to be edited directly in the GraphPane.
*/
public class NodeTextEditor extends NonWrapping_JTextPane implements PropertyChangeListener, DocumentListener, KeyListener, FocusListener {
    
    /**
     * The node being edited: updateBounds takes the text origin from it and updateNodeText writes
     * the result into its properties.
     */
    private Basic_Node m_node;
    /**
     * Cleared at the end of endEditing; while null, paintComponent paints without zoom scaling.
     */
    private GraphPane m_graphPane;
    /**
     * Container the editor is placed in; updateBounds converts graph-pane coordinates into its
     * coordinate space.
     */
    private JLayeredPane m_layeredPane;    
    /**
     * While null, updateBounds leaves the pane's bounds unchanged.
     */
    private Rectangle2D m_origBds;

    private static int m_extraSpace = 2;
    private static Border m_border;
    private static boolean m_makeBrighter = false;
    private static Color m_backgroundColor = null;
    
    private static NodeTextEditor m_instance;
    private static NodeTextEditor m_activeTextEditor;
    
    /**
     * Built on first use; the same pane is reused for every edit.
     */
    public static NodeTextEditor Instance() { if (m_instance == null) m_instance = new NodeTextEditor();  return m_instance; }
                    
    private NodeTextEditor() {
        this.setHeightNonWrapping(true);
        this.isOpaque();
        this.setOpaque(true);
        m_border = new ThreeDBorder(1, 4);
        m_border = BorderFactory.createLineBorder(Color.BLUE, 1);
        setBorder(m_border);
        // The kit is registered before setContentType, which selects the editor kit registered for
        // the given type.
        RTF_Util.register_SelroTia_RTFEditorKit();
        setContentType("text/rtf");
        RTF_Util.Instance().resetJTextPane(this);
    }
    
    /**
     * The constructor assigns m_border when the singleton is first built, so a border passed here
     * before the first Instance() call is replaced by it; this method sets the fields only and
     * does not call setBorder.
     */
    public static void configure(int extraSpace, Border border, boolean makeBrighter, Color backgroundColor) {
        m_extraSpace = extraSpace;
        m_border = border;
        m_makeBrighter = makeBrighter;
        m_backgroundColor = backgroundColor;
    }
        
    public void init(GraphPane graphPane, Basic_Node node, InputEvent event) {

    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        updateSavedText();
    }
    
    /**
     * Detaches the pane and its listeners, hands focus back to the graph pane and leaves
     * direct-editing mode, then commits the text only if requested. Requires m_graphPane and
     * m_layeredPane to be set.
     */
    public void endEditing(boolean updateNodeText, int caretPositionToRemoveFirst) {
System.out.println("-----NodeTextEditor.endEditing.wasOked=" + updateNodeText);        
        // Removed first so that the focus loss caused by hiding and removing the pane cannot reach
        // focusLost and start endEditing again.
        removeFocusListener(this);
        setVisible(false);
        Container parent = getParent();
        if (parent != null) parent.remove(this);        
        removeKeyListener(this);
        StyledDocument sd = getStyledDocument();
        if (sd != null) sd.removeDocumentListener(this);
        m_layeredPane.remove(this);
        m_graphPane.requestFocusInWindow();
        m_graphPane.setNodeDirectTextEditingMode(false);
        if (updateNodeText) { 
            updateNodeText(caretPositionToRemoveFirst); 
            m_graphPane.setModified(true); 
        }
        m_graphPane.repaintMe();
        // Cleared only after updateNodeText, because updateBounds, reached through
        // updateSavedText, still reads the zoom from m_graphPane.
        m_graphPane = null;
        m_activeTextEditor = null;
System.out.println("-----NodeTextEditor.endEditing.wasOked1=" + updateNodeText);
    }
        
    public synchronized static NodeTextEditor getActiveTextEditor() {
        return m_activeTextEditor;
    }

    /**
     * The static reference is cleared before endEditing runs, so nested calls find no active
     * editor; -1 commits the text without removing any character.
     */
    public synchronized static void removeActiveTextEditor() {
        if (m_activeTextEditor != null) {
            NodeTextEditor ref = m_activeTextEditor;
            m_activeTextEditor = null;
            ref.endEditing(true, -1);
        }
    }
        
    public void keyPressed(KeyEvent evt) {
    }

    public void keyReleased(KeyEvent evt) {    
    }
    
    /**
     * Already consumed events are ignored. Plain Enter commits, Ctrl+Enter or Shift+Enter inserts
     * a line break and keeps editing, and Escape (char 27) cancels.
     */
    public void keyTyped(KeyEvent evt) {
        if (evt == null || evt.isConsumed()) return;
        StyledDocument sd = getStyledDocument();
        if (sd == null) return;
        char kc = evt.getKeyChar();
        boolean isControlKeyPressed = evt.isControlDown();
        boolean isShiftKeyPressed = evt.isShiftDown();
        if (kc == '\n') {
            evt.consume();
            int caretPos = getCaretPosition();                                
            if (isControlKeyPressed || isShiftKeyPressed) { 
                try { 
                    // The pane is resized right away because the text now has one more line.
                    sd.insertString(caretPos, "\n", null); 
                    updateSavedText(); 
                }
                catch (Exception ex1) { System.out.println("ERR_185394070665b: " + ex1); }                                    
                return; 
            }            
            // updateNodeText removes the character just before the caret before saving: caret 5
            // removes index 4; at caret 0 the value is -1 and nothing is removed.
            int caretPositionToRemoveFirst = caretPos - 1;
            endEditing(true, caretPositionToRemoveFirst);
        }
        else if (kc == (char)27) {
            endEditing(false, -1);
            evt.consume(); 
        }
    }

    public void insertUpdate(DocumentEvent evt) {
        updateSavedText();
    }
    
    public void removeUpdate(DocumentEvent evt) {
        updateSavedText();
    }
    
    public void changedUpdate(DocumentEvent evt) {
        
    }
                    
    /**
     * Only relayouts and repaints; the text reaches the node in updateNodeText.
     */
    private void updateSavedText() {
        updateBounds();
        revalidate();
        repaint();
    }
    
    private void updateBounds() {
        if (m_origBds == null) return;
        setBounds(new Rectangle());
        // The preferred size is multiplied by the zoom because paintComponent draws scaled by the
        // same factor. The position comes from the node's text origin, e.g. x 40.25 at zoom 1.5
        // gives 60.375, which is rounded to five decimals and truncated to 60.
        Dimension prefDim = getPreferredSize();
        if (prefDim != null) {            
            double width   = prefDim.getWidth();
            double height  = prefDim.getHeight();
            double zoom    = m_graphPane.getZoom(); 
            Rectangle2D.Double bds = new Rectangle2D.Double(0, 0, width, height);
            Rectangle2D baseBds = m_node.drawText(null);
            Rectangle rect = new Rectangle();
            
            rect.x = (int) NumberUtil.round(baseBds.getX()    * zoom, 5);
            rect.y = (int) NumberUtil.round(baseBds.getY()    * zoom, 5);
            rect.width = (int) NumberUtil.round(width  * zoom, 5);
            rect.height = (int) NumberUtil.round(height * zoom, 5);
            
            // The rectangle is built in graph-pane coordinates and must be converted, because the
            // pane is placed inside the layered pane.
            rect = SwingUtilities.convertRectangle(m_graphPane, rect, m_layeredPane);
            setBounds(rect.x, rect.y, rect.width, rect.height);
        }
    }
    
    private void updateNodeText(int caretPositionToRemoveFirst) {
        
        if (m_node != null) {
            
            if (caretPositionToRemoveFirst > -1) {
                StyledDocument sd = getStyledDocument();
                // The index is used only if it lies inside the document; an empty document removes
                // nothing.
                if (caretPositionToRemoveFirst < sd.getLength()) {
                    try { 
                        sd.remove(caretPositionToRemoveFirst, 1); 
                        updateSavedText(); 
                    }
                    catch (Exception ex) { System.out.println("ERR_185394070665a: " + ex); }                    
                }
            }
            
            String newText = RTF_Util.Instance().convertToRTFText(this, true);
            // A null conversion is stored as an empty string, so an existing property set always
            // receives a string value.
            newText = (newText != null) ? newText : "";
            Properties nodeProps = m_node.getNodeProps();
            if (nodeProps != null) nodeProps.setProperty("NODE.TEXT", newText);                
            // Reloads the node from its properties so that the new text is applied.
            m_node.updateFromNodeProps();
        }
    }
    
    public void focusGained(FocusEvent evt) {
        
    }
    
    /**
     * Losing focus cancels the edit; typed text is not written back.
     */
    public void focusLost(FocusEvent evt) {
        endEditing(false, -1);
    }

    // Paints the editor scaled by the zoom of the GraphPane
    public void paintComponent(Graphics g) {
        if (m_graphPane == null) {
            super.paintComponent(g);
            return;
        }
        double zoom = m_graphPane.getZoom();
        Graphics2D g2 = (Graphics2D) g;
        // The saved transform is restored so that the border, and anything painted after this
        // method, is drawn unscaled.
        AffineTransform oldTransform = g2.getTransform();
        g2.scale(zoom, zoom);
        super.paintComponent(g2);
        g2.setTransform(oldTransform);
    }

    /**
     * Applies the same zoom scaling as paintComponent, but around the whole paint call, which in
     * Swing also covers the border and child components.
     */
    public void paintXXXXX(Graphics g) {
        if (m_graphPane == null) {
            super.paint(g);
            return;
        }
        double zoom = m_graphPane.getZoom();
        Graphics2D g2 = (Graphics2D) g;
        AffineTransform oldTransform = g2.getTransform();
        g2.scale(zoom, zoom);
        super.paint(g2);
        g2.setTransform(oldTransform);
    }
}
