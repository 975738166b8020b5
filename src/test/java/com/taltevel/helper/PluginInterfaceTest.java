/*
 * Covers everything except pay: the order of app start, init success, replay and failure, login
 * outcomes, account switch and session expiry raised from BDGameSDK, logout, exit, and lifecycle
 * forwarding. Each test starts from a fresh PlatformState with login set to succeed and one init
 * already done. Results are checked through the game's events, User's static ids and the lines
 * logged under BDGameSDK.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.utils.User;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, through PluginInterface as a game calls it. */
@RunWith(RobolectricTestRunner.class)
public class PluginInterfaceTest {

    private Game game;

    @Before
    public void initPlugin() throws Exception {
        // Reset before Game is built, so the init below is the first one for this test and reaches
        // the SDK.
        Game.newPlatformState();
        BDGameSDK.setLoginResultCode(0);
        game = new Game();
        game.plugin.TALTEVELInit(game.activity, new InitParams(), game);
    }

    /**
     * Sets the SDK's next login answer, logs in, and returns the game's resulting event; code 0
     * signs an account in.
     */
    private String login(int code) {
        BDGameSDK.setLoginResultCode(code);
        game.plugin.TALTEVELLogin(game.activity, new LoginParams(), game);
        return game.last();
    }

    @Test
    public void appStartCreatesOKApplicationThenInitsTheSdk() {
        List<String> logs = Game.logs(null);
        // Finds where the app-start sequence begins, since other lines may come before it in the
        // log.
        int base = logs.indexOf("BaseApplication onCreate !");
        // Expected order: BaseApplication's line, then OKApplication's, then the SDK receiving
        // that application class in initApplication.
        assertEquals(List.of("BaseApplication onCreate !", "OKApplication onCreate !",
                "initApplication " + OKApplication.class.getName()), logs.subList(base, base + 3));
    }

    @Test
    public void initSucceedsOnceAndReplaysItsResult() {
        // A second init does not call the SDK again, since only one "init " line is logged, yet
        // the game hears initSuccess a second time.
        game.plugin.TALTEVELInit(game.activity, new InitParams(), game);
        assertEquals(List.of("initSuccess", "initSuccess"), game.events());
        assertEquals(List.of("init appId=12345 domain=RELEASE orientation=LANDSCAPE"),
                Game.logs("BDGameSDK").stream().filter(log -> log.startsWith("init ")).toList());
    }

    @Test
    public void initFailureIsReportedAndRetried() throws Exception {
        Game.newPlatformState();
        // An empty AppKey makes the SDK's init fail, and portrait in LK_Orientation appears as
        // PORTRAIT in its log line.
        Game.metaData().putString("AppKey", "");
        Game.metaData().putString("LK_Orientation", "portrait");
        game.plugin.TALTEVELInit(game.activity, new InitParams(), game);
        assertTrue(Game.logs("BDGameSDK").contains("init appId=12345 domain=RELEASE orientation=PORTRAIT"));
        assertEquals("initFailed:初始化失敗", game.last());
        // After a failure a new init really does retry: with a key set it now succeeds.
        Game.metaData().putString("AppKey", "key");
        game.plugin.TALTEVELInit(game.activity, new InitParams(), game);
        assertEquals("initSuccess", game.last());
    }

    @Test
    public void loginGivesTheSdkAccountOrItsCancelOrFailure() {
        // Code 0 signs in a new account; the event carries its uid and token, and
        // User.channelUserId is set to that uid.
        login(0);
        assertEquals("loginSuccess:" + BDGameSDK.getLoginUid() + ":" + BDGameSDK.getLoginAccessToken(), game.last());
        assertEquals(BDGameSDK.getLoginUid(), User.channelUserId);
        assertTrue(Game.logs("BDGameSDK").contains("showFloatView"));
        // -20 maps to a cancel, -21 is passed on as its number, and another code such as -1 gives
        // the text 登录失败.
        assertEquals("loginCancel", login(-20));
        assertEquals("loginFailed:-21", login(-21));
        assertEquals("loginFailed:登录失败", login(-1));
    }

    @Test
    public void accountSwitchFromTheFloatWindow() {
        login(0);
        // changeAccount(0) signs in a new account, so the switch reports a new uid and
        // User.channelUserId follows it.
        BDGameSDK.changeAccount(0);
        assertEquals("switchSuccess:" + BDGameSDK.getLoginUid(), game.last());
        assertEquals(BDGameSDK.getLoginUid(), User.channelUserId);
        int events = game.events().size();
        // A switch answered with -20 produces no event at all.
        BDGameSDK.changeAccount(-20);
        assertEquals(events, game.events().size());
        // A different failure code, here -5, arrives as switchFailed:-21.
        BDGameSDK.changeAccount(-5);
        assertEquals("switchFailed:-21", game.last());
    }

    @Test
    public void sessionExpiryToastsAndLogsOut() {
        // Session expiry shows a toast and reaches the game through onLogoutSuccess, recorded as
        // sessionLogout.
        BDGameSDK.expireSession();
        assertEquals("会话失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("sessionLogout", game.last());
    }

    @Test
    public void logoutReportsSuccessAndForgetsTheAccount() {
        login(0);
        game.plugin.TALTEVELLogout(game.activity, "", game.logout());
        // Logout answers through the listener passed to it, not the init listener, so the event is
        // logout rather than sessionLogout.
        assertEquals("logout", game.last());
        assertNull(User.channelUserId);
    }

    @Test
    public void exitPausesEverythingBeforeReportingSuccess() {
        game.plugin.TALTEVELExit(game.activity, game.exit());
        // subList(6, 11) skips the six SDK lines logged before the test body. The exit
        // confirmation comes before the pause sequence and the float view closing, and the game's
        // exit event comes last.
        assertEquals(List.of("gameExit confirmed", "ActivityAdPage onPause", "ActivityAnalytics onPause",
                "closeFloatView", "onPause"), Game.logs("BDGameSDK").subList(6, 11));
        assertEquals("exit", game.last());
    }

    @Test
    public void lifecycleReachesTheAdPageAnalyticsAndSdk() {
        // Pause and resume reach the ad page, the analytics and the SDK, while stop and destroy
        // reach only the ad page, as the expected log shows.
        game.plugin.onPause(game.activity);
        game.plugin.onResume(game.activity);
        game.plugin.onStop(game.activity);
        game.plugin.onDestroy(game.activity);
        assertEquals(List.of("ActivityAdPage onPause", "ActivityAnalytics onPause", "onPause",
                "ActivityAdPage onResume", "ActivityAnalytics onResume", "onResume",
                "ActivityAdPage onStop", "ActivityAdPage onDestroy"), Game.logs("BDGameSDK").subList(6, 14));
        // The pause followed by a resume lets the ad page report onClose, and the test expects the
        // 继续游戏 toast from this run.
        assertEquals("继续游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enterGameAndCreateRoleKeepTheIdsForPay() {
        game.plugin.TALTEVELEnterGame("3");
        game.plugin.TALTEVELCreateRole("1001");
        // Kept in User's statics, which PrePayInfoWithJava later puts into the pre-pay form.
        assertEquals("3", User.serverId);
        assertEquals("1001", User.userId);
        assertTrue(Game.logs("TALTEVEL").containsAll(List.of("enterGame serverId=3", "createRole userId=1001")));
    }
}
