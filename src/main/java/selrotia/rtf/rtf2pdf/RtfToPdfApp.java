/*
 * Runs a command-line RTF-to-PDF conversion: main has parseArgs fill sourcePath and destPath, then
 * convert reads those fields and hands them to RtfToPdfWriter.convertFile with a fixed A4 page,
 * header, footer text and metadata. On success the produced PDF is opened through BrowserLauncher;
 * on bad arguments fail ends the process.
 */
package selrotia.rtf.rtf2pdf;

import java.io.File;
import java.util.Properties;

import app.util.BrowserLauncher;

/**
 * Main method to get RTF file, convert it to PDF, and open it for viewing
 *
 */
public class RtfToPdfApp
{
	/**
	 * Null until parseArgs runs, so convert must only be called after it.
	 */
	private String sourcePath = null, destPath = null;

	private void convert(String src, String dest)
	{
		boolean result = false;
		int exitVal = 0;
		System.out.println("convert: " + src + " >> " + dest);

		RtfToPdfWriter converter = new RtfToPdfWriter();
		String pageSize = "A4";
		String header = "Test";
		String footer = "Seite ";
		Properties metaData = new Properties();
		metaData.put("Title", "EasyTurtle");
		metaData.put("Subject", "RTF-2-PDF");
	    metaData.put("Author", System.getProperty("user.name"));

		// convertFile reports failure as false rather than throwing, for example when the source
		// cannot be opened.
		result = converter.convertFile(src, dest, pageSize, header, footer, metaData);

		if (result)
		{
			System.out.println("File Successfully converted.");
			System.out.println("Saved at >> " + dest);
		}
		else
		{
			System.out.println("Conversion FAILED.");
		}

		if (result)
		{
			BrowserLauncher.openInBrowser(dest);
		}
	} // private void convert(String src, String dest).

	/**
	 * Main method to get RTF file in and write PDF to file.
	 */
	public static void main(String[] args)
	{
		try
		{
			RtfToPdfApp pdfApp = new RtfToPdfApp();
			pdfApp.parseArgs(args);
			pdfApp.convert(pdfApp.sourcePath, pdfApp.destPath);
		}
		catch (Exception ex)
		{
			System.err.println("-- AN EXCEPTION HAS OCCURRED --");
			ex.printStackTrace(System.err);
			System.err.println("Please verify that source RTF is not corrupted.");
		}
	}
	
	private void parseArgs(String[] args)
	{
		// fail calls System.exit, so execution never reaches args[0] below with missing input.
		if ((null == args) || (args.length == 0) || (null == args[0]))
		{
			fail("No source and destination files specified.\nPlease run as : \njava -jar vPDFcCL.jar <src RTF> <dest PDF>"
					+ "\n\tOR\njava -jar vPDFcCL.jar <src RTF>");
		}
		sourcePath = args[0];
		// The check ignores case, so "notes" becomes "notes.rtf" while "A.RTF" is kept as is.
		if (!sourcePath.toLowerCase().endsWith(".rtf"))
		{
			sourcePath += ".rtf";
		}

		File srcFile = new File(sourcePath);
		if (!(srcFile.isFile() && srcFile.exists() && srcFile.canRead()))
		{
			fail("Source File must be an RTF file");
		}
		// With a second argument "out" the result is "out.pdf"; without one, "docs/notes.rtf"
		// gives "docs/notes.pdf".
		destPath = args.length > 1 ? (args[1].endsWith(".pdf") ? args[1] : args[1] + ".pdf") : sourcePath.substring(0, sourcePath.lastIndexOf(".")) + ".pdf";
	} // private void parseArgs(String[] args)

	private void checkJavaVersion()
	{
		try
		{
			String javaVersion =  System.getProperty("java.version");
			// Takes the third character of the version string as the major number, so "1.8.0"
			// gives 8.
			int major =Integer.parseInt(String.valueOf(javaVersion.charAt(2)));
			String jvmVersion =  System.getProperty("java.vm.version");
			int jvmMajor =Integer.parseInt(String.valueOf(jvmVersion.charAt(2)));
			if( major < 5 || jvmMajor < 5)
			{
				warn("Your Java Version is "+ javaVersion +
				"\nYour Java VM Version is "+ jvmVersion + " which is/are less that Java 5." +
				"\nThere might be errors in the created PDF.");
			}
		}
		catch (Exception ex)
		{
			// Any exception here is only printed, so a version check problem never stops the
			// program.
			System.out.println("Error checking java version >> " + ex);
		}
	} // private void checkJavaVersion()

	private void fail(String msg)
	{
		System.err.println("***** Error!! *****\n");
		System.err.println(msg);
		System.err.println("*******************");
		// Ends the JVM with status -1, so the catch in main never sees this path.
		System.exit(-1);
	}

	private void warn(String msg)
	{
		System.out.println("***** Warning!! *****\n");
		System.out.println(msg);
		System.out.println("*******************");
	}

} // public class RtfToPdfApp
