/*
 * Base for toast guide tips that show once. show requires an enabled flag and a live activity,
 * cancels whichever tip is current, displays a fresh long toast whose view and gravity the
 * subclass sets in buildView, records itself as current, and then disables and saves its flag.
 */
package com.baidu.gamecenter.guide;

import android.app.Activity;
import android.widget.Toast;

abstract class GuideTip extends PrefFlag {
    static GuideTip currentTip;
    Toast toast;
    int position = 0;
    int xOffset = 0;
    int yOffset = 0;
    
    public GuideTip(String key) {
        super(key);
    }
    
    abstract void buildView(Activity context);

    void display(Activity context) {
        toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        buildView(context);
        toast.show();
    }
    
    void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public void show(Activity context) {
        if (isEnabled() && !context.isFinishing()) {
            if (currentTip != null) {
                currentTip.cancel();
            }
            display(context);
            currentTip = this;
            reset();
        }
    }
    
    public void hide() {
        cancel();
    }
}
