package com.fendatra.ultra.jaya.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServiceTrackingTest extends AppTest {

    @Test
    public void loginStartsTrackingWhichSendsTheLocationAndStops() {
        Robolectric.buildActivity(Login.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceTracking.class.getName(), started.getComponent().getClassName());

        loggedIn("1");
        ServiceTracking service = Robolectric.buildService(ServiceTracking.class, started).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("-6.2655", server.first("tracking", "id_user", "1").get("lat"));
    }

    @Test
    public void nobodyLoggedInSendsNothing() {
        ServiceTracking service = Robolectric.buildService(ServiceTracking.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(server.where("tracking").isEmpty());
    }
}
