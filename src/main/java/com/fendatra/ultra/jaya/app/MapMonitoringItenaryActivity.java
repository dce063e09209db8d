package com.fendatra.ultra.jaya.app;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Monitoring of the itinerary. A map is a renderer that is not here: this plain stand-in lists
 * each stop with whether it was visited (a check-in there) and where.
 */
public class MapMonitoringItenaryActivity extends ListItenaryActivity {

    @Override
    protected String describe(JSONObject c) throws JSONException {
        return c.getString("tgl") + " - " + c.getString("nama") + " : "
                + (c.getString("status").equals("SUDAH")
                ? "dikunjungi di " + c.getString("lat") + ", " + c.getString("lolat") : "belum dikunjungi");
    }
}
