/*
 * Defines the game-facing API of a channel plugin. Init, login, logout, pay and exit are abstract
 * hooks that a subclass fills in. Enter-game and create-role first store their ids in User's
 * static fields and then call hooks a subclass may override. The notify methods keep
 * User.channelUserId in step with login and logout, and PrePayInfoWithJava later reads that value
 * for the pre-pay form.
 */
package com.taltevel.helper.base;

import android.app.Activity;

import com.taltevel.helper.Listener;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.User;

/**
 * The calls a game makes on a channel plugin; each channel's PluginInterface fills them in.
 * TALTEVELEnterGame and TALTEVELCreateRole keep the game server entered and the role submitted.
 */
public abstract class BaseInterface {

    public void TALTEVELInit(Activity context, InitParams params, Listener.InitListener listener) {
        onInit(context, params, listener);
    }

    /**
     * The id is stored before enterGame runs, so the hook and any later pay see the new server id.
     */
    public void TALTEVELEnterGame(String serverId) {
        User.serverId = serverId;
        enterGame();
    }

    /**
     * Stored first for the same reason: createRole and the pre-pay form read User.userId.
     */
    public void TALTEVELCreateRole(String userId) {
        User.userId = userId;
        createRole();
    }

    public abstract void TALTEVELLogin(Activity context, LoginParams params, Listener.LoginListener listener);

    public abstract void TALTEVELLogout(Activity context, String params, Listener.LogoutListener listener);

    public abstract void TALTEVELPay(Activity context, PayParams params, Listener.PayListener listener);

    public abstract void TALTEVELExit(Activity context, Listener.ExitListener listener);

    protected abstract void onInit(Activity context, InitParams params, Listener.InitListener listener);

    protected void enterGame() {
        Logger.d("enterGame serverId=" + User.serverId);
    }

    protected void createRole() {
        Logger.d("createRole userId=" + User.userId);
    }

    /**
     * The lifecycle hooks do nothing here; a subclass overrides the ones its channel needs.
     */
    public void onResume(Activity context) {
    }

    public void onPause(Activity context) {
    }

    public void onStop(Activity context) {
    }

    public void onDestroy(Activity context) {
    }

    /**
     * getUid is called on authInfo without a check, so authInfo must not be null.
     */
    public void notifyLoginSuccess(AuthInfo authInfo) {
        Logger.d("notifyLoginSuccess " + authInfo);
        User.channelUserId = authInfo.getUid();
    }

    public void notifyLogout() {
        Logger.d("notifyLogout");
        // Cleared to null, which PrePayInfoWithJava then sends as an empty channelUserId.
        User.channelUserId = null;
    }

    public void notifyPaySuccess(PayInfo payInfo) {
        Logger.d("notifyPaySuccess orderId=" + payInfo.getOrderId());
    }

    public void notifyPayFailed(String msg) {
        Logger.d("notifyPayFailed " + msg);
    }
}
