/*
 * Checks DigestUtil's hex encoding against its own digit table, and its fallbacks.
 */
package app.cache.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;

public class DigestUtilTest {
    private static final String[] H = DigestUtil.HEX_DIGITS;

    @Test
    public void placesEachBytesTwoDigits() {
        // Each byte gives its high digit, then its low, and is read unsigned: 0x1f gives H[1]
        // H[15], 0xab gives H[10] H[11], and -1 gives H[15] H[15].
        assertEquals(H[1] + H[15] + H[10] + H[11], DigestUtil.toHex(new byte[] {0x1f, (byte) 0xab}));
        assertEquals(H[15] + H[15], DigestUtil.byteToHex((byte) -1));
    }

    @Test
    public void fallsBackWhenNoDigestCanBeMade() {
        // A missing file gives an empty string; digestString returns its input as is.
        assertEquals("", DigestUtil.digestFile(new File("target/missing-file")));
        assertEquals("text", DigestUtil.digestString("text"));
    }
}
