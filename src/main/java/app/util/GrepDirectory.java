package app.util;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Utility class, which searches the files below a directory for a text, and outputs the matching lines to stdout.
 */
public class GrepDirectory {

	/**
	 * Takes the arguments -p (the text to search for), -f (the file name suffix) and -d (the base directory, default ".").
	 */
	public static void main(String args[]) {
		System.out.println("Grep3.main()");

		MainArgs mainArgs = MainArgs.Instance();

		mainArgs.setMainArgs(args);

		// Syntax: java -p grep_pattern -f pattern
		String grepRegex = mainArgs.getParameterForArg("-p", null);
		String filePattern = mainArgs.getParameterForArg("-f", null);
		String startDir = mainArgs.getParameterForArg("-d", ".");

		if (grepRegex == null || grepRegex.length() < 1 || filePattern == null || filePattern.length() < 1) {
			System.out.println("Usage: java -p grep_pattern -f file_pattern");
			return;
		}

		// The search text is escaped, so it is matched as literal text rather than as a regex.
		String normalizedSearch = RegexUtil.escape(grepRegex);
		Pattern xPattern = Grep.compile(normalizedSearch);
		Grep.grepPattern = xPattern;
		if (Grep.grepPattern == null) {
			System.out.println("invalid grep_pattern: " + grepRegex);
			return;
		}

		// The suffix is lowercased here, so matching the file name against it is case-insensitive.
		String lowercaseFilePattern = filePattern.toLowerCase();
		LowerCaseSuffixFilter suffixFilter = new LowerCaseSuffixFilter(lowercaseFilePattern);
		File rootDirectory = new File(startDir);
		boolean recursive = true;
		File[] filesToProcess = File_Util.Instance().listAllFilesInDirectoryAsArray(rootDirectory, recursive, suffixFilter);
		int fileCount = (filesToProcess != null) ? filesToProcess.length : 0;

		TreeSet<String> treeSet = new TreeSet<String>();
		for (int i = 0; i < fileCount; i++) {
			File file = filesToProcess[i];
			System.out.println("File: " + file);
			Collection<String> matchingLines = Grep.grepFile(file, false, false);

			if (matchingLines != null && matchingLines.size() >= 1) {
				Iterator<String> iterator = matchingLines.iterator();
				while (true) {
					boolean hasNext = iterator.hasNext();
					if (!hasNext) {
						break;
					}
					String matchingLine = iterator.next();
					System.out.println(matchingLine);
				}
				System.out.println("File_done: " + file);
			}
		}
	}

}
