/*
 * Searches files line by line for a regular expression held in the shared static grepPattern,
 * which callers set before calling grepFile. grepFile maps a file into memory, decodes it as
 * ISO-8859-15 and hands the characters to grepLines, which splits them into lines and collects
 * those containing a match, optionally prefixed with the file path and line number. main reads the
 * search arguments, compiles the pattern, lists files below the current directory by name suffix,
 * and prints each file's matching lines.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.nio.CharBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class Grep {

	private static Charset CHARSET = Charset.forName("ISO-8859-15");
	private static CharsetDecoder decoder = CHARSET.newDecoder();
	/**
	 * Each match is one line including its terminator; the second alternative catches a last line
	 * with no trailing newline.
	 */
	private static Pattern LINE_PATTERN = Pattern.compile(".*\r?\n|.+$", Pattern.UNIX_LINES);

	/**
	 * grepLines uses this pattern directly; when it is null the resulting exception is caught in
	 * grepFile, which then returns null.
	 */
	public static Pattern grepPattern;

	public static Pattern compile(String grepRegex) {
		return compilePattern(grepRegex, 0);
	}

	/**
	 * Returns null after printing the stack trace when the expression has a syntax error, so
	 * callers test the result for null.
	 */
	public static Pattern compilePattern(String grepRegex, int flags) {
		Pattern result = null;
		try {
			result = Pattern.compile(grepRegex, flags);
		} catch (PatternSyntaxException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Extract matching lines (from a decoded character buffer)
	 * 
	 * @param file
	 *            the file the buffer was read from
	 * @param input
	 *            the decoded file content
	 * @return the lines that match a grep-pattern
	 */
	private static Collection<String> grepLines(File file, CharBuffer input, boolean printFileNameWithResult, boolean printFileLineNumber) {

		Collection<String> result = new ArrayList<String>();

		Matcher lineMatcher = LINE_PATTERN.matcher(input);

		Matcher grepMatcher = null;
		int lineNumber = 0;

		while (true) {

			boolean lineFound = lineMatcher.find();
			if (!lineFound) {
				break;
			}

			lineNumber++;
			CharSequence line = lineMatcher.group();

			// One matcher is created for the first line and reset for each later one.
			if (grepMatcher == null) {
				grepMatcher = grepPattern.matcher(line);
			} else {
				grepMatcher.reset(line);
			}

			// find() accepts a match anywhere in the line, not only a match of the whole line.
			boolean matchFound = grepMatcher.find();

			if (matchFound) {

				String lineText = line.subSequence(0, line.length()).toString();
				// Prefixes follow the form path:line:text, with line numbers counted from 1, e.g.
				// "3:" before the text when only numbers are requested.
				if (printFileNameWithResult || printFileLineNumber) {
					StringBuffer sb = new StringBuffer();

					if (printFileNameWithResult) {
						String canonicalPathWithoutEndIndicator = File_Util.Instance().getCanonicalPath2(file, false, 0);
						sb.append(canonicalPathWithoutEndIndicator);
						sb.append(":");
					}

					if (printFileLineNumber) {
						sb.append(lineNumber);
						sb.append(":");
					}

					sb.append(lineText);
					lineText = sb.toString();
				}

				String stripped = StringUtil.toString(lineText, true, "");
				result.add(stripped);
			}

			// Stops after the line that ends at the buffer's limit; the decoded buffer starts at
			// position 0, so that limit is its end.
			if (lineMatcher.end() == input.limit()) {
				break;
			}
		}

		return result;
	}

	public static Collection<String> grepFile(File inputFile, boolean printFileNameWithResult, boolean printFileLineNumber) {

		Collection<String> result = null;

		FileInputStream fis = null;
		FileChannel fileChannel = null;
		try {
			fis = new FileInputStream(inputFile);
			fileChannel = fis.getChannel();

			// The whole file is mapped at once with its size cast to int; an empty file yields no
			// lines and an empty collection.
			int inputFileSize = (int) fileChannel.size();
			MappedByteBuffer mappedChannelBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, inputFileSize);

			/** Perform decoding */
			CharBuffer decodedBuffer = decoder.decode(mappedChannelBuffer);

			result = grepLines(inputFile, decodedBuffer, printFileNameWithResult, printFileLineNumber);
		}

		catch (Exception e) {
			// Any failure, such as an I/O or decoding error, leaves result null, which callers
			// skip.
			e.printStackTrace();
		} finally {
			IOUtil.Instance().closeFileChannel(fileChannel);
			IOUtil.Instance().close(fis);
		}

		return result;
	}

	public static void main(String[] args) {

		MainArgs mainArgs = MainArgs.Instance();

		mainArgs.setMainArgs(args);

		// Syntax: java Grep -p pattern -f pattern
		String grepRegex = mainArgs.getParameterForArg("-p", null);
		String filePattern = mainArgs.getParameterForArg("-f", null);
		boolean printFileNames = mainArgs.hasArg("-fn");
		boolean printLineNumbers = mainArgs.hasArg("-ln");

		if (grepRegex == null || grepRegex.length() < 1 || filePattern == null || filePattern.length() < 1) {
			System.out.println("Usage: java -p grep_pattern -f file_pattern");
			return;
		}

		Pattern xPattern = compile(grepRegex);
		grepPattern = xPattern;
		if (grepPattern == null) {
			System.out.println("invalid grep_pattern: " + grepRegex);
			return;
		}

		SuffixFileFilter suffixFileFilter = new SuffixFileFilter(filePattern);
		File rootDirectory = new File(".");
		boolean recursive = true;
		File[] filesSorted = File_Util.Instance().listAllFilesInDirectoryAsArray(rootDirectory, recursive, suffixFileFilter);

		int fileCount = (filesSorted != null) ? filesSorted.length : 0;

		int matchingLinesTotal = 0;
		for (int i = 0; i < fileCount; i++) {
			File file = filesSorted[i];
			Collection<String> matchingLines = grepFile(file, printFileNames, printLineNumbers);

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
			}
		}
	}
}
