package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's chart component base (not served by any registry here): a part of
 * the chart that can be switched off with setEnabled.
 */
public class ComponentBase {
    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
