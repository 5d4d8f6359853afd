/*
 * The server stand-in's side of the comment encoding: the app sends, as "data", Base64 of the
 * native library gcAES_v1's encryption of a JSON text, keyed by the client's cuid (see
 * stubs/native/gcaes.c): a 16-byte IV, then AES-128-CBC with PKCS#7 padding. This undoes it.
 */
package storeserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class CommentCipher {

    private CommentCipher() {
    }

    static String decrypt(String data, String cuid) throws Exception {
        byte[] sealed = Base64.getMimeDecoder().decode(data);
        byte[] key = new byte[16];
        byte[] given = (cuid == null ? "" : cuid).getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < given.length; i++) {
            key[i % 16] ^= given[i];
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(sealed, 0, 16));
        return new String(cipher.doFinal(sealed, 16, sealed.length - 16), StandardCharsets.UTF_8);
    }
}
