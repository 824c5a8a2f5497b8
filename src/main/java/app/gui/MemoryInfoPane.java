/*
 * Shows one shared, non-modal memory dialog. The first show call creates the instance and builds
 * its panel. The first showDialog then builds a resizable dialog, applies the text-field font to
 * it and starts a daemon thread that keeps updating textField. Later calls reuse the same dialog
 * and thread and only reset the text first.
 */
package app.gui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.UIManager;

import app.util.TsGC_Util;

/**
 *<pre>
 * Shows a non-modal dialog with memory usage text,
 * refreshed by a background thread.
 *</pre>
 */
public class MemoryInfoPane {

    private OwnedDialogOptionPane dialog;

    static String[] progressFrames;

    private static MemoryInfoPane instance;

    public static void show(Component parent) {
        if (instance == null) {
            instance = new MemoryInfoPane();
            instance.init();
        }
        instance.showDialog(parent);
    }

    JTextField textField;
    private MemoryUsagePanel monitor;

    MemoryInfoPane() {
    }

    private void init() {
        monitor = new MemoryUsagePanel(this);
        monitor.buildLayout();
    }

    private void showDialog(Component parent) {
        System.out.println("MemoryInfoPane.showDialog()");
        String text = TsGC_Util.gcText();
        // textField has no null check here and is only assigned outside this class, so it must be
        // set before the first show call reaches this line.
        textField.setText(text);
        if (this.dialog == null) {
            String title = null;
            title = GuiMessages.getInstance().Get("&Memory");
            MemoryUsagePanel container = this.monitor;
            dialog = new OwnedDialogOptionPane(this,container,1,-1,null,null,null,null); 
            JDialog dialogTD=dialog.createDialog(parent,title);
            dialogTD.setResizable(true);
            dialogTD.setModal(false);

            final boolean REPLACE = true;
            Font font = UIManager.getFont("TextField.font");
            TSGuiUtil.setFontForClass(dialogTD, JComponent.class, font, REPLACE);                
            // This is only called in the dialog-creation branch, so each instance starts at most
            // one animator thread.
            startAnimation(parent);
        }
        dialog.showDialog(true);

    }

    private void startAnimation(Component parent) {
        boolean tc[] = { false, };
        int fc[] = { 0, };
        Runnable monitorAnimator = new MemoryAnimator(this, fc, tc);
        Thread t = new Thread(monitorAnimator);
        t.setName("MemoryInfoPane");
        // As a daemon, the endless animation loop does not keep the JVM running.
        t.setDaemon(true);
        t.start();
    }
 static {
     spinnerChars = "/-\\|";
     spinnerChars = "\u058e\u058d";

     // animation frames, repeated with a period of 4
     progressFrames = new String[] { "[=  ]", "[ = ]", "[  =]", "[ = ]", };
 }
 private static String spinnerChars;

}
