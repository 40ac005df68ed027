/*
 * Runs the consent plug-in against a local HTTP server that stands in for the regulatory
 * eligibility service. Before each test the server is started, the plug-in's URL is pointed at it,
 * and the plug-in's static flags are reset. Each test then sets the HTTP status and calls init.
 * The flow is init, then the single consent-info callback, then optionally the consent form, whose
 * result is stored as the IAB TC string.
 */
package com.obvero.googlecmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.obvero.GameTest;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Runs in Germany, where consent is asked for; the eligibility check asks a server on this machine. */
@Config(qualifiers = "de-rDE")
public class GoogleCMPPluginTest extends GameTest {
    private static final String UNITY = "GoogleCMPCallback";
    private HttpServer server;
    /**
     * Written by the test thread before init and read on the server's handler thread, hence
     * volatile.
     */
    private volatile int status;

    @Before
    public void serveEligibility() throws Exception {
        // Port 0 binds any free port, and the URL below is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/check_regulatory_eligibility", exchange -> {
            byte[] body = "{\"consent_required\":true}".getBytes(StandardCharsets.UTF_8);
            // The body always claims consent is required; only the status changes, so the 500 case
            // shows that the body of a failed response is not used.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        GoogleCMPPlugin.regulatoryEligibilityUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/check_regulatory_eligibility";
        // The game initialises the plug-in once per process; each test is a new process.
        for (String flag : new String[] {"initialized", "requestConsentInfoUpdateFinished", "requestRegulatoryEligibilityCheckFinished",
                "requestConsentInfoUpdateFinishedSent", "consentRequired"}) {
            // The flags are private statics, so reflection is needed, and setBoolean(null, ...)
            // works only because they are static.
            var field = GoogleCMPPlugin.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
    }

    private void initAndWait() throws Exception {
        GoogleCMPPlugin.init(activity);
        await(UNITY, "OnRequestConsentInfoUpdateFinished");
        // After the first callback, the sleep and the drained looper give a late duplicate time to
        // arrive before the count of exactly one is checked.
        Thread.sleep(200);
        idle();
        assertEquals(1, UnityPlayer.messagesTo(UNITY, "OnRequestConsentInfoUpdateFinished").size());
    }

    @Test
    public void consentIsRequiredAskedAndStored() throws Exception {
        status = 200;
        initAndWait();
        assertTrue(GoogleCMPPlugin.getConsentRequired());

        GoogleCMPPlugin.showCMPPopup();
        // The first payload of the form callback is the TC string, which must match what is stored
        // under IABTCF_TCString in the default shared preferences.
        String tcString = await(UNITY, "OnFormPresentationFinished").get(0);
        assertFalse(tcString.isEmpty());
        assertEquals(PreferenceManager.getDefaultSharedPreferences(activity).getString("IABTCF_TCString", null), tcString);
        // Once the form is answered, consent is no longer reported as required.
        assertFalse(GoogleCMPPlugin.getConsentRequired());
        assertTrue(GoogleCMPPlugin.validateIntegration());
    }

    @Test
    public void aFailedEligibilityCheckLeavesConsentNotRequired() throws Exception {
        status = 500;
        initAndWait();
        assertFalse(GoogleCMPPlugin.getConsentRequired());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }
}
