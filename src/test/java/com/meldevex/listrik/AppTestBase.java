/*
 * Each test gets fresh servers, and afterwards they are stopped and the stub.clb and stub.app
 * overrides cleared, so no test's setting reaches the next. The helpers chain as startApp does:
 * launcherIntent names the first screen, launch builds it through its whole start-up, and
 * waitForStarted polls until it starts another. That intent is then launched in turn.
 */
package com.meldevex.listrik;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.StandInServer;

/** Runs the app as its users do: from the launcher, each screen built from the intent that the one before started, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Stays empty unless start succeeds, so stopStandIns does nothing if starting failed.
     */
    private HttpServer[] servers = {};

    @Before
    public void startStandIns() throws Exception {
        servers = StandInServer.start();
    }

    @After
    public void stopStandIns() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        System.clearProperty("stub.clb");
        System.clearProperty("stub.app");
    }

    static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.meldevex.listrik");
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the main looper and background tasks run until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s, then returns without failing; the caller's
        // assertion reports the miss.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent waitForStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the condition keeps it in the
        // array.
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("no screen was started", started[0]);
        return started[0];
    }

    /** Start → MainActivity. */
    static MainActivity startApp() throws Exception {
        return launch(waitForStarted(launch(launcherIntent())));
    }
}
