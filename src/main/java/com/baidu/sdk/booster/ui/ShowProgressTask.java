/*
 * Runnable that re-runs showOptimizing once it runs on the main thread.
 */
package com.baidu.sdk.booster.ui;

class ShowProgressTask implements Runnable {
    final FloatingProgressWindow window;

    ShowProgressTask(FloatingProgressWindow w) {
        window = w;
    }

    public void run() {
        window.showOptimizing();
    }
}
