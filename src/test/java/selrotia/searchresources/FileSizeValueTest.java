/*
 * Writes two small files into a temporary folder and wraps them with FileSizeValue.fromFile.
 * Checks that sorting puts the smaller size first and that two values are equal when only their
 * sizes agree.
 */
package selrotia.searchresources;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The size column of the result tables sorts and compares the sizes of the found files. */
public class FileSizeValueTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String text) throws Exception {
		File f = new File(folder.getRoot(), name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void sizesOfFilesSortAndEqualBySize() throws Exception {
		File big = write("gross.eyt", "0123456789");
		File small = write("klein.eyt", "012");

		List<FileSizeValue> sizes = new ArrayList<FileSizeValue>();
		sizes.add(FileSizeValue.fromFile(big));
		sizes.add(FileSizeValue.fromFile(small));
		// The big file holds 10 bytes and the small one 3, since ASCII digits take one byte each
		// in UTF-8, so ascending order puts the small one first.
		Collections.sort(sizes);
		assertEquals(small, sizes.get(0).getFile());
		// The files klein.eyt and klein2.eyt differ in name and content but both hold 3 bytes, so
		// equality here rests on the size alone.
		assertEquals(FileSizeValue.fromFile(small), FileSizeValue.fromFile(write("klein2.eyt", "abc")));
	}
}
