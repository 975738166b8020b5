/*
 * An Application base that only logs its creation; PluginInterfaceTest expects that line first at
 * app start.
 */
package com.taltevel.helper.base;

import android.app.Application;

import com.taltevel.helper.utils.Logger;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("BaseApplication onCreate !");
    }
}
