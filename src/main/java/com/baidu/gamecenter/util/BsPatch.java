package com.baidu.gamecenter.util;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Applies a bsdiff 4.x patch ("BSDIFF40": a header, then bzip2-compressed control, diff and
 * extra blocks) to an old file; used by {@link NetworkUtils#mergePatch} for incremental updates.
 */
final class BsPatch {

    private BsPatch() {
    }

    static void patch(File oldFile, File patchFile, File newFile) throws IOException {
        byte[] old = readAll(oldFile);
        byte[] patch = readAll(patchFile);
        byte[] result = patch(old, patch);
        OutputStream out = new FileOutputStream(newFile);
        try {
            out.write(result);
        } finally {
            out.close();
        }
    }

    static byte[] patch(byte[] old, byte[] patch) throws IOException {
        if (patch.length < 32 || !"BSDIFF40".equals(new String(patch, 0, 8, "US-ASCII"))) {
            throw new IOException("not a bsdiff patch");
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > patch.length
                || newSize > Integer.MAX_VALUE) {
            throw new IOException("corrupt patch header");
        }
        int diffStart = 32 + (int) ctrlLen;
        int extraStart = diffStart + (int) diffLen;
        InputStream ctrl = new Bzip2Input(new ByteArrayInputStream(patch, 32, (int) ctrlLen));
        InputStream diff = new Bzip2Input(new ByteArrayInputStream(patch, diffStart, (int) diffLen));
        InputStream extra = new Bzip2Input(new ByteArrayInputStream(patch, extraStart, patch.length - extraStart));

        byte[] out = new byte[(int) newSize];
        byte[] buf = new byte[8];
        int newPos = 0;
        long oldPos = 0;
        while (newPos < newSize) {
            long[] c = new long[3];
            for (int i = 0; i < 3; i++) {
                readFully(ctrl, buf, 0, 8);
                c[i] = offtin(buf, 0);
            }
            if (c[0] < 0 || c[1] < 0 || newPos + c[0] > newSize) {
                throw new IOException("corrupt patch");
            }
            readFully(diff, out, newPos, (int) c[0]);
            for (int i = 0; i < c[0]; i++) {
                long o = oldPos + i;
                if (o >= 0 && o < old.length) {
                    out[newPos + i] += old[(int) o];
                }
            }
            newPos += (int) c[0];
            oldPos += c[0];
            if (newPos + c[1] > newSize) {
                throw new IOException("corrupt patch");
            }
            readFully(extra, out, newPos, (int) c[1]);
            newPos += (int) c[1];
            oldPos += c[2];
        }
        return out;
    }

    /** bsdiff's 8-byte little-endian sign-magnitude number. */
    private static long offtin(byte[] b, int off) {
        long y = b[off + 7] & 0x7f;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (b[off + i] & 0xff);
        }
        return (b[off + 7] & 0x80) != 0 ? -y : y;
    }

    private static void readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0) {
                throw new EOFException("patch block ends early");
            }
            off += n;
            len -= n;
        }
    }

    private static byte[] readAll(File f) throws IOException {
        if (f.length() > Integer.MAX_VALUE) {
            throw new IOException("file too large");
        }
        byte[] b = new byte[(int) f.length()];
        DataInputStream in = new DataInputStream(new FileInputStream(f));
        try {
            in.readFully(b);
        } finally {
            in.close();
        }
        return b;
    }

    /** A bzip2 stream decoder (one stream, no randomised blocks). */
    static final class Bzip2Input extends InputStream {
        private static final int MAX_GROUPS = 6;
        private static final int MAX_ALPHA = 258;
        private static final int MAX_CODE_LEN = 23;

        private final InputStream in;
        private int bitBuf;
        private int bitCount;
        private int blockSize;
        private boolean streamEnd;

        private int[] tt;
        /** Bytes of the current block still to be taken from the inverse BWT. */
        private int remaining;
        private int tPos;
        /** Undoing the first run-length step: the last byte, its run, copies still to give. */
        private int last = -1;
        private int run;
        private int copies;

        Bzip2Input(InputStream in) throws IOException {
            this.in = in;
            if (readBits(8) != 'B' || readBits(8) != 'Z' || readBits(8) != 'h') {
                throw new IOException("not bzip2 data");
            }
            int level = readBits(8) - '0';
            if (level < 1 || level > 9) {
                throw new IOException("bad bzip2 block size");
            }
            blockSize = level * 100000;
        }

        private int readBit() throws IOException {
            return readBits(1);
        }

        private int readBits(int n) throws IOException {
            while (bitCount < n) {
                int b = in.read();
                if (b < 0) {
                    throw new EOFException("bzip2 data ends early");
                }
                bitBuf = (bitBuf << 8) | b;
                bitCount += 8;
            }
            int v = (bitBuf >>> (bitCount - n)) & ((1 << n) - 1);
            bitCount -= n;
            return v;
        }

        @Override
        public int read() throws IOException {
            while (true) {
                if (copies > 0) {
                    copies--;
                    return last;
                }
                if (remaining == 0) {
                    if (streamEnd || !readBlock()) {
                        streamEnd = true;
                        return -1;
                    }
                    last = -1;
                    run = 0;
                }
                remaining--;
                int entry = tt[tPos];
                int b = entry & 0xff;
                tPos = entry >>> 8;
                if (run == 4) {
                    copies = b;
                    run = 0;
                    continue;
                }
                if (b == last) {
                    run++;
                } else {
                    last = b;
                    run = 1;
                }
                return b;
            }
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = 0;
            while (n < len) {
                int c = read();
                if (c < 0) {
                    return n == 0 ? -1 : n;
                }
                b[off + n++] = (byte) c;
            }
            return n;
        }

        private boolean readBlock() throws IOException {
            long magic = ((long) readBits(24) << 24) | readBits(24);
            readBits(32); // block or stream CRC
            if (magic == 0x177245385090L) {
                return false;
            }
            if (magic != 0x314159265359L) {
                throw new IOException("bad bzip2 block");
            }
            if (readBit() != 0) {
                throw new IOException("randomised bzip2 blocks are not supported");
            }
            int origPtr = readBits(24);

            // symbols in use
            int[] seqToUnseq = new int[256];
            int nInUse = 0;
            int used = readBits(16);
            for (int i = 0; i < 16; i++) {
                if ((used & (0x8000 >>> i)) != 0) {
                    int bits = readBits(16);
                    for (int j = 0; j < 16; j++) {
                        if ((bits & (0x8000 >>> j)) != 0) {
                            seqToUnseq[nInUse++] = i * 16 + j;
                        }
                    }
                }
            }
            if (nInUse == 0) {
                throw new IOException("bad bzip2 block");
            }
            int alphaSize = nInUse + 2;
            int nGroups = readBits(3);
            int nSelectors = readBits(15);
            if (nGroups < 2 || nGroups > MAX_GROUPS || nSelectors < 1) {
                throw new IOException("bad bzip2 block");
            }
            int[] mtfGroups = new int[MAX_GROUPS];
            for (int i = 0; i < nGroups; i++) {
                mtfGroups[i] = i;
            }
            int[] selectors = new int[nSelectors];
            for (int i = 0; i < nSelectors; i++) {
                int j = 0;
                while (readBit() == 1) {
                    j++;
                    if (j >= nGroups) {
                        throw new IOException("bad bzip2 selector");
                    }
                }
                int v = mtfGroups[j];
                for (; j > 0; j--) {
                    mtfGroups[j] = mtfGroups[j - 1];
                }
                mtfGroups[0] = v;
                selectors[i] = v;
            }

            // code lengths and decode tables
            int[][] limit = new int[nGroups][MAX_CODE_LEN + 2];
            int[][] base = new int[nGroups][MAX_CODE_LEN + 2];
            int[][] perm = new int[nGroups][MAX_ALPHA];
            int[] minLens = new int[nGroups];
            for (int t = 0; t < nGroups; t++) {
                int[] len = new int[alphaSize];
                int curr = readBits(5);
                for (int i = 0; i < alphaSize; i++) {
                    while (true) {
                        if (curr < 1 || curr > 20) {
                            throw new IOException("bad bzip2 code length");
                        }
                        if (readBit() == 0) {
                            break;
                        }
                        curr += readBit() == 0 ? 1 : -1;
                    }
                    len[i] = curr;
                }
                int minLen = 32;
                int maxLen = 0;
                for (int i = 0; i < alphaSize; i++) {
                    minLen = Math.min(minLen, len[i]);
                    maxLen = Math.max(maxLen, len[i]);
                }
                minLens[t] = minLen;
                int pp = 0;
                for (int i = minLen; i <= maxLen; i++) {
                    for (int j = 0; j < alphaSize; j++) {
                        if (len[j] == i) {
                            perm[t][pp++] = j;
                        }
                    }
                }
                int[] b = base[t];
                int[] l = limit[t];
                for (int i = 0; i < alphaSize; i++) {
                    b[len[i] + 1]++;
                }
                for (int i = 1; i < b.length; i++) {
                    b[i] += b[i - 1];
                }
                int vec = 0;
                for (int i = minLen; i <= maxLen; i++) {
                    vec += b[i + 1] - b[i];
                    l[i] = vec - 1;
                    vec <<= 1;
                }
                for (int i = maxLen + 1; i < l.length; i++) {
                    l[i] = Integer.MAX_VALUE;
                }
                for (int i = minLen + 1; i <= maxLen; i++) {
                    b[i] = ((l[i - 1] + 1) << 1) - b[i];
                }
            }

            // symbols: move-to-front indices with zero runs
            int[] counts = new int[256];
            int[] block = new int[blockSize];
            int[] mtf = new int[256];
            for (int i = 0; i < 256; i++) {
                mtf[i] = i;
            }
            int eob = nInUse + 1;
            int n = 0;
            int groupIndex = -1;
            int groupPos = 0;
            int runLength = 0;
            int runWeight = 1;
            while (true) {
                if (groupPos == 0) {
                    groupIndex++;
                    if (groupIndex >= nSelectors) {
                        throw new IOException("bad bzip2 selectors");
                    }
                    groupPos = 50;
                }
                groupPos--;
                int g = selectors[groupIndex];
                int zn = minLens[g];
                int zvec = readBits(zn);
                while (zvec > limit[g][zn]) {
                    zn++;
                    if (zn > MAX_CODE_LEN) {
                        throw new IOException("bad bzip2 code");
                    }
                    zvec = (zvec << 1) | readBit();
                }
                int sym = perm[g][zvec - base[g][zn]];
                if (sym <= 1) {
                    runLength += (sym + 1) * runWeight;
                    runWeight <<= 1;
                    continue;
                }
                if (runLength > 0) {
                    int uc = seqToUnseq[mtf[0]];
                    if (n + runLength > blockSize) {
                        throw new IOException("bzip2 block too large");
                    }
                    counts[uc] += runLength;
                    while (runLength-- > 0) {
                        block[n++] = uc;
                    }
                    runLength = 0;
                    runWeight = 1;
                }
                if (sym == eob) {
                    break;
                }
                int idx = sym - 1;
                int v = mtf[idx];
                System.arraycopy(mtf, 0, mtf, 1, idx);
                mtf[0] = v;
                int uc = seqToUnseq[v];
                if (n >= blockSize) {
                    throw new IOException("bzip2 block too large");
                }
                counts[uc]++;
                block[n++] = uc;
            }
            if (origPtr >= n && n > 0) {
                throw new IOException("bad bzip2 origin pointer");
            }

            // inverse Burrows-Wheeler transform
            int[] cftab = new int[256];
            int sum = 0;
            for (int i = 0; i < 256; i++) {
                cftab[i] = sum;
                sum += counts[i];
            }
            for (int i = 0; i < n; i++) {
                int b = block[i] & 0xff;
                block[cftab[b]++] |= i << 8;
            }
            tt = block;
            remaining = n;
            tPos = n == 0 ? 0 : tt[origPtr] >>> 8;
            return true;
        }
    }
}
