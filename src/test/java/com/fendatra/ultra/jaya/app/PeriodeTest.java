/*
 * Robolectric tests of the period admin screen DataPeriode, of an admin screen loading with no
 * network, and of the FAQ page that Login opens in WebViewActivity. Besides driving the
 * activities, the tests call the local test server directly through a small HttpURLConnection
 * helper, to load and submit the web edit form that a period's edit option leads to. Other helpers
 * wait for the period list to reach a given count and pick an option from the dialog that a row
 * click opens.
 */
package com.fendatra.ultra.jaya.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PeriodeTest extends AppTest {

    /**
     * Sends a GET when form is null. Otherwise setDoOutput makes HttpURLConnection send a POST
     * with the form as a UTF-8 body. The whole response is read and decoded as UTF-8, and an error
     * status makes getInputStream throw, which fails the test.
     */
    private static String fetch(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Blocks until the adapter has exactly count rows, so it both waits for a reload and checks
     * its size.
     */
    private static ListView periods(DataPeriode activity, int count) {
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Clicks a row, then an entry of the option list in the dialog that the click opens. In these
     * tests, option 0 leads to the edit page and option 1 deletes.
     */
    private static void choose(ListView list, int position, int option) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        ListView options = (ListView) shadowOf(dialog()).getView();
        options.performItemClick(options.getAdapter().getView(option, null, options), option, 0);
    }

    @Test
    public void periodsAreAddedDeletedAndEditedOnTheirPage() throws Exception {
        loggedIn("1");
        DataPeriode activity = Robolectric.buildActivity(DataPeriode.class).setup().get();
        ListView list = periods(activity, 2);
        ((EditText) activity.findViewById(R.id.etNamaPeriode)).setText("Maret 2026");
        activity.findViewById(R.id.bInsert).performClick();
        // Only the name is filled, so the insert is refused until both dates are chosen.
        waitForToast("Field Harus Terisi Semua.!");
        for (int button : new int[]{R.id.btgl1, R.id.btgl2}) {
            // Each date button opens a dialog. Accepting its preset date writes it into the button
            // as year-month-day, for example 2026-3-5, where month and day may be a single digit.
            activity.findViewById(button).performClick();
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> text(activity.findViewById(button)).matches("\\d{4}-\\d+-\\d+"));
        }
        // Offline, the insert shows the server error. The same filled form is then sent again
        // online, and the list grows from 2 to 3.
        offline();
        activity.findViewById(R.id.bInsert).performClick();
        waitForToast("Server Bermasalah.");
        online();
        activity.findViewById(R.id.bInsert).performClick();
        periods(activity, 3);
        assertEquals("1", server.first("periode", "nama", "Maret 2026").get("principle"));

        // Option 1 on the third row removes the period just added, both from the list and from the
        // server.
        choose(list, 2, 1);
        periods(activity, 2);
        assertNull(server.first("periode", "nama", "Maret 2026"));

        // Option 0 on the first row opens its edit page. The URL carries id 1 followed by further
        // parameters.
        choose(list, 0, 0);
        Intent page = waitForStart(activity, WebViewActivity.class);
        String url = page.getStringExtra("url");
        assertTrue(url, url.startsWith("http://localhost:8765/api/?q=periode_edit&id=1&"));
        assertTrue(fetch(url, null).contains("name=\"nama\" value=\"Januari 2026\""));
        // Posting the form straight to the server renames the period, and a fresh DataPeriode then
        // loads the new name.
        fetch("http://localhost:8765/api/?q=periode_edit&id=1", "nama=Januari+2026+Revisi&tgl1=2026-01-02&tgl2=2026-01-31");
        DataPeriode again = Robolectric.buildActivity(DataPeriode.class).setup().get();
        ListView reloaded = periods(again, 2);
        // The rows are Work_ListData items whose getNamaO returns the period name.
        assertEquals("Januari 2026 Revisi", ((Work_ListData) reloaded.getItemAtPosition(0)).getNamaO());
    }

    @Test
    public void anAdminScreenSurvivesAFailedLoad() {
        // Logged in as user 3 with no network, the test passes if creating the screen and running
        // its pending tasks throws nothing.
        loggedIn("3");
        offline();
        Robolectric.buildActivity(DataPeriode.class).setup();
        waitForTasks();
    }

    @Test
    public void faqOpensInWebViewActivity() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        WebViewActivity web = open(login, R.id.ivFaq, WebViewActivity.class);
        // WebViewActivity's content view holds the WebView as its first child, and the WebView's
        // shadow records the last URL loaded.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost:8765/api/faq.php", shadowOf(view).getLastLoadedUrl());
        assertTrue(fetch(shadowOf(view).getLastLoadedUrl(), null).contains("<h2>FAQ</h2>"));
    }
}
