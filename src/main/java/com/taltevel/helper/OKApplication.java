/*
 * Application subclass that runs the base application setup, logs a debug line, then initializes
 * the Baidu game SDK with this application.
 */
package com.taltevel.helper;

import com.baidu.gamesdk.BDGameSDK;
import com.taltevel.helper.base.BaseApplication;
import com.taltevel.helper.utils.Logger;

public class OKApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("OKApplication onCreate !");
        BDGameSDK.initApplication(this);
    }
}
