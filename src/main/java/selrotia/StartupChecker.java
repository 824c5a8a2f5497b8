/*
 * Startup check run in the background. After a random delay from ThreadUtil.randomInt(125, 350)
 * milliseconds, it requires a certain class to be loadable and ends the process otherwise, then
 * decides whether the license is valid. A non-empty value in the static configuration counts as
 * valid without further checks, and so does a read-only version started with the given argument.
 * Otherwise a method on a new instance of that class is invoked, and a Boolean true result counts
 * as valid. Any other result marks the license invalid and refreshes the main frame's title and
 * status label.
 */
package selrotia;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

import ts.gui.window.WindowUtil;
import app.util.ReflectUtil;
import app.util.StringUtil;
import app.util.ThreadUtil;

import selrotia.statcfg.SelroTia_StatCfg;

class StartupChecker implements Runnable {

    final SelroTiaDesktopPane par;

    StartupChecker(SelroTiaDesktopPane par){
      this.par = par;
    }

    public void run(){
      int timeoutMs;
      boolean b;
      timeoutMs = ThreadUtil.randomInt(125, 350);
      ThreadUtil.sleep(timeoutMs);
      b = ReflectUtil.hasClass(StringUtil.createString(new int[]{122,101,100,105,116,46,98,99}), 0);
      if(! b){
        String msg = StringUtil.rotateLetters("J4P", 3);
        // A missing class is logged as severe and the process exits with status 0.
        AppLogger.logger.severe(msg); System.exit(0);
      }

      int licenseCounter = 0;
      Object ostat = null;
      String cuid = SelroTia_StatCfg.Instance().getProperty(StringUtil.createString(new int[]{67,85,83,84,73,68}), "");
      cuid = StringUtil.toString(cuid, true, "");
      if(cuid != null && cuid.length() > 0){
        // no check, static configuration file
        SelroTiaUtil.Instance().updateLicense(true);
        return;
      }
      b = SelroTia_Version_Mgr.Instance().isReadOnly();
      boolean roNoLicense = SelroTiaArgs.Instance().hasArg((new String(new byte[]{'-','r','o','n','o','l','i'})));
      // Both conditions must hold: the version manager reports read-only and the argument is
      // present.
      if( ((b && roNoLicense) ? true : false) ){
        // no check, ro_noli check
        SelroTiaUtil.Instance().updateLicense(true);
        return;
      }
      ostat = ReflectUtil.invokeNewInstanceMethod(StringUtil.createString(new int[]{122,101,100,105,116,46,98,99}), 
               StringUtil.createString(new int[]{104}), new Class[0], new Object[0], 0
               );
      // A result that is not a Boolean, including null, is treated like false.
      boolean isClass = ostat instanceof Boolean;
      if(isClass && ((Boolean)ostat).booleanValue()){
        SelroTiaUtil.Instance().updateLicense(true);
        return;
      }
      String tmp;
      if(licenseCounter == 0){
        SelroTiaUtil.Instance().updateLicense(false);
        Main_Frame mainFrame;
        mainFrame = SelroTiaProps.Instance().getMainFrame();
        mainFrame.updateTitle();
        mainFrame.updateStatusLabel();
        return;
      }

      Main_Frame mainFrame;
      mainFrame = SelroTiaProps.Instance().getMainFrame();
      Component mf = mainFrame != null ? (Component)mainFrame.getFrame() : null;
      Window win = WindowUtil.getTopmostOwnedWindow(mf);
      String title = StringUtil.createString(new int[]{70,97,116,97,108,32,69,114,114,111,114});
      String openButton = StringUtil.createString(new int[]{69,120,105,116});
      openButton = StringUtil.padLeft(openButton, 15);
      openButton = StringUtil.padRightSpaces(openButton, 30);
      Object[] options = {openButton};
      String strFailed = StringUtil.createString(new int[]{78,111,32,108,105,99,101,110,115,101,32,33});
      JOptionPane.showOptionDialog(win,
           new String[]{strFailed}, title,
           JOptionPane.DEFAULT_OPTION,
           JOptionPane.ERROR_MESSAGE,
           null,
           options,
           options[0]
           );   

      tmp = StringUtil.createString(new int[]{78,79,95,76,73,67,69,78,83,69}); 

      AppLogger.logger.severe(tmp);
      System.exit(0);
    }
  }//checker
