/*
 * Boolean flag stored under its key in the use_guide preferences, read as false when the key is
 * missing. reset clears and saves it through GuideManager.appContext, so GuideManager.init must
 * have run first.
 */
package com.baidu.gamecenter.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

class PrefFlag {
    private String key;
    boolean enabled = false;
    
    public PrefFlag(String key) {
        this.key = key;
    }
    
    public void save(Context context) {
        SharedPreferences pref = context.getSharedPreferences("use_guide", Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        putState(editor);
        editor.commit();
    }

    /**
     * Only stages the value and leaves the commit to the caller, so GuideManager can write all
     * flags at once.
     */
    public void putState(Editor editor) {
        editor.putBoolean(key, enabled);
    }
    
    public void loadState(SharedPreferences pref) {
        enabled = pref.getBoolean(key, false);
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public void reset() {
        enabled = false;
        save(GuideManager.appContext);
    }
}
