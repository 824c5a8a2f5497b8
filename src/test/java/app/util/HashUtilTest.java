package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The string forms of the digests, checked against the published values for "abc".
 */
public class HashUtilTest {

    @Test
    public void digestStringsAreTheDigestInHex() {
        HashUtil hashUtil = HashUtil.getInstance();

        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hashUtil.sha1String("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hashUtil.md5String("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hashUtil.sha256String("abc"));
    }
}
