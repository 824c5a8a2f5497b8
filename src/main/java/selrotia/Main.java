/*
 * Starts the desktop application. The one-argument main passes the class name, arguments and two
 * names to JarClassLoader.runMain2 on the Swing event thread. The two-argument main handles flags
 * that print and exit, applies the UI scale from selrotia_out.ini, shows the splash screen unless
 * the lock query blocks it, and runs initApplication on a SwingWorker thread. When that work ends,
 * the main frame is shown after the splash has been up for at least 1500 ms, or the process exits
 * if no frame was built. Two volatile flags shared with a non-daemon keeper thread tell it when to
 * stop.
 */
package selrotia;

import com.calvevan.jarloader.JarClassLoader;

import java.awt.Font;
import java.util.Date;

import javax.swing.FocusManager;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;

import ts.gui.window.TsSplashScreen;
import ts.gui.window.WindowUtil;
import ts.gui.window.actionpane.AbstractActionPane;
import app.util.BooleanUtil;
import app.util.JarUtil;
import app.util.JavaBugFixUtil;
import app.util.LocaleUtil;
import app.util.MainArgs;
import app.util.NumberUtil;
import app.util.OS_Util;
import app.util.SystemOutLogger;
import app.util.ThreadUtil;
import app.util.TsGC_Util;
import ts.util.inifile.TSIniFile;

public class Main {
	
	/**
	 * Set by the background worker once initApplication returns; read by the keeper thread.
	 */
	static volatile boolean m_appDone = false;
	
	public static volatile  TsSplashScreen m_splash = null;

	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				String className = Main.class.getName();
				String jarName = "SelroTiaJCL";
				String exeName = "ET";
				JarClassLoader.runMain2(className, args, jarName, exeName, null);
			}
		});
	}



	
	public static void main(final String[] args, Object loader) {
		SelroTiaArgs. Instance().setMainArgs(args);
		showVersion(args);
		
		// With -dbcc only the connection check runs and the process exits before any window is
		// created.
		boolean doDbcc = SelroTiaArgs.Instance().hasArg("-dbcc");
		if(doDbcc){
			
			DB_ConnectionCheck.main(args);
			System.exit(0);
		}
		
		
		
		// uiScale must be set before any AWT or Swing graphics are touched, so this comes before
		// the screen-size queries. An explicitly empty value in selrotia_out.ini leaves scaling
		// alone. Otherwise an existing -D value is kept unless the ini file supplies a number, and
		// 1.0 is the fallback.
		final String iniFile = SelroTiaJar.Instance().getJarFilePathFor("selrotia_out.ini");
		TSIniFile iniOut = new TSIniFile();
		iniOut.read(iniFile, true, 0);
		// The fallback "x" makes a missing entry act like a nonempty one, so only a key present
		// with an empty value skips scaling.
		String val = iniOut.getEntryValue("SETTINGS", "sun.java2d.uiScale", "x");
		if("".equals(val.trim())){
			System.out.println("property(selrotia_out.ini):  sun.java2d.uiScale=  ->apply no uiScale, done.");
		}else{
			val = System.getProperty("sun.java2d.uiScale", null);
			System.out.println("property: sun.java2d.uiScale: <" + val + ">");
			if(val==null){
				val = "1.0";
				System.setProperty("sun.java2d.uiScale", val);
				System.out.println("property(-D):  sun.java2d.uiScale=1.0  done.");
			}
			Double dVal = iniOut.getDoubleEntryValue("SETTINGS", "sun.java2d.uiScale", null);
			if(dVal!=null){
				val = String.valueOf(dVal);
				System.setProperty("sun.java2d.uiScale", val);
				System.out.println("property(selrotia_out.ini):  sun.java2d.uiScale=" + dVal + "  done.");
			}
		}
		
		WindowUtil.getScreenSize();
		WindowUtil.getScreenSizeFromToolkit();
		
		m_splash = Main_Frame.createSplashScreen();
		System.out.println("Main.createSplashScreen() done. " + (m_splash!=null));
		if(m_splash!=null){
			Boolean bLocked = Main_Frame.queryAppLock();
			// The splash is shown only when the lock query returns exactly false; true or null
			// leave it hidden.
			if ((bLocked!=null)&&(!bLocked)){
				m_splash.getSplashWindow().setVisible(true);
			}
		}

		//Nicht-Daemon-Thread, läuft bis die App fertig ist oder ein Splash-Screen existiert
		Runnable canceller = new Runnable() {
			@Override
			public void run() {
				// Since m_splash is set before this thread starts, a created splash ends the loop
				// after its first 123 ms sleep; without a splash it polls until m_appDone is set.
				while(!m_appDone){
					ThreadUtil.sleep(123);
					if(m_splash!=null){
						break;
					}
					if(m_appDone){
						break;
					}
				}
			}
		};		
		Thread t = new Thread(canceller);
		t.setName("main");
		// A non-daemon thread keeps the JVM alive on its own while it runs.
		t.setDaemon(false);
		t.start();
		
		
		new SwingWorker<Long, Integer>() {
			@Override
			protected Long doInBackground() throws Exception {
				long t1 = System.currentTimeMillis();
				
				// Runs off the event thread, so the splash window can still be painted while the
				// application loads.
				Main.initApplication(args);

				m_appDone = true;
				return System.currentTimeMillis()-t1;
			}

			@Override
			protected void done() {
				Long dauer = null;
				try {
					// If initApplication threw, get rethrows it, the trace is printed, and the
					// duration counts as 0.
					dauer = get();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				long splashMinTime = 1500;
				long tDauer = (dauer!=null ? dauer : 0);
				if(m_splash!=null){
					// Example: a load of 400 ms sleeps a further 1100 ms; this sleep runs on the
					// event thread and holds it until the 1500 ms are reached.
					if(tDauer<splashMinTime){
						ThreadUtil.sleep(splashMinTime - tDauer);
					}
				}
				long t1 = 0;
				if((Main_Frame.instance != null)&&(Main_Frame.instance.getFrame() != null)){
					t1 = System.currentTimeMillis();
					Main_Frame.instance.getFrame().setVisible(true);
					Main_Frame.applyInitialState();
					long t2 = System.currentTimeMillis();
					System.out.println("Main_Frame.run2: dauer: " + (t2-t1) + " ms");
					if(m_splash!=null){
						m_splash.getSplashWindow().setVisible(false);
					}
				}
				else{
					System.out.println("ERROR: jframe = NULL");
					// Without a frame there is nothing to show, so the process ends with status
					// -34.
					System.exit(-34);
				}
			}
		}.execute();
	}
	
	//----------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------

	static void initApplication(String[] args){
		String sLanguage = SelroTia_Language.Instance().getLanguage();

		// The language goes into the LANG property only when it is a two-letter code.
		if((sLanguage!=null)&&(sLanguage.length()==2)){
			System.setProperty("LANG", sLanguage);
		}

		FocusManager fMgr = new SelroTiaFocusManager();
		FocusManager.setCurrentManager(fMgr);


		//---------
		LocaleUtil.setDefault(args, System.getProperties());
		JavaBugFixUtil.doIt();
		app.gui.LookAndFeelUtil.setLookAndFeel(args);
		SelroTia_UserProperties.Instance(); //init it
		
		SystemOutLogger.startLogging(args);
		
		String logdate = app.util.DateFormatUtil.formatDate("yyyy-MM-dd-HH:mm", new Date(), null, "");
		System.out.println("logdate=" + logdate);
		
		String javaVersion = System.getProperty("java.version", "");
		System.out.println("java.version=" + javaVersion);
		
		javaVersion = System.getProperty("java.class.version", "");
		System.out.println("java.class.version=" + javaVersion);
		
		javaVersion = System.getProperty("java.home", "");
		System.out.println("java.home=" + javaVersion);
		
		String osIs64bit = BooleanUtil.toString(OS_Util.Instance().isOs64bit(), "yes", "no");
		String jreIs64bit = BooleanUtil.toString(OS_Util.Instance().isJre64bit(), "yes", "no");
		System.out.println("64bit: os/jre: " + osIs64bit + "/" + jreIs64bit);

		String osName = System.getProperty("os.name", "?");
		System.out.println("os.name=" + osName);

		String extDirs = System.getProperty("java.ext.dirs", "?");
		System.out.println("java.ext.dirs=" + extDirs);

		String libPath = System.getProperty("java.library.path", "?");
		System.out.println("java.library.path=" + libPath);

		String uiScale = System.getProperty("sun.java2d.uiScale", "?");
		System.out.println("sun.java2d.uiScale: " + uiScale);
		
		WindowUtil.getScreenSizeFromGraphicsEnvironmentDisplayMode();
		
		WindowUtil.getScreenSizeFromToolkit();
		
		int nResolutionDpi = WindowUtil.getScreenResolutionDPI();
		System.out.println("resolution dpi: " + nResolutionDpi);
		
		String sMemory = TsGC_Util.gcText();
		System.out.println("memory: " + sMemory);

		
		// Gesamt-Speicher auslesen
		try {
			// The cast needs the com.sun.management interface; on any failure the catch below
			// drops the memory line and start-up goes on.
			com.sun.management.OperatingSystemMXBean mx = (com.sun.management.OperatingSystemMXBean)java.lang.management.ManagementFactory.getOperatingSystemMXBean();
			long totalMemoryBytes = mx.getTotalPhysicalMemorySize(); //Bytes
			double totalMemoryGBytes;
			totalMemoryGBytes = NumberUtil.convertBytesToGigabytes(totalMemoryBytes, 1);
			System.out.println("memory (physical installed): " + totalMemoryGBytes + " GBytes");
		}catch (Throwable t) {
		}
		
		String sUserName = System.getProperty("user.name", "");
		System.out.println("user.name=" + sUserName);
		
		String sUserHome = System.getProperty("user.home", "");
		System.out.println("user.home=" + sUserHome);
		
		String sUserDir = System.getProperty("user.dir", "");
		System.out.println("user.dir=" + sUserDir);
		
		String sEtLogini = ET_Dir.Instance().getLogIniDir(true);
		System.out.println("ET_Dir:LogIniDir=" + sEtLogini);
		
		String sEtDocuments = ET_Dir.Instance().getDocumentsDir();
		System.out.println("ET_Dir:DocumentsDir=" + sEtDocuments);
		
		String sEtTemp = ET_Dir.Instance().getEtTempDir();
		System.out.println("ET_Dir:EtTempDir=" + sEtTemp);
		
		AbstractActionPane.USESMALLBUTTONS = true;
		AbstractActionPane.USESTATUSBARCORNER = false;
		UIManager.put("swing.boldMetal", Boolean.FALSE);
		WindowUtil.getScreenWidth();
		
		System.out.println("--- vm-args ---");
		String sVmArgs = MainArgs.getVmInputArgumentsAsString();
		System.out.println(sVmArgs);
		
		System.out.println("--- main-args ---");
		String sMainArgs = MainArgs.argsToString(args, true);
		System.out.println(sMainArgs);
		
		// The argument strings are also kept as system properties, so later code can read them
		// without the args array.
		System.setProperty("Vm.Args", sVmArgs);
		System.setProperty("Main.Args", sMainArgs);
		
		String sWinRun4J = System.getProperty("WinRun4J", "no");
		System.out.println("WinRun4J=" + sWinRun4J);
		
		if(true){
			Font ft = UIManager.getDefaults().getFont("InternalFrame.titleFont");
			//---
			Font fNew = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
			// The internal frame title font is replaced by the font from the TEXTFIELD.FONT
			// project setting.
			UIManager.getDefaults().put("InternalFrame.titleFont", fNew);			
			//---
			ft = UIManager.getDefaults().getFont("InternalFrame.titleFont");
		}
		
		boolean bLog = false;
		
		// Runs after all look-and-feel and UIManager settings above, so they are already in place
		// when it runs.
		Main_Frame.run1(args);
		
		System.out.println("Main.initApplication done.");
		boolean IsJarStart = false;
	}

	public static void showVersion(String[] args) {
		int nArgs = (args!=null ? args.length : 0);
		if(nArgs>0){

			// Only the first argument is checked; each of these flags prints its text and exits
			// with status 0.
			if("-showversion".equalsIgnoreCase(args[0])){
				String info = SelroTia_Version.Instance().getSplashVersion();
				System.out.print(info);
				System.exit(0);
			}else
			if("-version".equalsIgnoreCase(args[0])){
				String jarFileName = JarUtil.getJarFileNameForClass(SelroTia_Version.class, "");
				String info = SelroTia_Version.Instance().getVersion();
				System.out.println(jarFileName + ": " + info);
				System.exit(0);
			}else
			if("-version2".equalsIgnoreCase(args[0])){
				String info = SelroTia_Version.Instance().getVersion2();
				System.out.println(info);
				System.exit(0);
			}else
			if("-implversion".equalsIgnoreCase(args[0])){
				String info = JarUtil.getJarFileManifestMainAttributeValue(JarUtil.getJarFileForClass(SelroTia_Version.class), "Implementation-Version");
				if(info!=null){
					info = info.trim();
				}
				// A missing or blank Implementation-Version attribute prints "---".
				if((info == null)||(info.length()<1)){
					info = "---";
				}
				System.out.println(info);
				System.exit(0);
			}
		}
	}
	//end main
}
