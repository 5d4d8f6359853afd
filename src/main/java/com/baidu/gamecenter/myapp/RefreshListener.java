/*
 * Notified by UpdatableAppsAdapter after reloadData has rebuilt its rows.
 */
package com.baidu.gamecenter.myapp;

public interface RefreshListener {

    public abstract void notifyUpdated();
}
