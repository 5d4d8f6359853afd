/*
 * Wraps a Command as a Runnable for the scheduler: it calls validate, calls execute only when
 * validate passes, and discards the result.
 */
package com.baidu.gamecenter.share.files.sender.command;

class CommandRunner implements Runnable {

    final Command command;

    CommandRunner(Command command) {
        this.command = command;
    }

    @Override
    public void run() {
        if (command.validate()) {
            command.execute();
        }
    }
}
