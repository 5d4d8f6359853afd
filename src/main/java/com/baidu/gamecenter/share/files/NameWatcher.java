/*
 * Keeps the edit screen's save button in step with the nickname field after each edit; only
 * afterTextChanged acts, reading the button through its owner.
 */
package com.baidu.gamecenter.share.files;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Save is enabled only while the nickname holds more than blanks.
 */
class NameWatcher
  implements TextWatcher
{
  final ActivityShareFileEditUserInfo owner;

  NameWatcher(ActivityShareFileEditUserInfo editUserInfo)
  {
    this.owner = editUserInfo;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  public void afterTextChanged(Editable s)
  {
    // The button may not exist yet, and then the edit changes nothing.
    if (this.owner.saveButton != null) {
      // Trimming means "  " disables save while " a " enables it.
      this.owner.saveButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }
  }
}
