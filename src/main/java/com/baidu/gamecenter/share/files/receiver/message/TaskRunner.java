/*
 * Runs a task's parse and, only when parse returns true, its apply; the result of apply is
 * ignored.
 */
package com.baidu.gamecenter.share.files.receiver.message;

class TaskRunner implements Runnable {

    final ShareTask task;

    TaskRunner(ShareTask task) {

        this.task = task;

    }

    @Override
    public void run() {

        if (task.parse()) {
            task.apply();
        }

    }
}
