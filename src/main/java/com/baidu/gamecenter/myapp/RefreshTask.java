/*
 * Runs through AsyncTaskBase. Unless force is set or the model needs a refresh, it reparses the
 * cache and notifies observers at once. Otherwise it registers a RefreshCallback with
 * NaturalUpdateChecker and returns without notifying.
 */
package com.baidu.gamecenter.myapp;

/**
 * 刷新任务根据条件进行刷新，如果不满足条件，从缓存读取数据。
 * 刷新后的数据通过Observer.update()方法发送给观察者。
 */
class RefreshTask implements Runnable {
    final GameListModel model;

    final boolean force;

    RefreshTask(GameListModel model, boolean force) {
        this.model = model;
        this.force = force;
    }

    public void run() {
        if (!force && !model.needsRefresh()) {
            String res = model.readCache();
            model.parseResponse(res);
            // setChanged must come first, or notifyObservers sends nothing.
            model.setChanged();
            Object[] args = { model.games,  model.giftMap };
            model.notifyObservers(args);
            return;
        }

        NaturalUpdateChecker.getInstance(model.context).addCallback(
                new RefreshCallback(this));

    }
}
