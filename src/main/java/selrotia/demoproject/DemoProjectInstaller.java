/*
 * Installs a bundled demo project by copying a zip resource from the classpath into a temporary
 * file and unpacking that file with JarFile into a folder under the user's documents directory.
 * createDemoProject decides whether to install, prepares the temp file and destination, and hands
 * both to extractJar.
 */
package selrotia.demoproject;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;

import app.util.File_Util;
import app.util.PathUtil;
import app.util.Win_SpecialFolders;

import selrotia.SelroTiaArgs;
import selrotia.SelroTia_Version_Mgr;

public class DemoProjectInstaller {



	private static void extractJar(final Path jar, final Path toFolder) throws IOException {
		if (jar == null)
			return;
		if (toFolder == null)
			return;

		
		Files.createDirectories(toFolder);
		try (JarFile jf = new JarFile(jar.toFile())) {
			// Sorting by name puts a directory entry such as "a/" before "a/b.txt", because a
			// prefix sorts first, so folders are created before the files inside them.
			List<JarEntry> entries = jf.stream().sorted(Comparator.comparing(ZipEntry::getName))
					.collect(Collectors.toList());

			for (JarEntry je : entries) {
				final String theName = je.getName();
				
				// Any entry whose path contains META-INF anywhere is skipped, not only a top-level
				// one.
				if (theName.contains("META-INF"))
					continue;

				final Path newFile = toFolder.resolve(theName);
				System.out.println("create: " + newFile);
				if (je.isDirectory()) {	
					try {
						// An existing directory is accepted so that installing over an earlier
						// copy works; files are overwritten by REPLACE_EXISTING below.
						Files.createDirectory(newFile);
					} catch (FileAlreadyExistsException e) {
					}
				} else {
					Files.copy(jf.getInputStream(je), newFile, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}

	}

	public static void createDemoProject() {
		String dst;

		final boolean noDemoProject;

		if (SelroTia_Version_Mgr.Instance().isSpecialEdition()) {
			// In the special edition a command-line flag can suppress the demo project; other
			// editions install unless -etguide is given.
			noDemoProject = SelroTiaArgs.Instance().hasArg(new String(new byte[] { 45, 114, 111, 110, 111, 108, 105 }));
		} else {
			noDemoProject = false;
		}

		final boolean etguide_demo_project = SelroTiaArgs.Instance().hasArg("-etguide");

		if (noDemoProject || etguide_demo_project) {
			return;
		}

		final String myDocumentsDir = Win_SpecialFolders.getFolderPath("MyDocuments", File_Util.Instance().getUserMyDocumentsDirectory());
		dst = "" + myDocumentsDir + File.separator + "EasyTurtle/ETPROJEKT1";

		System.out.println("createDemoProject dst: " + dst);

		final URL url = DemoProjectInstaller.class.getResource("/selrotia/demoproject/ETPROJEKT1.zip");

		// JarFile needs a file on disk, so the resource is copied out to it first.
		final File tmpfile = File_Util.Instance().createTempFile("ET_DemoProjekt_", null, ".tmp");
		System.out.println("tmpfile: " + tmpfile);

		final boolean copied = File_Util.Instance().copyUrlToFile(url, tmpfile);
		System.out.println("copyUrlToFile: " + url + " -> " + tmpfile + ": " + copied);

		final Path tmpfilepath = PathUtil.toPath(tmpfile);
		final Path toFolder = Paths.get(dst);
		try {
			// Extraction errors are printed, not rethrown, so the temp file below is still
			// deleted.
			extractJar(tmpfilepath, toFolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		File_Util.Instance().deleteFile(tmpfile, 0);
	}

}
