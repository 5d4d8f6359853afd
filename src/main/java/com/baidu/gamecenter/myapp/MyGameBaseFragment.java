package com.baidu.gamecenter.myapp;

import android.support.v4.app.Fragment;

/**
 * 我的游戏Fragment基类
 */
abstract public class MyGameBaseFragment extends Fragment {
    /**
     * 重新加载数据，子类可实现此方法来Reload数据
     */
    public abstract void reloadData();
}
