/*
 * Stand-in for the vendor's ad page, which shows no ad: after a pause, the next resume closes it.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {

    public interface Listener {
        void onClose();
    }

    private final Listener listener;
    private boolean paused;

    public ActivityAdPage(Activity activity, Listener listener) {
        this.listener = listener;
    }

    public void onResume() {
        BDGameSDK.log("ActivityAdPage onResume");
        if (paused) {
            paused = false;
            listener.onClose();
        }
    }

    public void onPause() {
        BDGameSDK.log("ActivityAdPage onPause");
        paused = true;
    }

    public void onStop() {
        BDGameSDK.log("ActivityAdPage onStop");
    }

    public void onDestroy() {
        BDGameSDK.log("ActivityAdPage onDestroy");
    }
}
