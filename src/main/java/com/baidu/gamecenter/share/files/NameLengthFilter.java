/*
 * Input filter that limits a name by counting multi-byte characters twice. It keeps as much of the
 * new text as fits and calls the owner's startHintBlink when it has to cut something.
 */
package com.baidu.gamecenter.share.files;

import android.text.InputFilter;
import android.text.Spanned;

class NameLengthFilter
  implements InputFilter
{
  private int maxLength;
  final ActivityShareFileEditUserInfo owner;

  public NameLengthFilter(ActivityShareFileEditUserInfo filesHome, int length)
  {
    this.owner = filesHome;
    this.maxLength = length;
  }
  
  // Multi-byte characters count as two toward the length limit.
  public CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4)
  {
    // Counts the existing text before the replaced range dstart..dend.
    int i = 0;
    for (int j = 0; j < paramInt3; j++) {
      if (paramSpanned.subSequence(j, j + 1).toString().getBytes().length > 1) {
        i += 2;
      } else {
        i++;
      }
    }
    // Adds the existing text after the replaced range.
    for (int k = paramInt4; k < paramSpanned.length(); k++) {
      if (paramSpanned.subSequence(k, k + 1).toString().getBytes().length > 1) {
        i += 2;
      } else {
        i++;
      }
    }
    int m;
    for (m = paramInt1; m < paramInt2; m++)
    {
      if (paramCharSequence.subSequence(m, m + 1).toString().getBytes().length > 1) {
        i += 2;
      } else {
        i++;
      }
      // The loop breaks before m++, so the character that crosses the limit is dropped. With a
      // limit of 11, kept text worth 10 and "ab" typed, a brings the count to 11 and b to 12, so
      // only "a" is returned.
      if (i > this.maxLength) {
        break;
      }
    }
    // m falls short of paramInt2 only when something was cut.
    if (m != paramInt2) {
      this.owner.startHintBlink();
    }
    return paramCharSequence.subSequence(paramInt1, m);
  }
}
