/*
 * Holds eight on/off switches for monitoring features, each read through its is-getter and written
 * through its matching setter, with no checks or side effects.
 */
package com.galbenia.child.core.config;

/**
 * Final, with only the implicit no-argument constructor, so a new instance starts with every flag
 * false (the Java default for boolean fields) until a setter turns a feature on.
 */
public final class Features {
    /**
     * Plain, unsynchronized fields: a value set on one thread is not guaranteed to be visible on
     * another without outside synchronization.
     */
    private boolean isAppsEnabled;
    private boolean isCallEnabled;
    private boolean isContactsEnabled;
    private boolean isLocationEnabled;
    private boolean isScreenshotsEnabled;
    private boolean isSmsEnabled;
    private boolean isSosEnabled;
    private boolean isWebHistoryEnabled;

    public final boolean isAppsEnabled() {
        return this.isAppsEnabled;
    }

    public final boolean isCallEnabled() {
        return this.isCallEnabled;
    }

    public final boolean isContactsEnabled() {
        return this.isContactsEnabled;
    }

    public final boolean isLocationEnabled() {
        return this.isLocationEnabled;
    }

    public final boolean isScreenshotsEnabled() {
        return this.isScreenshotsEnabled;
    }

    public final boolean isSmsEnabled() {
        return this.isSmsEnabled;
    }

    public final boolean isSosEnabled() {
        return this.isSosEnabled;
    }

    public final boolean isWebHistoryEnabled() {
        return this.isWebHistoryEnabled;
    }

    /**
     * Each setter overwrites its flag unconditionally, so setting the same value twice has no
     * further effect.
     */
    public final void setAppsEnabled(boolean enabled) {
        this.isAppsEnabled = enabled;
    }

    public final void setCallEnabled(boolean enabled) {
        this.isCallEnabled = enabled;
    }

    public final void setContactsEnabled(boolean enabled) {
        this.isContactsEnabled = enabled;
    }

    public final void setLocationEnabled(boolean enabled) {
        this.isLocationEnabled = enabled;
    }

    public final void setScreenshotsEnabled(boolean enabled) {
        this.isScreenshotsEnabled = enabled;
    }

    public final void setSmsEnabled(boolean enabled) {
        this.isSmsEnabled = enabled;
    }

    public final void setSosEnabled(boolean enabled) {
        this.isSosEnabled = enabled;
    }

    public final void setWebHistoryEnabled(boolean enabled) {
        this.isWebHistoryEnabled = enabled;
    }
}
