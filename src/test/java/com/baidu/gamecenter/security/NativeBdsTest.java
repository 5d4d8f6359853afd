/*
 * Checks NativeBds against a Java decryptor. Its output must open under AES-CBC with a key folded
 * from the same string, must differ between calls on the same input, and must fail under a key
 * from a different string.
 */
package com.baidu.gamecenter.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The native gcAES_v1 library encrypts; the scheme in stubs/native/gcaes.c undoes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NativeBdsTest {

    /** What the server stand-in does, as stubs/native/gcaes.c describes it. */
    private static String undo(String key, byte[] result) throws Exception {
        // The key's UTF-8 bytes are XORed into 16 bytes by position modulo 16. A 20-byte key, for
        // example, puts bytes 16 to 19 onto k[0] to k[3], and a key shorter than 16 bytes leaves
        // the remaining bytes zero.
        byte[] k = new byte[16];
        byte[] kb = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < kb.length; i++) {
            k[i % 16] ^= kb[i];
        }
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 bytes of the output are the IV, and the bytes after them are the
        // ciphertext.
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(result, 0, 16));
        return new String(c.doFinal(result, 16, result.length - 16), StandardCharsets.UTF_8);
    }

    @Test
    public void encryptsUnderTheCuidSoThatTheServerGetsTheTextBack() throws Exception {
        String cuid = "0123456789ABCDEF0123456789ABCDEF|987654321";
        // The non-ASCII text checks that UTF-8 survives the round trip.
        String payload = "{\"content\":\"很好玩 — great game\",\"score\":5}";
        byte[] sealed = NativeBds.decrypt(cuid, payload);

        assertEquals(payload, undo(cuid, sealed));
        // A fresh IV each call: the same text never gives the same bytes twice.
        assertNotEquals(java.util.Arrays.toString(sealed), java.util.Arrays.toString(NativeBds.decrypt(cuid, payload)));
    }

    @Test(expected = javax.crypto.BadPaddingException.class)
    public void anotherKeyDoesNotOpenIt() throws Exception {
        byte[] sealed = NativeBds.decrypt("cuid-of-one-device", "some comment text that spans blocks");
        // Under the wrong key the final block decrypts to bytes whose padding check fails, which
        // the test expects as BadPaddingException.
        undo("cuid-of-another-device", sealed);
    }
}
