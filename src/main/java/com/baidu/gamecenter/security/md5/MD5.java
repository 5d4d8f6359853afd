package com.baidu.gamecenter.security.md5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * An MD5 digest fed piece by piece ({@link MD5InputStream}), and the MD5 of a whole file.
 */
public class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final MessageDigest digest;

    public MD5() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds one byte (the low 8 bits of b). */
    public void update(int b) {
        digest.update((byte) b);
    }

    public void update(byte[] buffer, int offset, int length) {
        digest.update(buffer, offset, length);
    }

    /** The digest of everything added so far; the digest starts anew afterwards. */
    public byte[] digest() {
        return digest.digest();
    }

    /** The MD5 of a file's contents. */
    public static byte[] md5File(File file) throws IOException {
        InputStream in = new MD5InputStream(new FileInputStream(file));
        try {
            byte[] buf = new byte[8192];
            while (in.read(buf, 0, buf.length) != -1) {
                // read() feeds the digest
            }
            return ((MD5InputStream) in).digest();
        } finally {
            in.close();
        }
    }

    /** Lower-case hexadecimal text of the bytes. */
    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
