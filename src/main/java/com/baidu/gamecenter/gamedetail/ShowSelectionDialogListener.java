/*
 * Builds and shows a server selection dialog from the fragment's detail. For each server group it
 * adds a header text, followed by one clickable row per ServerItem tagged with that item. Rows
 * open the game through DialogItemClickListener, and the cancel button closes the dialog through
 * DialogCancelListener. Both helpers read this listener's package-visible activity field.
 */
package com.baidu.gamecenter.gamedetail;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.gamecenter.R;
import com.baidu.gamecenter.data.ServerItem;
import com.baidu.gamecenter.statistic.StatisticProcessor;
import com.baidu.gamecenter.ui.CustomDialog;

import java.util.ArrayList;

/**
 * 显示选择对话框.
 */
class ShowSelectionDialogListener implements View.OnClickListener {
    /** 上级UI实体. */
    private final GameDetailFragmentInfo fragment;
    /** 偶合的Activity. */
    final Activity activity;

    /**
     * 创建一个显示选择对话框.
     * @param owner 上级UI实体
     * @param c Activity
     */
    ShowSelectionDialogListener(GameDetailFragmentInfo owner,
            Activity c) {
        fragment = owner;
        activity = c;
    }

    @Override
    public void onClick(View v) {
        // Inflated with a null parent, so the root's layout params are not applied from any
        // parent.
        LinearLayout popView = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.dialog_show_gamegift, null);

        // A new dialog and view tree are built on every tap.
        Dialog dialog = new CustomDialog(activity);
        dialog.setContentView(popView);
        LinearLayout popContainer = (LinearLayout) popView
                .findViewById(R.id.pop_machine_list);
        TextView textView;
        ViewGroup.LayoutParams params;
        // Groups appear in the map's key order, and an empty map leaves the list container without
        // rows.
        for (String key : fragment.detail.serverGroups.keySet()) {
            textView = new TextView(activity);
            // Headers and rows take their height from the same dimension resource.
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, fragment.getResources()
                            .getDimensionPixelSize(
                                    R.dimen.res_card_item_header_height));
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(key);
            // Padding is in raw pixels: headers are inset 32 and rows 64, so rows appear nested
            // under their header.
            textView.setPadding(32, 0, 0, 0);
            textView.setTextColor(fragment.getResources().getColor(
                    R.color.common_label_text_color));
            // With one argument, setTextSize is in sp, giving 14 for headers and 16 for rows.
            textView.setTextSize(14);
            popContainer.addView(textView);
            // Each group's list must be non-null, and an empty list adds only the header.
            ArrayList<ServerItem> serverNames = fragment.detail.serverGroups
                    .get(key);
            for (ServerItem it : serverNames) {
                textView = new TextView(activity);
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        fragment.getResources().getDimensionPixelSize(
                                R.dimen.res_card_item_header_height));
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                // DialogItemClickListener reads this tag to find the row's ServerItem.
                textView.setTag(it);
                textView.setPadding(64, 0, 0, 0);
                textView.setText(it.name);
                textView.setTextSize(16);
                textView.setTextColor(fragment.getResources().getColor(
                        R.color.white));
                textView.setBackgroundResource(R.drawable.bg_item_background);
                popContainer.addView(textView);
                // Every row gets the same dialog, so any pick can cancel it.
                textView.setOnClickListener(new DialogItemClickListener(this, dialog));
            }
        }

        popView.findViewById(R.id.pop_list_cancel).setOnClickListener(
                new DialogCancelListener(this, dialog));
        dialog.show();
        // The show event is recorded with the game's package id.
        StatisticProcessor.addEventValue(activity,
                "011114", fragment.detail.getPackageid());
    }
}
