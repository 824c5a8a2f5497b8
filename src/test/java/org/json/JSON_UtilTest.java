/*
 * Writes a sorted JSONObject to a temp file with JSON_Util and reads it back, checking a boolean
 * and a text with a non-ASCII letter. It also checks that a file holding a JSON array reads as
 * null.
 */
package org.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The option files of the exports are written and read through JSON_Util.
 */
public class JSON_UtilTest {

	@Test
	public void writtenOptionsReadBack() throws Exception {
		File file = File.createTempFile("options", ".json");
		file.deleteOnExit();
		JSONObject json = JSON_Util.createSortedJSONObject();
		json.put("is_ftp", true);
		// The umlaut checks that non-ASCII text survives the write and the read unchanged.
		json.put("title", "Prozess \u00c4nderung");
		assertTrue(JSON_Util.writeJSONObject(file, json, 2, 0));

		JSONObject read = JSON_Util.readJSONObject(file);
		assertEquals(true, read.getBoolean("is_ftp"));
		assertEquals("Prozess \u00c4nderung", read.getString("title"));
	}

	@Test
	public void textThatIsNoObjectReadsAsNull() throws Exception {
		File file = File.createTempFile("options", ".json");
		file.deleteOnExit();
		// An array is valid JSON but no object, so readJSONObject returns null instead of failing.
		Files.write(file.toPath(), "[1, 2]".getBytes("UTF-8"));
		assertNull(JSON_Util.readJSONObject(file));
	}
}
