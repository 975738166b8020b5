/*
 * An immutable pair of a channel uid and its token. toString prints both, so logging an AuthInfo,
 * as notifyLoginSuccess does, writes the token to the log.
 */
package com.taltevel.helper.callback;

/**
 * The channel account that a login or an account switch gives.
 */
public class AuthInfo {

    private final String uid;

    private final String token;

    public AuthInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "AuthInfo{uid=" + uid + ", token=" + token + "}";
    }
}
