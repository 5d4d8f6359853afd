package com.baidu.gamecenter.myapp;

/**
 * 设置变化接口
 */
public interface SettingsListener {
    /**
     * 当设置中的布尔型值变化时调用
     */
    void onBoolSet(String name, boolean val);

    /**
     * 当设置中的整型值变化时调用
     */
    void onIntSet(String name, int val);
}
