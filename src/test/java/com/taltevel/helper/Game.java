/*
 * Test double for the game: one activity, the plugin singleton, and listener methods that each log
 * a short event under the GAME tag. Events are not kept in a field but read back from
 * Robolectric's ShadowLog, so events() and last() see every GAME line of the current test. Static
 * helpers reset PlatformState and expose the package's live meta-data bundle, so a test can change
 * manifest values before init.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.taltevel.channel.PlatformState;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Plays the game's part for the tests and the example: records and logs each callback it gets. */
public class Game implements Listener.InitListener, Listener.LoginListener, Listener.PayListener {

    public final PluginInterface plugin = PluginInterface.getInstance();

    /**
     * A fully set-up Robolectric activity, used as the context for every plugin call.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void add(String event) {
        Log.d("GAME", event);
    }

    public List<String> events() {
        return logs("GAME");
    }

    public String last() {
        // Throws IndexOutOfBoundsException when no event has been logged yet.
        return events().get(events().size() - 1);
    }

    /** Runs what other threads posted to the UI thread until done, for 10 seconds at the most. */
    public void await(BooleanSupplier done) throws InterruptedException {
        // 500 polls of 20 ms make up the ten seconds. The condition is checked before each sleep,
        // so a condition that already holds returns at once without idling the looper.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out; events: " + events(), i < 500);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Drops the PlatformState that an earlier test's app left, as a new app start would. */
    public static void newPlatformState() throws ReflectiveOperationException {
        // This depends on PlatformState keeping its singleton in a static field named instance;
        // renaming that field makes this throw NoSuchFieldException.
        Field instance = PlatformState.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        // Returns the live, mutable bundle, so putString on it changes what getMeteDataByKey reads
        // next, without rebuilding the app.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** Under tag, or all when null. */
    public static List<String> logs(String tag) {
        // Reads the shared log each time, so lines from every earlier call in the test are
        // included.
        return ShadowLog.getLogs().stream().filter(log -> tag == null || tag.equals(log.tag))
                .map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Fresh lambdas for logout and exit, since Game does not implement those two listener
     * interfaces itself.
     */
    public Listener.LogoutListener logout() { return () -> add("logout"); }

    public Listener.ExitListener exit() { return () -> add("exit"); }

    @Override public void onInitSuccess(InitInfo initInfo) { add("initSuccess"); }

    @Override public void onInitFailed(String msg) { add("initFailed:" + msg); }

    /**
     * Logged as sessionLogout, unlike the logout() listener above, so tests can tell a logout from
     * the platform side from one the game asked for.
     */
    @Override public void onLogoutSuccess() { add("sessionLogout"); }

    @Override public void onSwitchAccountSuccess(AuthInfo authInfo) { add("switchSuccess:" + authInfo.getUid()); }

    @Override public void onSwitchAccountFailed(String msg) { add("switchFailed:" + msg); }

    @Override public void onLoginSuccess(AuthInfo authInfo) { add("loginSuccess:" + authInfo.getUid() + ":" + authInfo.getToken()); }

    @Override public void onLoginCancel() { add("loginCancel"); }

    @Override public void onloginFailed(String msg) { add("loginFailed:" + msg); }

    @Override public void onPaySuccess(PayInfo payInfo) { add("paySuccess:" + payInfo.getOrderId()); }

    @Override public void onPayFailed(String msg) { add("payFailed:" + msg); }
}
