package com.baidu.gamecenter.discussArea;

import android.widget.Toast;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.request.ResultListener;

/**
 * Result of deleting the selected gifts in ActivityMyGifts: closes the progress dialog, and on
 * success drops the selection and shows the user's remaining gifts.
 */
class MyGiftsDeleteListener implements ResultListener {
    final ActivityMyGifts activity;

    MyGiftsDeleteListener(ActivityMyGifts activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.selectedGifts.clear();
        activity.gifts = activity.giftHelper.getGiftsForCurrentUser();
        activity.showGifts();
    }

    @Override
    public void onError(String errorMsg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, R.string.gamecenter_delete_failed, Toast.LENGTH_SHORT).show();
    }
}
