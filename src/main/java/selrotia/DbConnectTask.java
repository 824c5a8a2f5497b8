/*
 * Runs the database connection step for the main frame. With no DB ini path it turns database use
 * off. Otherwise it builds login properties, creates a SelroTia_DB_Connect, and sets the version
 * mode and component state from whether the login was cancelled. Every path ends by refreshing the
 * owner's database view and status label.
 */
package selrotia;

import java.awt.Component;

import ts.gui.window.MessageDialogs;
import app.util.NetUtil;
import app.util.TsProperties;

import selrotia.db.DbLogger;
import selrotia.db.SelroTia_DB_Connect;

class DbConnectTask implements Runnable {
   final Component parent;
   final Main_Frame owner;

   DbConnectTask(final Main_Frame anOwner, final Component aParent) {
      owner = anOwner;
      parent = aParent;
   }

   public void run() {
      String iniDb = owner.getDbIniPath();

      // A null or empty ini path takes this branch and leaves dbConnection untouched.
      if (iniDb == null || iniDb.length() <= 0)  // kein DB-Zugriff gewuenscht
      {
         SelroTia_Version_Mgr.Instance().updateMode(false);
         ComponentStateManager.getInstance().refreshState();

         owner.dbEnabled = false;
      }
      else {

            // The -ilock start argument skips the login dialog and supplies the ilock user and a
            // password property instead.
            boolean ilock = SelroTiaArgs.Instance().hasArg("-ilock");

            owner.dbEnabled = true;

            // Anmeldedialog anzeigen und oeffnen
            TsProperties props = new TsProperties();
            props.setProperty("INIFILE", iniDb);
            if (ilock) {
               props.setBoolean("USELOGINDIALOG",false);
               props.setProperty("USER","ilock");
               props.setProperty("PASSWORD","<PASSWORD>");
            }
            else {
               props.setBoolean("USELOGINDIALOG", true);
            }
            // A cancelled login must not end the program; a cancel is reported below as a negative
            // init result.
            props.setBoolean("EXITWHENCANCELED", false);

            owner.dbConnection = new SelroTia_DB_Connect();
            int ret = owner.dbConnection.init(props);
            System.out.println("-----Main_Frame.m_dbConnect.init="+ret);
            // A negative result means the login was cancelled. The connection is dropped so later
            // code sees a null dbConnection, but dbEnabled stays true.
            if (ret < 0) {    // Anmeldung abgebrochen

               owner.dbConnection = null;
               System.out.println("DB_Login_Dialog_canceled");
               SelroTia_Version_Mgr.Instance().updateMode(true);
               ComponentStateManager.getInstance().refreshState();

               // bei -ilock die Ablehnung protokollieren und melden
               if (ilock) {
                  String user = System.getProperty("user.name");
                  String host = NetUtil.getLocalHostName();
                  String logInfo = "host="+host+", user="+user+" ILOCK Login denied.";
                  DbLogger.getInstance().log(logInfo);
                  String msgErr = SelroTiaMsg.Instance().Get("&error.Zugriff_auf_ILOCK_DB_wurde_verweigert");
                  MessageDialogs.showWarning(parent, msgErr);
               }


            }
            else {

               SelroTia_Version_Mgr.Instance().updateMode(false);
               ComponentStateManager.getInstance().refreshState();

               owner.updateTitle();
            }
      }

      // Reached on every path, including a cancelled login and the no-database case.
      owner.refreshDatabase();
      owner.updateStatusLabel();

   }

}
