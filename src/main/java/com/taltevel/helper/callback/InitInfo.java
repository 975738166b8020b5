/*
 * Two flags passed to onInitSuccess. They are fixed at construction, and the two getters are the
 * only way to read them.
 */
package com.taltevel.helper.callback;

/**
 * What the channel offers: logout on the platform, and an exit dialog of its own.
 */
public class InitInfo {

    private final boolean supportLogout;

    private final boolean hasExitDialog;

    public InitInfo(boolean supportLogout, boolean hasExitDialog) {
        this.supportLogout = supportLogout;
        this.hasExitDialog = hasExitDialog;
    }

    public boolean isSupportLogout() {
        return supportLogout;
    }

    public boolean isHasExitDialog() {
        return hasExitDialog;
    }
}
