/*
 * Turns bytes into text, using two entries of a sixteen-entry table per byte, and hashes either a
 * string or a file's contents with MessageDigest, returning the digest in that text form. Failures
 * are swallowed rather than thrown: digestString then falls back as its comment says, and
 * digestFile returns the empty string.
 */
package app.cache.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import app.strings.StringDecoder;
import app.strings.StringDecoderHelper;

public class DigestUtil {
    /**
     * Sixteen entries indexed by a 4-bit value; byteToHex uses the high half of a byte first, then
     * the low half.
     */
    public static final String[] HEX_DIGITS = {StringDecoder.decode(new byte[0], 174), StringDecoderHelper.decode(new byte[0], 153), StringDecoderHelper.decode(new byte[0], 31), StringDecoder.decode(new byte[0], 145), StringDecoder.decode(new byte[0], 200), StringDecoderHelper.decode(new byte[0], 249), StringDecoderHelper.decode(new byte[0], 64), StringDecoderHelper.decode(new byte[0], 131), StringDecoder.decode(new byte[0], 158), StringDecoder.decode(new byte[0], 84), StringDecoder.decode(new byte[0], 52), StringDecoder.decode(new byte[0], 28), StringDecoderHelper.decode(new byte[0], 97), StringDecoder.decode(new byte[0], 218), StringDecoderHelper.decode(new byte[0], 82), StringDecoder.decode(new byte[0], 215)};

    public static String byteToHex(byte b) {
        // Worked example: b = -1 becomes n = 255, giving entries 15 and 15; b = 10 stays 10,
        // giving entries 0 and 10.
        int n = b;
        if (b < 0) {
            n += 256;
        }
        return HEX_DIGITS[n / 16] + HEX_DIGITS[n % 16];
    }

    public static String toHex(byte[] bb) {
        StringBuffer bf = new StringBuffer();
        // Output follows input byte order; an empty array gives the empty string.
        for (int i = 0; i < bb.length; i++) {
            bf.append(byteToHex(bb[i]));
        }
        return bf.toString();
    }

    // on failure the copy of the input (or null) is returned
    public static String digestString(String str) {
        String result = null;
        try {
            result = new String(str);
            // The string is encoded with a decoded charset name before hashing, so the digest
            // depends on that encoding as well as on the text.
            result = toHex(MessageDigest.getInstance(StringDecoder.decode(new byte[0], 141))
                    .digest(result.getBytes(StringDecoderHelper.decode(new byte[0], 228))));
        } catch (Exception e) {
        }
        return result;
    }

    public static String digestFile(File f) {
        // A null or missing file yields the same empty string as a read failure, so callers cannot
        // tell these cases apart.
        if (f == null || !f.exists()) {
            return "";
        }
        FileInputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[0], 47));
            in = new FileInputStream(f);
            // The file is read in 16 KiB chunks, so it is never held in memory whole; read returns
            // -1 at end of file, which ends the loop.
            byte[] buffer = new byte[16384];
            while (true) {
                int len = in.read(buffer);
                if (len <= 0) {
                    break;
                }
                digest.update(buffer, 0, len);
            }
            String hex = toHex(digest.digest());
            try {
                in.close();
            } catch (Exception e) {
            }
            return hex;
        } catch (Exception e2) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e3) {
                }
            }
            return "";
        } catch (Throwable th) {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e4) {
                }
            }
            throw th;
        }
    }
}
