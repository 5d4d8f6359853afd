/*
 * Runs on the main thread after a trash clean and switches the scan dialog to its finished state.
 * It hides the progress views and shows the cleaned message with the freed size. It also turns the
 * ok button into a deep clean button and the cancel button into an enabled close button. Those
 * buttons get DeepCleanClickListener and CloseDialogClickListener, which both hold this task to
 * reach the dialog.
 */
package com.baidu.sdk.booster;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.baidu.sdk.booster.util.ResourceUtils;
import com.baidu.sdk.booster.youhua.trash.NumberFormatUtils;

/**
 * 展示清理结果
 */
class ShowCleanedResultTask implements Runnable {

    final CleanedCallbackListener listener;

    final Bundle bundle;

    ShowCleanedResultTask(CleanedCallbackListener listener, Bundle bundle) {
        this.listener = listener;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // 隐藏进度显示
        listener.scanDialog.view.findViewById(ResourceUtils.getIdRes(listener.scanDialog.manager.appContext, "booster_progress")).setVisibility(View.GONE);
        listener.scanDialog.view.findViewById(ResourceUtils.getIdRes(listener.scanDialog.manager.appContext, "booster_dialog_trash_hint")).setVisibility(View.GONE);
        // 显示清理完成
        listener.scanDialog.view.findViewById(ResourceUtils.getIdRes(listener.scanDialog.manager.appContext, "booster_trash_cleaning")).setVisibility(View.GONE);
        listener.scanDialog.view.findViewById(ResourceUtils.getIdRes(listener.scanDialog.manager.appContext, "booster_trash_cleaned")).setVisibility(View.VISIBLE);
        listener.scanDialog.view.findViewById(ResourceUtils.getIdRes(listener.scanDialog.manager.appContext, "booster_dialog_trash_scanning")).setVisibility(View.GONE);
        ((TextView) listener.scanDialog.view.findViewById(ResourceUtils.getIdRes(listener.scanDialog.manager.appContext, "booster_cancel"))).setText(ResourceUtils.getStringRes(listener.scanDialog.manager.appContext, "booster_common_close"));

        // A null bundle shows 0 as the freed size. Otherwise the value under
        // BUNDLE_KEY_CLEARED_TRASH_SIZE is formatted by NumberFormatUtils.formatSize and inserted
        // into the HTML string resource.
        TextView info1 = (TextView) listener.scanDialog.view.findViewById(ResourceUtils.getIdRes(listener.scanDialog.manager.appContext, "booster_dialog_trash_cleaned_hint"));
        long totalSize = bundle != null ? bundle.getLong(InspectAndOptimizeManager.BUNDLE_KEY_CLEARED_TRASH_SIZE) : 0;
        info1.setText(Html.fromHtml(listener.scanDialog.manager.appContext.getString(ResourceUtils.getStringRes(listener.scanDialog.manager.appContext, "booster_dialog_trash_cleaned_hint"), NumberFormatUtils.formatSize(totalSize))));

        TextView okBtn = (TextView) listener.scanDialog.view.findViewById(ResourceUtils.getIdRes(listener.scanDialog.manager.appContext, "booster_ok"));
        // The selector resource gives the button text a color for each view state.
        okBtn.setTextColor(listener.scanDialog.manager.appContext.getResources().getColorStateList(ResourceUtils.getColorRes(listener.scanDialog.manager.appContext, "booster_blue_bt_color_selector")));
        okBtn.setText(ResourceUtils.getStringRes(listener.scanDialog.manager.appContext, "booster_dialog_trash_deepclean_bt"));
        okBtn.setVisibility(View.VISIBLE);
        // Replaces any listener the button had, including the "yes" listener left by the cancel
        // prompt if that prompt was shown.
        okBtn.setOnClickListener(new DeepCleanClickListener(this));

        // 关闭对话框
        listener.scanDialog.view.findViewById(ResourceUtils.getIdRes(listener.scanDialog.manager.appContext, "booster_cancel"))
                .setOnClickListener(new CloseDialogClickListener(this));

        // Shows the spacer again now that both buttons are visible; ShowCleaningViewTask hid it
        // while only cancel was shown.
        listener.scanDialog.view.findViewById(ResourceUtils.getIdRes(listener.scanDialog.manager.appContext, "booster_spacer_mid"))
                .setVisibility(View.VISIBLE);

        // Re-enables the cancel button that ShowCleaningViewTask disabled during cleaning, so the
        // close listener can fire.
        listener.scanDialog.view.findViewById(ResourceUtils.getIdRes(listener.scanDialog.manager.appContext, "booster_cancel"))
                .setEnabled(true);
    }
}
