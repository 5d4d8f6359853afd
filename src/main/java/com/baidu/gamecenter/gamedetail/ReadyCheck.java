/*
 * Single-method interface that lets a component report whether it is ready.
 */
package com.baidu.gamecenter.gamedetail;

public interface ReadyCheck {

    boolean isReady();
}
