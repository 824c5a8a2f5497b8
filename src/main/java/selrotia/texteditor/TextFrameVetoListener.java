/*
 * Vetoes the closing of a text editor frame when the user cancels or a save fails, and forwards
 * selection changes to the owner's window menu. A close is questioned only when the project is
 * writable and the frame is modified. The frame is then de-iconified and the user is asked yes, no
 * or cancel. Cancel, or a failed save after yes, throws PropertyVetoException so the frame stays
 * open. No closes without saving.
 */
package selrotia.texteditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JOptionPane;

import ts.gui.window.MessageDialogs;
import app.util.BooleanUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;

class TextFrameVetoListener implements VetoableChangeListener
{
  final TextEditorInternalFrame frame;
  
  TextFrameVetoListener(TextEditorInternalFrame frame)
  {
    this.frame = frame;
  }
  
  @Override
  public void vetoableChange(PropertyChangeEvent evt) 
     throws PropertyVetoException 
  {
    String propName = evt.getPropertyName();
    Object newValue = evt.getNewValue();
    
    if("closed".equals(propName) && Boolean.TRUE.equals(newValue))
    {
      System.out.println("-----Text_InternalFrame.vetoableChange.closed");
      
      //
      //--- Nur bei beschreibbarem Projekt und geaenderten Daten nachfragen:
      //
      if(!SelroTia_Version_Mgr.Instance().isReadOnly() && frame.isModified())
      {
        // The frame is restored from its icon before the question is asked. A veto of that restore
        // is ignored, and the question is still shown.
        if(frame.isIcon())
        {
          try 
          {
            frame.setIcon(false);
          } 
          catch (PropertyVetoException ignoreThis) 
          { 
            //noop
          }
        }
        
        String bpath = frame.getFilePath();
        String title = SelroTiaUtil.Instance().buildTextPath(bpath, null);
        
        String message = SelroTiaMsg.Instance().Get("&Text_schliessen");
        String[] texts = new String[]
        {
            message,
            title,
            SelroTiaMsg.Instance().Get("&Aenderungen_wurden_nicht_gespeichert"),
            SelroTiaMsg.Instance().Get("&Text_jetzt_speichern?"),
        };
        
        // Any answer other than CANCEL_OPTION or NO_OPTION takes the save path.
        int option = MessageDialogs.askYesNo(frame, null, null, JOptionPane.WARNING_MESSAGE, texts);
        if(option == JOptionPane.CANCEL_OPTION)
        {
          System.out.println("-----Text_InternalFrame.CANCEL_OPTION");
          throw new PropertyVetoException("user_canceled_close", evt);
        }
        else if(option == JOptionPane.NO_OPTION)
        {
          System.out.println("-----Text_InternalFrame.NO_OPTION");
        }
        else
        {
          // Saving goes through the owner. A false result vetoes the close so that unsaved text is
          // not lost.
          boolean sok = frame.owner.saveCurrent(false);
          System.out.println("-----Text_InternalFrame.YES_OPTION save="+sok);
          if(!sok)
          {
            throw new PropertyVetoException("closed", evt);
          }
        }
      }
    }
    else if("selected".equals(propName))
    {
      // A new value that cannot be read as a boolean gives null, and the window menu is then left
      // unchanged.
      Boolean selection = BooleanUtil.parseBoolean(newValue, (Boolean)null);
      if(selection != null)
      {
        boolean selected = selection.booleanValue();
        frame.owner.selectWindowMenuItem(frame.getState(), selected);
      }
    }
  }
}
