/*
 * Checks NameLengthFilter with a limit of 11 units. Each test gets a fresh
 * ActivityShareFileEditUserInfo, whose blinkCount shows whether an overflow was reported.
 */
package com.baidu.gamecenter.share.files;

import static org.junit.Assert.assertEquals;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The edit-profile nickname: at most 11 units, a multibyte character counting two; an overflow
 * is cut and blinks the hint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NameLengthFilterTest {

    private final ActivityShareFileEditUserInfo screen = new ActivityShareFileEditUserInfo();
    private final NameLengthFilter filter = new NameLengthFilter(screen, 11);

    private String type(String before, String typed) {
        // Inserts typed at the end of before, as a keystroke or paste would, and returns the part
        // the filter keeps.
        CharSequence kept = filter.filter(typed, 0, typed.length(), new SpannedString(before),
                before.length(), before.length());
        return kept.toString();
    }

    @Test
    public void nicknameStopsAtElevenUnits() {
        assertEquals("ab", type("", "ab"));
        assertEquals(0, screen.blinkCount);
        // Eight units leave room for three, so "abcxyz" is cut to "abc" and the screen's
        // blinkCount rises from zero.
        assertEquals("abc", type("abcdefgh", "abcxyz"));
        assertEquals(6, screen.blinkCount);
    }

    @Test
    public void multibyteCharacterCountsTwo() {
        // Nine units plus two makes 11, so one character fits. Ten plus two would make 12, so none
        // fits, while a one-unit "k" still does.
        assertEquals("\u4e2d", type("abcdefghi", "\u4e2d\u4e2d"));
        assertEquals("", type("abcdefghij", "\u4e2d"));
        assertEquals("k", type("abcdefghij", "k"));
    }
}
