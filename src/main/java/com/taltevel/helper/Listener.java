/*
 * Groups the callback interfaces a game implements. Each call into BaseInterface takes one of
 * them, and the plugin answers through its methods with a result or a failure message.
 */
package com.taltevel.helper;

import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;

/**
 * The callbacks through which the plugin answers the game.
 */
public class Listener {

    /**
     * Besides the init result, this listener gets later account events: in PluginInterfaceTest a
     * session expiry arrives as onLogoutSuccess and a float-window switch as
     * onSwitchAccountSuccess or onSwitchAccountFailed.
     */
    public interface InitListener {
        void onInitSuccess(InitInfo initInfo);

        void onInitFailed(String msg);

        void onLogoutSuccess();

        void onSwitchAccountSuccess(AuthInfo authInfo);

        void onSwitchAccountFailed(String msg);
    }

    public interface LoginListener {
        void onLoginSuccess(AuthInfo authInfo);

        void onLoginCancel();

        void onloginFailed(String msg);
    }

    public interface PayListener {
        void onPaySuccess(PayInfo payInfo);

        void onPayFailed(String msg);
    }

    public interface LogoutListener {
        void onLogoutSuccess();
    }

    public interface ExitListener {
        void onExitSuccess();
    }
}
