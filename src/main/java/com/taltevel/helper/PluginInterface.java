/*
 * Singleton adapter that turns the base interface's init, login, logout, exit, pay and lifecycle
 * callbacks into calls on the PlatformState singleton. The only state it keeps is servers, which
 * onInit fills from app metadata before starting platform init, and which TALTEVELPay then reads
 * to pick PlatformState's PHP or Java pay method. Each lifecycle hook runs the base class version
 * first and then the matching PlatformState method.
 */
package com.taltevel.helper;

import android.app.Activity;

import com.taltevel.channel.PlatformState;
import com.taltevel.helper.base.BaseInterface;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.utils.Helper;
import com.taltevel.helper.utils.Logger;

public class PluginInterface  extends BaseInterface {

    /**
     * Chooses the pay path. Stays "java" until onInit replaces it with the TALTEVEL_SERVERS metadata
     * value.
     */
    private String servers = "java";

    /**
     * Private so that the holder below is the only place an instance is built.
     */
    private PluginInterface(){

    }

    /**
     * Holder idiom: the JVM initializes this class once, on the first getInstance call, so exactly
     * one PluginInterface is created lazily.
     */
    private static final class PluginInterfaceHolder {
        private static final PluginInterface INSTANCE = new PluginInterface();
    }

    public static final PluginInterface getInstance() {
        return PluginInterfaceHolder.INSTANCE;
    }

    @Override
    public void TALTEVELExit(Activity context, Listener.ExitListener listener) {
        PlatformState.getInstance().exit(context, listener);
    }

    @Override
    public void TALTEVELLogin(Activity context, LoginParams params, Listener.LoginListener listener) {
        // Only the activity and listener reach the platform; the LoginParams are not passed on.
        PlatformState.getInstance().login(context, listener);
    }

    @Override
    public void TALTEVELLogout(Activity context, String params, Listener.LogoutListener listener) {
        // PlatformState reports success and tells PluginInterface; the platform is not asked to log out.
        PlatformState.getInstance().logout(context, listener);
    }

    @Override
    public void TALTEVELPay(Activity context, PayParams params, Listener.PayListener listener) {

        Logger.d( "context:" + context);
        Logger.d( "productName:" + params.getProductName());
        Logger.d( "productId:" + params.getProductId());
        Logger.d( "amount=" + params.getAmount());
        Logger.d("servers:" + servers);

        // Only the exact, case-sensitive string "php" takes the PHP path; "PHP", "java" or any
        // other value falls to payWithJava.
        if (servers.equals("php")) {
            // Both branches hand over the same six order fields plus the listener, differing only
            // in which PlatformState method receives them.
            PlatformState.getInstance().payWithPhp(context,  params.getProductName(),
                    params.getProductId(), params.getAttach(),
                    params.getAmount(), params.getGoodsNum(), listener);
        } else {
            PlatformState.getInstance().payWithJava(context, params.getProductName(),
                    params.getProductId(),  params.getAttach(),
                    params.getAmount(), params.getGoodsNum(), listener);
        }
    }

    @Override
    protected void onInit(Activity context, InitParams params, Listener.InitListener listener) {
        // Read before platform init starts, so a later pay call sees the configured value.
        servers = Helper.getMeteDataByKey(context, "TALTEVEL_SERVERS");
        PlatformState.getInstance().init(context, listener);
    }

    /**
     * 方法描述:进入游戏区
     */
    @Override
    protected void enterGame() {
        // Adds nothing beyond the base class behaviour.
        super.enterGame();
    }

    /**
     * 方法描述:提交角色信息
     */
    @Override
    protected void createRole() {
        // Adds nothing beyond the base class behaviour.
        super.createRole();
    }

    @Override
    public void onResume(Activity context) {
        super.onResume(context);
        // The base class handles the resume first, then the platform is notified.
        PlatformState.getInstance().onResume();
    }

    @Override
    public void onPause(Activity context) {
        super.onPause(context);
        PlatformState.getInstance().onPause();
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        PlatformState.getInstance().onStop();
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
        PlatformState.getInstance().onDestroy();
    }
}
