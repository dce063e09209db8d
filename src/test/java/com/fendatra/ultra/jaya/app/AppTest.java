package com.fendatra.ultra.jaya.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import server.Server;

/** A phone as the app expects it (GPS on, no mock location, a location), and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Server server;
    protected Application app;

    @Before
    public void phoneAndServer() throws Exception {
        server = Server.start();
        server.reset();
        System.setProperty("http.proxyHost", "localhost");
        online();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        move(-6.2655, 106.7843);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
    }

    /** The phone's connection drops: every call, the server's own too, goes to a closed port and fails. */
    protected static void offline() {
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("http.proxyPort", "1");
    }

    protected static void online() {
        System.clearProperty("http.nonProxyHosts");
        System.setProperty("http.proxyPort", String.valueOf(Server.PORT));
    }

    /** The phone's GPS gives a new location, now. */
    protected void move(double lat, double lolat) {
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(lat);
        there.setLongitude(lolat);
        there.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(there);
    }

    /** Runs the main looper until done holds; background tasks go on meanwhile. */
    protected static void waitFor(BooleanSupplier done) {
        waitFor(done, () -> "timed out");
    }

    private static void waitFor(BooleanSupplier done, Supplier<String> failure) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError(failure.get());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts the given one, and gives its intent. */
    protected static Intent waitForStart(Activity from, Class<?> to) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(to.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until no background task runs and no progress dialog shows, and the tasks' results are handled. */
    protected static void waitForTasks() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
        // a task posts its result before its thread counts as idle
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), () -> "latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Opens the manifest's launcher activity. */
    protected Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** One call to the server, as the app makes it. */
    protected static JSONObject call(String page, String method, String... keyValues) throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        for (int i = 0; i < keyValues.length; i += 2) params.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
        return new Database().makeHttpRequest("http://localhost:8765/api/" + page, method, params);
    }

    /** A login through Login's fields and button. */
    protected static void login(Login login, String user, String password) {
        ((EditText) login.findViewById(R.id.etUsername)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btMasuk).performClick();
    }

    /** The session a login of this user leaves. */
    protected void loggedIn(String idUser) {
        Map<String, String> u = server.first("users", "idLogin", idUser);
        SessionManager session = new SessionManager(app);
        session.setIdUser(idUser);
        session.setIdPrinciple(u.get("idpriciple"));
        session.setlogintype(u.get("level").equals("4") ? "2" : u.get("level"));
        session.setNamaUser(u.get("user"));
    }

    /** Types into a search field and takes the first suggestion, as a tap on the dropdown does. */
    protected static void pick(View view, String typed) {
        AutoCompleteTextView field = (AutoCompleteTextView) view;
        ListAdapter suggestions = field.getAdapter();
        ((Filterable) suggestions).getFilter().filter(typed);
        waitFor(() -> suggestions.getCount() > 0 && suggestions.getItem(0).toString().toLowerCase().contains(typed));
        ListView dropdown = new ListView(field.getContext());
        dropdown.setAdapter(suggestions);
        field.getOnItemClickListener().onItemClick(dropdown, null, 0, 0);
    }

    /** Opens the screen that a tap on the view starts, as Android would. */
    protected static <T extends Activity> T open(Activity from, int view, Class<T> to) {
        from.findViewById(view).performClick();
        return Robolectric.buildActivity(to, waitForStart(from, to)).setup().get();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Waits for a dialog that asks something (not a progress dialog) to show. */
    protected static void waitForDialog() {
        waitFor(() -> dialog() != null && dialog().isShowing() && !(dialog() instanceof ProgressDialog));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
