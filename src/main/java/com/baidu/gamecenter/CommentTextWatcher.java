/*
 * Tracks edits to the comment box. On each change it counts remaining characters against a
 * 256-character budget and refreshes the submit and limit text.
 */
package com.baidu.gamecenter;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class CommentTextWatcher implements android.text.TextWatcher {

    final CommentDialogActivity activity;

    CommentTextWatcher(CommentDialogActivity commentdialogactivity) {
        super();
        activity = commentdialogactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // commentFlag is static, so the first-typing event is logged once across dialog instances
        // for as long as the flag stays true.
        if (!CommentDialogActivity.commentFlag && editable.length() > 0) {
            StatisticProcessor.addEventValue(activity.getApplicationContext(), "011205", activity.draft.statisticValue);
            CommentDialogActivity.commentFlag = true;
        }
        // For example, 200 typed characters leave 56.
        activity.remainingChars = 256 - editable.length();
        activity.refreshSubmitAndLimitText();
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
