package com.baidu.gamecenter.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * listview中item的封装类
 * 
 */
class CheckableItemViewHolder {
    /**
     * 图标
     */
    ImageView icon;

    /**
     * 控制按钮
     */
    AppItemActionView actionView;

    /**
     * 标题文本
     */
    TextView title;

    /**
     * 副标题文本
     */
    TextView subtitle;

    /**
     * 批量操作框
     */
    CheckBox checkBox;
}
