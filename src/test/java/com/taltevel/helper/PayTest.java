/*
 * Exercises payment end to end against a local PrePayServer on a free port, whose URL is written
 * into the pre_pay_url meta-data before each test. Setup resets PlatformState and sets both SDK
 * result codes to 0. It then inits, enters server 3, creates role 1001 and logs in, so every test
 * pays as a logged-in player. Tests detect completion from plugin log lines, and compare
 * BDGameSDK's last order to see whether a payment reached the SDK.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.sun.net.httpserver.HttpServer;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.utils.User;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prepay.PrePayServer;

/** Pay through PluginInterface as a game calls it, on the Java and the PHP path. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Game game;
    private HttpServer server;

    @Before
    public void loggedInOnAServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = PrePayServer.start(0);
        Game.metaData().putString("pre_pay_url", "http://localhost:" + server.getAddress().getPort() + "/prepay");
        // Reset before init, so this test's TALTEVELInit starts fresh rather than finding an
        // earlier test's state.
        Game.newPlatformState();
        BDGameSDK.setLoginResultCode(0);
        BDGameSDK.setPayResultCode(0);
        game = new Game();
        game.plugin.TALTEVELInit(game.activity, new InitParams(), game);
        game.plugin.TALTEVELEnterGame("3");
        game.plugin.TALTEVELCreateRole("1001");
        game.plugin.TALTEVELLogin(game.activity, new LoginParams(), game);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Waits until the SDK answered, or the pre-pay reply or customInfo stopped the payment. */
    private PayOrderInfo pay(String amount, String attach) throws InterruptedException {
        int logs = Game.logs("TALTEVEL").size();
        game.plugin.TALTEVELPay(game.activity, new PayParams("p1", "Gold", amount, "10", attach), game);
        // Only lines logged after this pay count, through the skip. The wait ends on a "code : "
        // line, on a "code  : " line (two spaces) whose value does not start with "1,", or on the
        // 参数长度过长 line.
        game.await(() -> Game.logs("TALTEVEL").stream().skip(logs)
                .anyMatch(log -> log.matches("code : .*|code  : (?!1,).*|参数长度过长")));
        return BDGameSDK.getLastPayOrder();
    }

    @Test
    public void javaPathPaysTheServersOrder() throws Exception {
        PayOrderInfo order = pay("6", "abc");
        // The order id is whatever follows the "paySuccess:" prefix of the game's last event.
        String orderId = game.last().substring("paySuccess:".length());
        assertTrue(orderId.matches("[0-9a-f]{32}"));
        // Worked through: amount 6 becomes cents=600, goodsNum 10 and name Gold become
        // productName=10Gold, and attach passes through unchanged as extInfo=abc.
        assertEquals("{cpUid=" + User.channelUserId + ", serial=" + orderId
                + ", productName=10Gold, cents=600, ratio=10, extInfo=abc}", order.toString());
    }

    @Test
    public void aRefusedOrFailedPrePayStartsNoPayment() throws Exception {
        PayOrderInfo before = BDGameSDK.getLastPayOrder();
        // Amount 0 is refused before the SDK, so the last order is still the same object.
        assertSame(before, pay("0", "abc"));
        PayOrderInfo paid = pay("6", "abc");
        // With the server stopped the pre-pay request fails: no order reaches the SDK and the game
        // hears nothing, as the unchanged event count shows.
        server.stop(0);
        int events = game.events().size();
        assertSame(paid, pay("6", "abc"));
        assertEquals(events, game.events().size());
    }

    @Test
    public void phpPathPaysItsOwnOrderAndTellsThePluginAfterTheGame() throws Exception {
        // Setting TALTEVEL_SERVERS to php and running init again selects the PHP pay path for the
        // rest of this test.
        Game.metaData().putString("TALTEVEL_SERVERS", "php");
        game.plugin.TALTEVELInit(game.activity, new InitParams(), game);
        PayOrderInfo order = pay("6", "abc");
        String orderId = game.last().substring("paySuccess:".length());
        // On this path extInfo carries serverId:userId:attach, here 3:1001:abc.
        assertTrue(order.toString().endsWith("serial=" + orderId + ", productName=10Gold, cents=600, ratio=10, extInfo=3:1001:abc}"));
        List<String> logs = Game.logs(null);
        // The game's paySuccess is logged before the plugin's notifyPaySuccess line.
        assertTrue(logs.indexOf(game.last()) < logs.indexOf("notifyPaySuccess orderId=" + orderId));

        int events = game.events().size();
        // A 33-character attach is rejected before the SDK: the last order is the same object and
        // no game event is added.
        assertSame(order, pay("6", "x".repeat(33)));
        assertEquals(events, game.events().size());
        BDGameSDK.setPayResultCode(-31);
        pay("6", "abc");
        // Code -31 reaches the game as its number, while -30 below arrives as the text 取消支付.
        assertEquals("payFailed:-31", game.last());
        BDGameSDK.setPayResultCode(-30);
        pay("6", "abc");
        assertEquals("payFailed:取消支付", game.last());
        logs = Game.logs(null);
        // Here too the plugin's notifyPayFailed line comes after the game's callback.
        assertTrue(logs.lastIndexOf(game.last()) < logs.lastIndexOf("notifyPayFailed 取消支付"));
    }
}
