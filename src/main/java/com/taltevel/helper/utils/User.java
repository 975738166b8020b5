/*
 * Plain static fields with no locking, null until first set. BaseInterface writes them and
 * PrePayInfoWithJava reads them.
 */
package com.taltevel.helper.utils;

/**
 * The player as the plugin knows it: the channel uid (set on login, cleared on logout), the game
 * server entered and the role submitted. Pay reads them.
 */
public class User {

    public static String channelUserId;

    public static String serverId;

    public static String userId;
}
