/*
 * Immutable event carrying one flag, set once at construction: whether the tab bar should be
 * visible.
 */
package com.dravevel.android.emergency.login.entity;

/**
 * Posted when the web home finishes a page: whether the tab bar is to show.
 */
public class EventType {

    private final boolean isVisible;

    public EventType(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean getIsVisible() {
        return isVisible;
    }
}
