/*
 * Checks that CommentData survives a Parcel round trip as the comment_data extra of an Intent,
 * field by field, and that copying a null CommentData gives an empty one.
 */
package com.baidu.gamecenter.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommentDataTest {

    @Test
    public void commentDataSurvivesTheCommentDataExtra() {
        CommentData data = new CommentData();
        data.commentId = "c7";
        data.content = "fun game";
        data.docId = "d1";
        data.groupId = "g1";
        data.packageId = "p1";
        data.version = "1.2";
        data.replyId = "r9";
        data.score = 4;
        data.count = 12;
        data.installed = 1;
        // 1L << 33 = 8589934592 is above the int range, so the round trip must keep totalSize as a
        // full long.
        data.totalSize = 1L << 33;

        Intent intent = new Intent().putExtra("comment_data", data);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel to the start; createFromParcel reads from the current position.
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // The extras need CommentData's class loader to unparcel it, so it is set before the extra
        // is read.
        back.setExtrasClassLoader(CommentData.class.getClassLoader());
        parcel.recycle();
        CommentData read = back.getParcelableExtra("comment_data");

        assertEquals("c7", read.commentId);
        assertEquals("fun game", read.content);
        assertEquals("d1", read.docId);
        assertEquals("g1", read.groupId);
        assertEquals("p1", read.packageId);
        assertEquals("1.2", read.version);
        assertEquals("r9", read.replyId);
        assertEquals(4, read.score);
        assertEquals(12, read.count);
        assertEquals(1, read.installed);
        assertEquals(1L << 33, read.totalSize);
        // userId was never set, so it must come back null.
        assertNull(read.userId);
    }

    @Test
    public void copyOfNoCommentIsEmpty() {
        // Declared with the CommentData type so the null argument selects the copy constructor.
        CommentData none = null;
        CommentData copy = new CommentData(none);
        assertNull(copy.content);
        assertEquals(0, copy.score);
    }
}
