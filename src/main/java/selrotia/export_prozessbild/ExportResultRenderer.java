/*
 * Draws each ExportResult in the result list as one line of text with a success or fail icon.
 * getListCellRendererComponent only stores the result and its index, then hands null to the
 * default renderer; the overridden setText and setIcon, which that renderer calls, build the real
 * text and icon from the stored result.
 */
package selrotia.export_prozessbild;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

import app.gui.ImageMgr;
import app.util.StringUtil;

import selrotia.SelroTiaMsg;

// =================================================================================================

/** 
 * Renders an export result with its success or fail icon.
 */
class ExportResultRenderer extends DefaultListCellRenderer {

  /** Currently rendered result... */
  private ExportResult result;
  /** Index of the currently rendered result... */
  private int index;
  /** The success icon... */
  private Icon successIcon;
  /** The fail icon... */
  private Icon failIcon;
  /** Multi-usable StringBuilder */
  private StringBuilder m_sb = new StringBuilder();
  
  
  ExportResultRenderer(){
    super();
    // Both icons are loaded once per renderer from the images package beside SelroTiaMsg.
    successIcon = ImageMgr.Instance().loadIconFromPackage( SelroTiaMsg.class, "images", "Success.gif" );
    failIcon = ImageMgr.Instance().loadIconFromPackage( SelroTiaMsg.class, "images", "Fail.gif" );
    setHorizontalTextPosition( RIGHT );
    }
  
  // ... ===========================================================================================
  
  @Override
  public java.awt.Component getListCellRendererComponent( final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus ) {
    result = (ExportResult)value;
    this.index = index;
    // Passing null instead of the value makes the default renderer call setIcon and setText with
    // empty values, which the overrides below replace from the stored result.
    final Component c = super.getListCellRendererComponent( list, null, index, isSelected, cellHasFocus );
    return c;              
    }


  // =================================================================================================
  
  /**
   * Shows "&lt;nr&gt;: &lt;text&gt;: &lt;path&gt;" of the current result.
   */
  @Override
  public void setText( final String 
  text ){
    String info = "";
    // result is still null while the superclass constructor calls setText, before m_sb is
    // initialized, so this check also keeps the builder untouched then.
    if( result != null ){
      String info1 = StringUtil.toString( result.text, true, "" );  // "exported"
      String info2 = StringUtil.toString( result.path, true, "" );  // "graph/start..."
      // -----------------------------------------------------------------------------------
      // *** <nr>: <exported> <pfad> ***
      m_sb.delete( 0, m_sb.length() );
      // Rows are numbered from 1: index 0, text exported and path a/b.png give 1: exported:
      // a/b.png, and an empty path drops the second colon part.
      m_sb.append( ""+(index+1) );
      m_sb.append( ": " );
      if( info1 != null && info1.length() > 0 ) m_sb.append( info1 );
      if( info2 != null && info2.length() > 0 ){
        m_sb.append( ": " );
        m_sb.append( info2 );
        }
      info = m_sb.toString();
      }
    // -----------------------------------------------------------------------------------
    super.setText( info );        
    }

 
  /**
   * Shows the success or fail icon of the current result.
   */
  @Override
  public void setIcon( final Icon icon ){
    Icon selectedIcon = null;
    if( result != null ){
      selectedIcon = result.success ? successIcon : failIcon;
      }
    // A null result shows no icon.
    super.setIcon( selectedIcon );
    }

  } // ExportResultRenderer =========================================================================
