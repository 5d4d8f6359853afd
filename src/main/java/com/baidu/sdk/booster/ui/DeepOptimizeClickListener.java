/*
 * Click handler for the overlay's deep-optimize button. It removes the floating window, then calls
 * ResourceUtils.gotoAS with the application context and the window's callback.
 */
package com.baidu.sdk.booster.ui;

import android.view.View;

import com.baidu.sdk.booster.util.ResourceUtils;

class DeepOptimizeClickListener implements View.OnClickListener {
    final FloatingProgressWindow window;

    DeepOptimizeClickListener(FloatingProgressWindow w) {
        this.window = w;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        ResourceUtils.gotoAS(window.context.getApplicationContext(), window.callback);
    }
}
