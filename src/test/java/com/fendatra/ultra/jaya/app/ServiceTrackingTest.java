/*
 * Checks that the tracking service, started by launching Login, sends a tracking record only for
 * locations reported while a user is logged in, tagged with that user's id. The service is built
 * from the intent Login started, and the position reported before login must not be sent. The one
 * after login is expected at the server with latitude in lat and longitude in lolat.
 */
package com.fendatra.ultra.jaya.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServiceTrackingTest extends AppTest {

    @Test
    public void trackingStartedByLoginSendsEachNewLocationOfWhoeverIsLoggedIn() throws Exception {
        Login login = (Login) launch();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ServiceTracking.class, started).create().startCommand(0, 1);
        // This position is reported before anyone logs in, so it must not produce a tracking
        // record.
        move(-6.3, 106.8);
        login(login, "budi", "budi123");
        waitForStart(login, MenuUtama.class);
        move(-6.2, 106.9);
        waitFor(() -> !server.where("tracking").isEmpty());
        List<Map<String, String>> sent = server.where("tracking");
        // Exactly one record, so the position from before login was dropped rather than sent late.
        assertEquals(1, sent.size());
        assertEquals("1", sent.get(0).get("id_user"));
        assertEquals("-6.2", sent.get(0).get("lat"));
        assertEquals("106.9", sent.get(0).get("lolat"));
    }
}
