/*
 * Stands in for the native library gcAES_v1 (libgcAES_v1.so) that
 * com.baidu.gamecenter.security.NativeBds loads; the original binary is not to be had.
 * Built by the Maven build (antrun, phase process-classes) into target/native/, which the tests
 * put on java.library.path.
 *
 * NativeBds.ae0(String key, String data) returns the encryption of data under key:
 *
 *   1. key bytes  K = UTF-8 bytes of key, folded into 16 bytes: k[i % 16] ^= K[i], starting
 *      from 16 zero bytes (an empty key gives the all-zero key).
 *   2. plaintext  P = UTF-8 bytes of data, padded with PKCS#7 to a multiple of 16 bytes.
 *   3. iv         16 random bytes (/dev/urandom).
 *   4. result     iv || AES-128-CBC(k, iv, P)   (raw bytes; the app Base64-encodes them).
 *
 * How the server stand-in undoes it (Java):
 *
 *   byte[] k = new byte[16];
 *   byte[] kb = key.getBytes("UTF-8");
 *   for (int i = 0; i < kb.length; i++) k[i % 16] ^= kb[i];
 *   Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
 *   c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"),
 *          new IvParameterSpec(result, 0, 16));
 *   String data = new String(c.doFinal(result, 16, result.length - 16), "UTF-8");
 *
 * For the comment request the key is the client's cuid (sent in the request as "cuid") and the
 * result is Base64-encoded then URL-encoded as the "data" parameter.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

static uint8_t sbox[256];
static pthread_once_t sbox_once = PTHREAD_ONCE_INIT;

#define ROTL8(x, s) ((uint8_t) (((x) << (s)) | ((x) >> (8 - (s)))))

/* Builds the AES S-box: multiplicative inverse in GF(2^8) followed by the affine map. */
static void init_sbox(void)
{
    uint8_t p = 1, q = 1;
    do {
        /* p *= 3 */
        p = (uint8_t) (p ^ (p << 1) ^ ((p & 0x80) ? 0x1B : 0));
        /* q /= 3 */
        q ^= (uint8_t) (q << 1);
        q ^= (uint8_t) (q << 2);
        q ^= (uint8_t) (q << 4);
        if (q & 0x80) {
            q ^= 0x09;
        }
        sbox[p] = (uint8_t) (q ^ ROTL8(q, 1) ^ ROTL8(q, 2) ^ ROTL8(q, 3) ^ ROTL8(q, 4) ^ 0x63);
    } while (p != 1);
    sbox[0] = 0x63;
}

static uint8_t xtime(uint8_t x)
{
    return (uint8_t) ((x << 1) ^ ((x & 0x80) ? 0x1B : 0));
}

static void expand_key(const uint8_t key[16], uint8_t rk[176])
{
    static const uint8_t rcon[11] = { 0x00, 0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40, 0x80, 0x1B, 0x36 };
    int i, j;
    memcpy(rk, key, 16);
    for (i = 4; i < 44; i++) {
        uint8_t t[4];
        memcpy(t, rk + 4 * (i - 1), 4);
        if (i % 4 == 0) {
            uint8_t u = t[0];
            t[0] = (uint8_t) (sbox[t[1]] ^ rcon[i / 4]);
            t[1] = sbox[t[2]];
            t[2] = sbox[t[3]];
            t[3] = sbox[u];
        }
        for (j = 0; j < 4; j++) {
            rk[4 * i + j] = (uint8_t) (rk[4 * (i - 4) + j] ^ t[j]);
        }
    }
}

/* Encrypts one 16-byte block in place; the state is column-major as in FIPS-197. */
static void encrypt_block(const uint8_t rk[176], uint8_t s[16])
{
    int round, i, c;
    for (i = 0; i < 16; i++) {
        s[i] ^= rk[i];
    }
    for (round = 1; round <= 10; round++) {
        uint8_t t[16];
        for (i = 0; i < 16; i++) {
            s[i] = sbox[s[i]];
        }
        for (c = 0; c < 4; c++) {
            int r;
            for (r = 0; r < 4; r++) {
                t[c * 4 + r] = s[((c + r) % 4) * 4 + r];
            }
        }
        if (round != 10) {
            for (c = 0; c < 4; c++) {
                uint8_t *a = t + c * 4;
                uint8_t a0 = a[0], a1 = a[1], a2 = a[2], a3 = a[3];
                uint8_t all = (uint8_t) (a0 ^ a1 ^ a2 ^ a3);
                a[0] = (uint8_t) (a0 ^ all ^ xtime((uint8_t) (a0 ^ a1)));
                a[1] = (uint8_t) (a1 ^ all ^ xtime((uint8_t) (a1 ^ a2)));
                a[2] = (uint8_t) (a2 ^ all ^ xtime((uint8_t) (a2 ^ a3)));
                a[3] = (uint8_t) (a3 ^ all ^ xtime((uint8_t) (a3 ^ a0)));
            }
        }
        for (i = 0; i < 16; i++) {
            s[i] = (uint8_t) (t[i] ^ rk[16 * round + i]);
        }
    }
}

static void random_bytes(uint8_t *out, size_t n)
{
    FILE *f = fopen("/dev/urandom", "rb");
    size_t got = 0;
    if (f != NULL) {
        got = fread(out, 1, n, f);
        fclose(f);
    }
    if (got < n) {
        size_t i;
        srand((unsigned) time(NULL) ^ (unsigned) (uintptr_t) out);
        for (i = got; i < n; i++) {
            out[i] = (uint8_t) rand();
        }
    }
}

/*
 * iv || AES-128-CBC(key, iv, PKCS#7(in)). Returns a malloc'd buffer of *out_len bytes, or NULL.
 */
static uint8_t *gc_encrypt(const uint8_t *keybytes, size_t keylen, const uint8_t *in, size_t inlen, size_t *out_len)
{
    uint8_t key[16], rk[176];
    size_t i, padded = (inlen / 16 + 1) * 16;
    uint8_t pad = (uint8_t) (padded - inlen);
    uint8_t *out = (uint8_t *) malloc(16 + padded);
    uint8_t *prev;
    if (out == NULL) {
        return NULL;
    }
    pthread_once(&sbox_once, init_sbox);
    memset(key, 0, sizeof(key));
    for (i = 0; i < keylen; i++) {
        key[i % 16] ^= keybytes[i];
    }
    expand_key(key, rk);
    random_bytes(out, 16);
    memcpy(out + 16, in, inlen);
    memset(out + 16 + inlen, pad, pad);
    prev = out;
    for (i = 0; i < padded; i += 16) {
        uint8_t *block = out + 16 + i;
        int j;
        for (j = 0; j < 16; j++) {
            block[j] ^= prev[j];
        }
        encrypt_block(rk, block);
        prev = block;
    }
    *out_len = 16 + padded;
    return out;
}

/* UTF-8 bytes of a Java string through String.getBytes("UTF-8"); NULL stays NULL. */
static jbyteArray utf8_bytes(JNIEnv *env, jstring s)
{
    jclass cls;
    jmethodID mid;
    if (s == NULL) {
        return NULL;
    }
    cls = (*env)->GetObjectClass(env, s);
    mid = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    if (mid == NULL) {
        return NULL;
    }
    return (jbyteArray) (*env)->CallObjectMethod(env, s, mid, (*env)->NewStringUTF(env, "UTF-8"));
}

JNIEXPORT jbyteArray JNICALL Java_com_baidu_gamecenter_security_NativeBds_ae0(JNIEnv *env, jclass clazz, jstring key, jstring data)
{
    jbyteArray keyArr, dataArr, result = NULL;
    jsize keylen = 0, datalen = 0;
    jbyte *k = NULL, *d = NULL;
    uint8_t *out;
    size_t outlen = 0;
    (void) clazz;

    keyArr = utf8_bytes(env, key);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    dataArr = utf8_bytes(env, data);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    if (keyArr != NULL) {
        keylen = (*env)->GetArrayLength(env, keyArr);
        k = (*env)->GetByteArrayElements(env, keyArr, NULL);
    }
    if (dataArr != NULL) {
        datalen = (*env)->GetArrayLength(env, dataArr);
        d = (*env)->GetByteArrayElements(env, dataArr, NULL);
    }
    out = gc_encrypt((const uint8_t *) k, (size_t) keylen, (const uint8_t *) d, (size_t) datalen, &outlen);
    if (k != NULL) {
        (*env)->ReleaseByteArrayElements(env, keyArr, k, JNI_ABORT);
    }
    if (d != NULL) {
        (*env)->ReleaseByteArrayElements(env, dataArr, d, JNI_ABORT);
    }
    if (out == NULL) {
        return NULL;
    }
    result = (*env)->NewByteArray(env, (jsize) outlen);
    if (result != NULL) {
        (*env)->SetByteArrayRegion(env, result, 0, (jsize) outlen, (const jbyte *) out);
    }
    free(out);
    return result;
}

#ifdef GCAES_SELFTEST
/* gcc -DGCAES_SELFTEST -I$JAVA_HOME/include -I$JAVA_HOME/include/linux gcaes.c -lpthread: FIPS-197 C.1 vector. */
int main(void)
{
    uint8_t key[16], rk[176], block[16];
    static const uint8_t expect[16] = { 0x69, 0xc4, 0xe0, 0xd8, 0x6a, 0x7b, 0x04, 0x30,
                                        0xd8, 0xcd, 0xb7, 0x80, 0x70, 0xb4, 0xc5, 0x5a };
    int i;
    pthread_once(&sbox_once, init_sbox);
    for (i = 0; i < 16; i++) {
        key[i] = (uint8_t) i;
        block[i] = (uint8_t) (i * 0x11);
    }
    expand_key(key, rk);
    encrypt_block(rk, block);
    if (memcmp(block, expect, 16) != 0) {
        puts("FAIL");
        return 1;
    }
    puts("OK");
    return 0;
}
#endif
