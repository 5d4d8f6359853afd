/*
 * The server stand-in's side of the comment encoding: the app sends Base64 of the native
 * library gcAES_v1's encryption of a JSON text (see stubs/native); this undoes it.
 */
package storeserver;

final class CommentCipher {

    private CommentCipher() {
    }

    static String decrypt(String data) throws Exception {
        throw new UnsupportedOperationException("waits for the native library's cipher");
    }
}
