/*
 * Stand-in for the vendor's game SDK (sign-in and billing), which no registry serves. It signs
 * nobody in anywhere and takes no money: it answers so that the plugin's code runs, logs each call
 * under the tag "BDGameSDK", and lets a test or the example choose its answers.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

    private static int loginResultCode = 0;
    private static int payResultCode = -31;
    private static int accounts = 0;
    private static String loginUid;
    private static String loginAccessToken;
    private static PayOrderInfo lastPayOrder;
    private static IResponse<Void> sessionInvalidListener;
    private static IResponse<Void> changeAccountListener;

    static void log(String msg) {
        Log.d("BDGameSDK", msg);
    }

    public static void initApplication(Context application) {
        log("initApplication " + application.getClass().getName());
    }

    public static void oldDKSdkSetting(String appId, String appKey) {
        log("oldDKSdkSetting appId=" + appId);
    }

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        log("init appId=" + setting.appId + " domain=" + setting.domain + " orientation=" + setting.orientation);
        boolean valid = setting.appId > 0 && setting.appKey != null && !setting.appKey.isEmpty();
        response.onResponse(valid ? 0 : -10, "init", null);
    }

    public static void getAnnouncementInfo(Activity activity) {
        log("getAnnouncementInfo");
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        log("setSessionInvalidListener");
        sessionInvalidListener = listener;
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        log("setSuspendWindowChangeAccountListener");
        changeAccountListener = listener;
    }

    public static void login(IResponse<Void> response) {
        log("login answers " + loginResultCode);
        if (loginResultCode == 0) {
            signIn();
        }
        response.onResponse(loginResultCode, "login", null);
    }

    private static void signIn() {
        loginUid = "bd" + (++accounts);
        loginAccessToken = UUID.randomUUID().toString();
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void showFloatView(Activity activity) {
        log("showFloatView");
    }

    public static void closeFloatView(Activity activity) {
        log("closeFloatView");
    }

    public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        log("pay " + order + " answers " + payResultCode);
        lastPayOrder = order;
        response.onResponse(payResultCode, "pay", order);
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        log("gameExit confirmed");
        listener.onGameExit();
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    // What a test or the example does in the user's place; payments answer unpaid until it sets a code.

    public static void setLoginResultCode(int code) {
        loginResultCode = code;
    }

    public static void setPayResultCode(int code) {
        payResultCode = code;
    }

    public static PayOrderInfo getLastPayOrder() {
        return lastPayOrder;
    }

    public static void expireSession() {
        sessionInvalidListener.onResponse(0, "session invalid", null);
    }

    public static void changeAccount(int code) {
        if (code == 0) {
            signIn();
        }
        changeAccountListener.onResponse(code, "change account", null);
    }
}
