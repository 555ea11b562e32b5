/*
 * Drives the launcher screen against the local servers. It checks that the screen saves the
 * configuration answer into the default preferences and then opens MainActivity, even when that
 * answer is an error or never comes. It also checks that leaving the screen mid-request opens
 * nothing.
 */
package com.meldevex.listrik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ThreadPoolExecutor;

public class AppStartTest extends AppTestBase {

    @Test
    public void startStoresTheConfigurationAndOpensMain() throws Exception {
        Intent main = waitForStarted(launch(launcherIntent()));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Preference names under which the configuration answer's values are saved, each expected
        // value being the one the answer carries.
        assertEquals("A7F3C91B2D4E6058", sp.getString("Breakdance", null));
        assertEquals("ca-app-pub-0000000000000000/1000000001", sp.getString("AdB", null));
        assertEquals("ca-app-pub-0000000000000000/1000000002", sp.getString("AdI", null));
        assertEquals("100", sp.getString("clb", null));
        assertEquals("1", sp.getString("menusatu", null));
        assertEquals("0", sp.getString("menulima", null));
    }

    @Test
    public void errorAnswerToastsAndStillOpensMain() throws Exception {
        // Makes the server's configured app differ from the identity the app posts, so config()
        // answers {"status":"error"}; the base class clears the property afterwards.
        System.setProperty("stub.app", "com.example.other");
        Intent main = waitForStarted(launch(launcherIntent()));
        assertEquals("\nPesan Eror: Gagal mendapatkan konfigurasi 1.\n", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void noAnswerToastsAndStillOpensMain() throws Exception {
        // With the servers gone the request fails, which is the no-answer path.
        stopStandIns();
        Intent main = waitForStarted(launch(launcherIntent()));
        assertEquals("Request Time Out 2.", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void leavingWhileLoadingOpensNothing() throws Exception {
        stopStandIns();
        ActivityController<SplashActivity> splash;
        // Holds port 80 with a socket that accepts but never answers, so the launcher's request
        // stays open while the screen is destroyed; accept times out after 10 s if no request
        // comes.
        try (ServerSocket silent = new ServerSocket(80, 1, InetAddress.getLoopbackAddress())) {
            silent.setSoTimeout(10000);
            splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
            try (Socket request = silent.accept()) {
                splash.pause().stop().destroy();
            }
        }
        // Once the socket closes the request fails; waiting for the pool to empty and then idling
        // the looper lets any result the task posts run before the check.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(() -> pool.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
