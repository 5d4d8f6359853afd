/*
 * Callback for a refresh that went to the server: on success it parses the response into the
 * model, marks the model changed and notifies observers with the games list and gift map.
 */
package com.baidu.gamecenter.myapp;

class RefreshCallback implements ResultCallback {
    final RefreshTask task;

    RefreshCallback(RefreshTask task) {
        this.task = task;
    }

    public void onResult(boolean success, String info) {
        if (success) {
            task.model.parseResponse(info);
            task.model.setChanged();
            Object[] args = { task.model.games, task.model.giftMap };
            task.model.notifyObservers(args);
        }

    }
}
