/*
 * Launches MainActivity under Robolectric with the game server running, then prints the URL the
 * WebView loads. It polls the main looper up to 100 times at 50 ms, about 5 s, stopping once a URL
 * is loaded; on a timeout it prints null.
 */
package com.weltazo.h5android;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.weltazo.h5android.webview.DWebView;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does, with the game server stand-in; no test (mvn test -Dtest=Start). */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Sends Robolectric log output to the console, so the SDK and bridge messages can be
        // watched.
        ShadowLog.stream = System.out;
        GameServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = (WebView) ((DWebView) activity.findViewById(R.id.webView)).getView();
        for (int i = 0; i < 100 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        System.out.println("Game URL: " + shadowOf(page).getLastLoadedUrl());
    }
}
