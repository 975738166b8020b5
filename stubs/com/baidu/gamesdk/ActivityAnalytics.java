/*
 * Stand-in for the vendor's analytics, which sends nothing: it only logs what it is told.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {

    public ActivityAnalytics(Activity activity) {
    }

    public void onResume() {
        BDGameSDK.log("ActivityAnalytics onResume");
    }

    public void onPause() {
        BDGameSDK.log("ActivityAnalytics onPause");
    }
}
