package ts.winutil;

import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ts.gui.tablelayout2.TableLayout;
import ts.tslm.util.StreamGobbler;

abstract class VbsInfoProvider
{
	private static final boolean DEBUG = false;

	/**
	 * Constructor
	 */
	protected VbsInfoProvider() {
		// The short class name picks the script resource; for example, a.b.Foo loads vbs/Foo.txt.
		String className = getClass().getName();
		int idx = className.lastIndexOf(".");
		if (idx > -1)
			scriptName = className.substring(idx+1);
		else
			scriptName = className;
	}

	/**
	 * Get the script file base name
	 */
	public String getScriptName() { return scriptName; }

	/**
	 * Script name
	 */
	protected String scriptName;

	/**
	 * Load the script text
	 *
	 * @param paramMap Parameters map
	 * @return String Script text
	 */
	protected String loadScriptText(Map paramMap) {
		//*** Load script text
		return ResourceTextReader.readResource(getClass()
			, "vbs/" + scriptName + ".txt", null, null);
	}

	/**
	 * Create temp file
	 *
	 * @param paramMap Parameters map
	 * @return File Temp file
	 */
	private File createTempFile(Map paramMap) {
		Object rv = null;
		File tmpFile = null;

		try { //*** create temp script file
			tmpFile = File.createTempFile("tstmp", ".vbs");
			rv = "OK";
		} catch (Exception ie) {
			/* ignore */
		} finally {
			// rv stays null if createTempFile threw, and then any partly created file is deleted
			// and null is returned.
			if (rv == null) {
				//*** Delete temp file, if created
				try {
					if (tmpFile != null)
						tmpFile.delete();
				} catch (Exception eex) { /* ignore */ }
				tmpFile = null;
			}
		}
		return tmpFile;
	}

	/**
	 * Store script to temp file
	 *
	 * @param tmpFile Temp file object
	 * @param strText Script text
	 * @param paramMap Parameters map
	 * @return <code>true</code> if the script was written
	 */
	private boolean writeScript(File tmpFile, String strText, Map paramMap) {
		if (tmpFile == null)
			return false;

		boolean rv = false;
		// An empty or null text is never written; a false return makes getInfo give up.
		if (strText == null || strText.length() < 1)
			return rv;

		FileWriter fw = null;
		BufferedWriter bw = null;
		try { //*** write script text
			fw = new FileWriter(tmpFile);
			bw = new BufferedWriter(fw);

			//*** Write content
			if (strText != null) {
				bw.write(strText);
				rv = true;
			}

		} catch (Exception ee) {
			/* ignore */
		} finally {
			try {
				if (bw != null)
					bw.close();
			} catch (IOException ee) { }
			try {
				if (fw != null)
					fw.close();
			} catch (IOException ee) { }
		}

		// On a failed write the temp file is deleted here so it is not left behind.
		if (rv == false) {
			//*** Delete temp file, if created
			try {
				if (tmpFile != null)
					tmpFile.delete();
			} catch (Exception eex) { /* ignore */ }
			tmpFile = null;
		}
		return rv;
	}

	/**
	 * Run VBS script
	 *
	 * @param tmpFile Temp file object
	 */
	private String runScript(File tmpFile) {
		String rv = null;
		if (tmpFile != null) { //*** Command is fully prepared now

			//*** Run command now
			String paramList[] = { "cscript", "//NoLogo", tmpFile.getPath() };
			// Both stream readers decode the cscript output with this code page.
			String charset = "Cp850";

			ProcessBuilder pb = new ProcessBuilder();
			// The script runs with the temp file's folder as its working directory.
			pb.directory(tmpFile.getParentFile());
			pb.command(paramList);
			Process vbsProc = null;
			StreamGobbler errGob = null;
			StreamGobbler outGob = null;

			final String errTag = "<!ERR!>";
			final String outTag = "<!OUT!>";

			ByteArrayOutputStream errStream = null;
			try { //*** start VBS process
				vbsProc = pb.start();
				errStream = new ByteArrayOutputStream();
				errGob = new StreamGobbler(vbsProc.getErrorStream()
					, errTag, errStream, charset);
				outGob = new StreamGobbler(vbsProc.getInputStream()
					, outTag, errStream, charset);
				errGob.start();
				outGob.start();
				// The process is waited for before the buffer is read, and the reader threads are
				// joined.
				vbsProc.waitFor();
				errGob.join();
				outGob.join();

				//*** put contents into response string
				if (errStream != null)
					errStream.flush();
				byte[] bb = errStream.toByteArray();
				rv = new String(bb);

			} catch (Exception eee) {
				String sErr = new String(new byte[] { (byte)0x45, (byte)0x52, (byte)0x52, (byte)0x5F, (byte)0x33, (byte)0x31 });
				rv = sErr + " " + eee.toString();
			} finally {
				if (errStream != null) {
					try {
						errStream.close();
					} catch (IOException ie) { /* ignore */ }
				}
			}

			if (rv != null) {
				String nl = System.getProperty("line.separator");

				boolean proceed = false;
				// An error tag anywhere in the output wins over normal output, and only the first
				// line is kept.
				if (rv.indexOf(errTag) > -1) {
					//*** Script error - error message is present
					String[] lines = rv.split(nl);
					String sErr = new String(new byte[] { (byte)0x45, (byte)0x52, (byte)0x52, (byte)0x5F, (byte)0x33, (byte)0x33 });
					if (lines != null && lines.length > 0) {
						sErr = sErr + " " + lines[0].replaceAll(errTag, "");
					}
					rv = sErr;
					proceed = true;
				}

				if (proceed == false && rv.indexOf(outTag) > -1) {
					//*** Script non-error output
					rv = rv.replaceAll(outTag, "");

					//*** Check for fixed strings to detect valid script output
					boolean check = containsText(rv, "Processor.");
					check |= containsText(rv, "BIOS.");
					check |= containsText(rv, "BaseBoard.");
					check |= containsText(rv, "ComputerSystem.");

					if (check == false) {
						String sErr = new String(new byte[] { (byte)0x45, (byte)0x52, (byte)0x52, (byte)0x5F, (byte)0x33, (byte)0x30 });
						rv = sErr + " " + rv;
					}

					proceed = true;
				}

				if (proceed == false && rv == null) {
					String sErr = new String(new byte[] { (byte)0x45, (byte)0x52, (byte)0x52, (byte)0x5F, (byte)0x33, (byte)0x35 });
					rv = sErr + " cscript returns no result";
				}
			}
		} else {
			String sErr = new String(new byte[] { (byte)0x45, (byte)0x52, (byte)0x52, (byte)0x5F, (byte)0x33, (byte)0x34 });
			rv = sErr + " file is null";
		}
		return rv;
	}

	/**
	 * Get informations
	 *
	 * @param paramMap Script parameters
	 */
	public String getInfo(Map paramMap) {
		String rv = "";

		//*** Create temp script file
		File tmpFile = createTempFile(paramMap);
		if (tmpFile == null) {
			String sErr = new String(new byte[] { (byte)0x45, (byte)0x52, (byte)0x52, (byte)0x5F, (byte)0x33, (byte)0x32 });
			return sErr + " create temp file failed.";
		}

		//*** Prepare script text
		String scriptText = loadScriptText(paramMap);
		// Script text shorter than 5 characters counts as invalid.
		if (scriptText == null || scriptText.length() < 5) {
			String sErr = new String(new byte[] { (byte)0x45, (byte)0x52, (byte)0x52, (byte)0x5F, (byte)0x33, (byte)0x36 });
			return sErr + " invalid script text";
		}

		//*** Store preparation to file
		boolean written = writeScript(tmpFile, scriptText, paramMap);
		if (written == false) {
			String sErr = new String(new byte[] { (byte)0x45, (byte)0x52, (byte)0x52, (byte)0x5F, (byte)0x33, (byte)0x37 });
			return sErr + " preparetemp file failed.";
		}

		//*** Run script
		String res = runScript(tmpFile);
		rv = (res != null) ? res : "";

		//*** Delete temp file, if created
		try {
			// The temp file is deleted only after the script has run; the early returns above
			// leave it to the earlier steps.
			if (tmpFile != null && tmpFile.exists())
				tmpFile.delete();
		} catch (Exception eex) { /* ignore */ }
		tmpFile = null;
		return rv;
	}

	/**
	 * Show text in scrollable dialog
	 *
	 * @param infoText The text to present
	 * @param title Dialog title
	 */
	public static void showTextDialog(String infoText, String title) {
		String text = (infoText != null) ? infoText : "";

		//*** Show results in info box
		Component parent = null;

		JPanel extPanel = new JPanel(null);
		TableLayout layExt = new TableLayout();
		// A single column and two rows: the Copy button sits on top and the text scroller below
		// it.
		double szXe[] = { -2.0 };
		double szXi[] = { -2.0, -2.0 };
		layExt.setHGap(1);
		layExt.setVGap(5);
		layExt.setSizes(szXe, szXi);
		extPanel.setLayout(layExt);

		//*** Build text box & scroller
		JTextArea ta = new JTextArea();
		JScrollPane sp = null;
		ta.setEditable(false);
		ta.setText(text);
		sp = new JScrollPane(ta);
		sp.setPreferredSize(new Dimension(400, 300));

		//*** Add Copy button to copy the text into the clipboard
		String cpy = new String(new byte[] { (byte)0x43, (byte)0x6F, (byte)0x70, (byte)0x79, (byte)0x20,
			(byte)0x54, (byte)0x65, (byte)0x78, (byte)0x74 });
		JButton btnCpy = new JButton(cpy);
		// The listener holds the full text, not the text area contents, so the whole result is
		// copied.
		btnCpy.addActionListener(new CopyTextListener(text));

		TableLayout.add(extPanel, 0, 0, "C C", btnCpy);
		TableLayout.add(extPanel, 0, 1, "C C", sp);

		//*** open dialog to user
		JOptionPane.showConfirmDialog(parent, extPanel, title
			, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Check for cmp parameter
	 */
	public static boolean hasCompactArg(String[] args) {
		//*** Check for -c flag
		boolean cmp = false;
		int alen = (args != null) ? args.length : 0;
		for (int ii = 0; cmp == false && ii < alen; ++ii) {
			String arg = args[ii];
			// The -c flag is matched without regard to case; a null element would throw.
			if (arg.toLowerCase().equals("-c"))
				cmp = true;
		}
		return cmp;
	}

	/**
	 * Clear all white space for compact mode
	 */
	public static String stripWhitespace(String text) {
		if (text == null)
			return text;
		// Every whitespace character is removed, not only the leading and trailing ones.
		text = text.trim();
		int len = text.length();
		if (len < 1)
			return text;
		StringBuffer sb = new StringBuffer();
		for (int ii = 0; ii < len; ++ii) {
			char cc = text.charAt(ii);
			if (!Character.isWhitespace(cc))
				sb.append(cc);
		}
		return sb.toString();
	}

	/**
	 * Check whether text contains other text
	 */
	private boolean containsText(String text, String part) {
		boolean rv = false;
		if (text != null && part != null)
			rv |= text.indexOf(part) > -1;
		return rv;
	}

}
