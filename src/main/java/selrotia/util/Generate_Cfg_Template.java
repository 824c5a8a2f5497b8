/*
 * Command-line tool that lists the files under -src and writes them as a tab-separated table to
 * -out. Files can be filtered by -extension and are sorted by path in natural, case-insensitive
 * order. The table has the header ID, REF, TXT, KTXT and one row per file. -id picks the ID kind:
 * the row index, a non-negative String hash or an MD5 hex digest. With -prefix, paths under that
 * canonical prefix shrink to their relative part, and the ID is computed from that part instead.
 * The whole table is built in memory and written in one call at the end.
 */
package selrotia.util;

import com.calvevan.jarloader.JarClassLoader;

import java.io.File;
import java.io.FileFilter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

import app.util.File_Util;
import app.util.IOUtil;
import app.util.MainArgs;
import app.util.StringUtil;

public class Generate_Cfg_Template
{
	private String md5(String txt)
	{
		String digest = null;

		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The digest covers all bytes of the platform-encoded text.
			md.update(txt.getBytes());
			// Signum 1 makes the digest bytes read as a non-negative number, so the hex form never
			// gets a minus sign.
			BigInteger bi = new BigInteger(1, md.digest());
			// BigInteger drops leading zero bytes, so the zero-padded 32-digit format keeps the
			// length fixed; a digest starting with byte 0x0a prints as "0a…" and not "a…".
			digest = String.format("%1$032x", bi);
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}

		return digest;
	}

	public static void main(String[] args)
	{
		// --- start via JarClassLoader
		JarClassLoader.runMain2(Generate_Cfg_Template.class.getName(), args, "SelroTiaJCL", "Generate_Cfg_Template", null);
	}

	public static void main(String[] args, Object obj)
	{
		System.out.println("Generate_Cfg_Template.main()");

		Generate_Cfg_Template inst = new Generate_Cfg_Template();

		String home_dir = File_Util.Instance().getCanonicalPath(".", true, 0);
		System.out.println("current_dir: " + home_dir);

		MainArgs.Instance().setMainArgs(args);

		String src_dir = MainArgs.Instance().getParameterForArg("-src", null);
		if((src_dir == null) || (src_dir.length() < 1))
		{
			System.out.println("ERROR: no_source_directory_specified. Use -src dir ");
			// Exit code 3 marks a missing -src; a missing -out exits with 4.
			System.exit(3);
		}

		String out_file = MainArgs.Instance().getParameterForArg("-out", null);
		if((out_file == null) || (out_file.length() < 1))
		{
			System.out.println("ERROR: no_out_file_specified. Use -out file ");
			System.exit(4);
		}

		String prefix = MainArgs.Instance().getParameterForArg("-prefix", null);
		int strip_prefix = 0;
		if((prefix != null) && (prefix.length() > 0))
		{
			// The prefix is canonicalized so that the startsWith test further down compares it
			// with canonical file paths.
			prefix = File_Util.Instance().getCanonicalPath(prefix, true, 0);
			strip_prefix = 1;
		}

		// Any value other than "hashcode" or "md5", including this default, leaves the row index
		// as the ID.
		String id = MainArgs.Instance().getParameterForArg("-id", "idx");

		boolean keep_whole = MainArgs.Instance().hasArg("-stripprefix");

		final String extension = MainArgs.Instance().getParameterForArg("-extension", null);
		FileFilter accept = new FileFilter()
		{
			@Override
			public boolean accept(File f)
			{
				boolean accept = true;
				if((extension == null) || (extension.length() < 1))
				{
					return accept;
				}
				accept = false;
				if(f == null)
				{
					return accept;
				}
				// Only the file's extension is lowercased, so -extension must be given in lower
				// case; "-extension TXT" would match no file at all.
				if(StringUtil.toString(File_Util.Instance().getFileExtension(f.getPath()), true, "").toLowerCase().equals(extension))
				{
					accept = true;
				}
				return accept;
			}
		};
		File[] files = File_Util.Instance().listAllFilesInDirectoryAsArray(new File(src_dir), true, accept);
		// A null listing counts as zero files.
		int n = (files != null) ? files.length : 0;

		//--- sort
		Comparator<? super File> comparator = new Comparator<File>()
		{
			@Override
			public int compare(File o1, File o2)
			{
				int res;
				String s0 = o1.getPath();
				String s1 = o2.getPath();
				// Natural order sorts numbers by value, so "f2" comes before "f10".
				res = StringUtil.NATURAL_ORDER_IGNORE_CASE.compare(s0, s1);
				return res;
			}
		};

		Arrays.sort(files, comparator);

		//--- write
		StringBuilder sbuf = new StringBuilder();

		//--- header
		sbuf.append("ID").append('\t').append("REF").append('\t').append("TXT").append('\t').append("KTXT").append(StringUtil.LSEP);

		int seq = Integer.MAX_VALUE;
		seq = Integer.MAX_VALUE;
		seq = Integer.MIN_VALUE;

		int written = 0;
		for(int i = 0; i < n; i++)
		{
			// The separator goes before each row after the first, so the file ends without a
			// trailing line separator.
			if(i > 0)
			{
				sbuf.append(StringUtil.LSEP);
			}
			String fullpath = files[i].getPath();
			String filename = File_Util.Instance().getBaseName2(fullpath);
			String name2 = File_Util.Instance().getBaseName2(fullpath, true);
			String id_val = String.valueOf(i);
			if(id.equals("hashcode"))
			{
				// Masking clears the sign bit so the ID is never negative; a hash of -5 becomes
				// 2147483643.
				id_val = String.valueOf(fullpath.hashCode() & Integer.MAX_VALUE);
			}
			else if(id.equals("md5"))
			{
				id_val = inst.md5(fullpath);
			}

			if(strip_prefix == 1)
			{
				// Canonicalizes the path so it has the same form as the canonical prefix.
				fullpath = File_Util.Instance().getCanonicalPath(fullpath, true, 0);
				boolean rc = fullpath.startsWith(prefix);
				if(rc == true)
				{
					// With prefix /data/src, the path /data/src/a/b.txt yields "a/b.txt" once the
					// leading separator is removed. Files outside the prefix keep their full path
					// and the ID already taken from it.
					String sub = fullpath.substring(prefix.length());
					if(sub.startsWith(File.separator) == true)
					{
						sub = sub.substring(1);
					}
					filename = sub;
					if(id.equals("hashcode"))
					{
						// The ID is recomputed from the relative path, so it stays the same
						// wherever the tree is placed.
						id_val = String.valueOf(filename.hashCode() & Integer.MAX_VALUE);
					}
					else if(id.equals("md5"))
					{
						id_val = inst.md5(filename);
					}

					if(keep_whole)
					{
						// When -stripprefix is given, the REF column also gets the relative path.
						fullpath = filename;
					}
				}
			}

			// Columns: ID, REF (full or relative path), TXT (base name or relative path), KTXT
			// (second base-name form).
			sbuf.append(id_val).append('\t').append(fullpath).append('\t').append(filename).append('\t').append(name2);

			System.out.println(i + ": " + id_val + "," + fullpath + "," + filename + "," + name2);
		}

		String write_val = sbuf.toString();
		IOUtil.Instance().writeTextFile(write_val, out_file, null, 0);
	}
}
