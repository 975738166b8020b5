/*
 * Stand-in for the vendor's game SDK exit callback (see BDGameSDK).
 */
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
