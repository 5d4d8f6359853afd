/*
 * Runnable that re-runs showMessage with its stored text after being posted to the main thread.
 */
package com.baidu.sdk.booster.ui;

class ShowMessageTask implements Runnable {
    final FloatingProgressWindow window;
    final String message;

    ShowMessageTask(FloatingProgressWindow w, String message) {
        this.window = w;
        this.message = message;
    }

    
    public void run() {
        window.showMessage(message);
    }
}
