/*
 * Background task run when the user quits. Outside read-only mode it scans open PM, P and T frames
 * and, if any is modified, asks a warning question about unsaved changes; otherwise it asks the
 * plain quit question. An answer of 0 calls mainFrame.exit, and compute returns itself in every
 * path.
 */
package selrotia;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;

import app.gui.BackgroundTask;
import ts.gui.window.MessageDialogs;

class QuitHandler extends BackgroundTask {
	
    final JFrame frame; 
    final Main_Frame mainFrame; 

    QuitHandler(Main_Frame mainFrame, JFrame frame) {
        this.mainFrame = mainFrame; 
        this.frame = frame; 
    }

    @Override
    public Object compute() {
		
        boolean hasModifiedDoc = false; 
            
        if ( SelroTia_Version_Mgr.Instance().isReadOnly() == false) {
        	Set documentTypesMenge = new HashSet(); 
    		documentTypesMenge.add("PM"); 
    		documentTypesMenge.add("P"); 
    		documentTypesMenge.add("T"); 
        	// Read-only mode skips this scan entirely; the scan stops at the first modified
        	// document.
        	EditorDocument[] documents = mainFrame.desktop.findFramesByKeys(documentTypesMenge); 
        	
            for (int idx = 0; idx < documents.length; idx ++) {
                if (documents[idx].isModified()) {
                    hasModifiedDoc = true;
                    break;
                }
            }
            
            if (hasModifiedDoc) {
                String[] aender_verlierenQuestion = {
                    SelroTia_Version.Instance().getWindowTitle(), 
                    SelroTiaMsg.Instance().Get("&Aenderungen_wurden_nicht_gespeichert"), 
                    SelroTiaMsg.Instance().Get("&Programm_trotzdem_beenden?") 
                }; 
                // After this question it returns whatever the answer, so the plain quit question
                // is never asked as well.
                int answer = MessageDialogs.askConfirm(frame, null, null, 
                    2, 
                    aender_verlierenQuestion 
                    ); 
                if (answer == 0) {
                    mainFrame.exit(); 
                }
                
                return this; 
            }
        } // not ReadOnly
        
        
        String[] question = {
            SelroTia_Version.Instance().getWindowTitle(), 
            SelroTiaMsg.Instance().Get("&Klient_beenden_?") 
        }; 
        
        // Only reached when no modified document was found or the program is read-only.
        int answer = MessageDialogs.askConfirm(frame, null, null, 
            3, 
            question 
            ); 
        if (answer == 0) {
            mainFrame.exit(); 
        }
        
        return this; 
    }

    @Override
    public void onStart() {
    }
    
}
