/*
 * Closes the other-versions dialog when its cancel button is clicked and records a statistics
 * event on the activity that opened it.
 */
package com.baidu.gamecenter;

import android.app.Dialog;
import android.view.View;

import com.baidu.gamecenter.statistic.StatisticProcessor;

class TagDialogCancelListener
    implements android.view.View.OnClickListener
{

    final TagDialogOpener opener;
    final Dialog dialog;

    TagDialogCancelListener(TagDialogOpener tagdialogopener, Dialog dialog)
    {
        super();
        opener = tagdialogopener;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.cancel();
        StatisticProcessor.addEvent(opener.activity, "011116");
    }
}
