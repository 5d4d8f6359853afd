/*
 * Plain boolean switch that starts disabled; enable and disable set it, and isEnabled reads it.
 */
package com.baidu.gamecenter.myapp;

public class SwitchFlag {
    private boolean enabled = false;

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
