/*
 * Collects the lines matching a regular expression from every file below the current directory
 * whose lower-cased name ends with the given suffix, then prints them once, sorted, after all
 * files are read. It drives Grep by setting its shared pattern and calling grepFile for each file
 * without name or number prefixes.
 */
package app.util;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Utility class, which searches files for a pattern, filters lines and sorts them.
 */
public class SortedGrep {

	/**
	 * Takes the arguments -p (the regular expression to search for) and -f (the file name suffix).
	 */
	public static void main(String args[]) {

		MainArgs mainArgs = MainArgs.Instance();

		mainArgs.setMainArgs(args);

		// Syntax: java -p grep_pattern -f pattern
		String grepRegex = mainArgs.getParameterForArg("-p", null);
		String filePattern = mainArgs.getParameterForArg("-f", null);

		if (grepRegex == null || grepRegex.length() < 1 || filePattern == null || filePattern.length() < 1) {
			System.out.println("Usage: java -p grep_pattern -f file_pattern");
			return;
		}

		Pattern xPattern = Grep.compile(grepRegex);
		// Must be set before grepFile, since Grep's line scan reads this static pattern.
		Grep.grepPattern = xPattern;
		if (Grep.grepPattern == null) {
			System.out.println("invalid grep_pattern: " + grepRegex);
			return;
		}

		SuffixFileFilterAlt suffixFileFilter = new SuffixFileFilterAlt(filePattern);
		File rootDirectory = new File(".");
		boolean recursive = true;
		File[] filesSorted = File_Util.Instance().listAllFilesInDirectoryAsArray(rootDirectory, recursive, suffixFileFilter);
		int fileCount = (filesSorted != null) ? filesSorted.length : 0;

		int matchingLinesTotal = 0;
		// The TreeSet sorts lines in natural String order and drops duplicates, so a line found in
		// two files prints once.
		TreeSet<String> treeSet = new TreeSet<String>();
		for (int i = 0; i < fileCount; i++) {
			File file = filesSorted[i];
			Collection<String> matchingLines = Grep.grepFile(file, false, false);

			// A null result from a file that could not be read is skipped.
			if (matchingLines != null && matchingLines.size() >= 1) {
				Iterator<String> iterator = matchingLines.iterator();
				while (true) {
					boolean hasNext = iterator.hasNext();
					if (!hasNext) {
						break;
					}
					String matchingLine = iterator.next();
					treeSet.add(matchingLine);
				}
			}
		}

		Iterator<String> iterator = treeSet.iterator();
		while (true) {
			boolean hasNext = iterator.hasNext();
			if (!hasNext) {
				break;
			}
			System.out.println(iterator.next());
		}
	}

}
