/*
 * Runnable posted with a delay that removes the floating window's view when it runs.
 */
package com.baidu.sdk.booster.ui;

class HideProgressTask implements Runnable {
    final FloatingProgressWindow window;

    HideProgressTask(FloatingProgressWindow window){
        this.window = window;
    }

    public void run() {
        window.dismiss();
    }
}
