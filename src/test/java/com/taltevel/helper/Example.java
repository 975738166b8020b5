/*
 * A runnable walkthrough that drives PluginInterface as a game would under Robolectric: init,
 * enter server 3, create role 1001, log in, pay, pause and resume, log out and exit. It starts
 * PrePayServer on the port taken from the pre_pay_url meta-data, so the Java pay path has a server
 * to reach. Every log line is printed.
 */
package com.taltevel.helper;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.taltevel.helper.modle.InitParams;
import com.taltevel.helper.modle.LoginParams;
import com.taltevel.helper.modle.PayParams;
import com.taltevel.helper.utils.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import prepay.PrePayServer;

/**
 * The example, a game's part: `mvn -q test -Dtest=Example`. The log goes to stdout: the game's
 * callbacks under GAME, the plugin's lines under TALTEVEL, the game SDK stand-in's under BDGameSDK.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void playTheGame() throws Exception {
        // What the app start logged comes first; later lines go to stdout as they come.
        ShadowLog.getLogs().forEach(log -> System.out.println(log.tag + ": " + log.msg));
        ShadowLog.stream = System.out;
        Game game = new Game();
        PluginInterface plugin = PluginInterface.getInstance();
        // The port comes from the manifest URL, so the server listens where the plugin will post.
        HttpServer server = PrePayServer.start(Uri.parse(Helper.getMeteDataByKey(game.activity, "pre_pay_url")).getPort());

        plugin.TALTEVELInit(game.activity, new InitParams(), game);
        plugin.TALTEVELEnterGame("3");
        plugin.TALTEVELCreateRole("1001");
        plugin.TALTEVELLogin(game.activity, new LoginParams(), game);
        // The event count before paying, so the wait below ends on the first callback the payment
        // produces.
        int events = game.events().size();
        // The game SDK stand-in answers unpaid, as no money is taken here.
        plugin.TALTEVELPay(game.activity, new PayParams("p1", "Gold", "6", "10", "abc"), game);
        // await keeps running work posted to the main looper until a new game event appears, or
        // fails after 500 polls.
        game.await(() -> game.events().size() > events);
        plugin.onPause(game.activity);
        plugin.onResume(game.activity);
        plugin.TALTEVELLogout(game.activity, "", game.logout());
        plugin.TALTEVELExit(game.activity, game.exit());
        server.stop(0);
        System.out.println("the game got: " + game.events());
    }
}
