package com.baidu.gamecenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Base64;

import org.junit.Test;

public class BsPatchTest {

    /** A bsdiff 4 patch (bzip2 blocks) from OLD to "game center 1.1 apk body AAAAAAAAAAAAAAAA tail+extra". */
    private static final String PATCH = "QlNESUZGNDArAAAAAAAAACsAAAAAAAAANAAAAAAAAABCWmg5MUFZJlNZUEXnKgAABdAASQgAASAAIYaB"
            + "mgxWybi7kinChIKCLzlQQlpoOTFBWSZTWcX+LZcAAABgAGAQAAggACGMgzTRCV04u5IpwoSGL/FsuEJaaDkxQVkmU1kuWXz0AAAA"
            + "EYAACCIAFEAgACGADAFHduLuSKcKEgXLL56A";
    private static final String OLD = "game center 1.0 apk body AAAAAAAAAAAAAAAA tail";

    @Test
    public void patchBuildsTheNewFileFromTheOld() throws IOException {
        byte[] out = BsPatch.patch(OLD.getBytes("US-ASCII"), Base64.getDecoder().decode(PATCH));
        assertEquals("game center 1.1 apk body AAAAAAAAAAAAAAAA tail+extra", new String(out, "US-ASCII"));
    }

    @Test
    public void aFileThatIsNoPatchIsRefused() {
        try {
            BsPatch.patch(OLD.getBytes(), "PK\u0003\u0004 this is a whole apk, not a patch".getBytes());
            fail();
        } catch (IOException expected) {
            // the caller keeps the download and reports failure
        }
    }
}
