/*
 * Single-method callback that carries a success flag and a result string.
 */
package com.baidu.gamecenter.myapp;

public interface ResultCallback {
    /**
     * 刷新完成，成功为true，失败为false。
     */
    void onResult(boolean success, String result);
}
