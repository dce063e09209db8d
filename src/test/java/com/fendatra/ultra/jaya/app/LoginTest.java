/*
 * Robolectric tests of the launcher screen. Each test drives Login through AppTest's launch,
 * typing and wait helpers, then checks toasts, started activities, the session that SessionManager
 * reads back, and the requests the test server logged. The cases are an empty form, good and wrong
 * credentials, a suspended account, the forgotten-password mail, a logo tap inside and outside the
 * maintenance window, and a new registration through Daftar.
 */
package com.fendatra.ultra.jaya.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class LoginTest extends AppTest {

    /**
     * launch() must return a Login here, otherwise the cast throws ClassCastException.
     */
    private Login open() throws Exception {
        return (Login) launch();
    }

    @Test
    public void launcherOpensAndAnEmptyFieldIsRefused() throws Exception {
        Login login = open();
        // Both fields are still empty, so the latest toast can be read at once without waiting.
        login.findViewById(R.id.btMasuk).performClick();
        assertEquals("Field Tidak Boleh Kosong !!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodLoginOpensMenuUtamaWithTheSession() throws Exception {
        Login login = open();
        login(login, "sari", "sari123");
        waitForStart(login, MenuUtama.class);
        SessionManager session = new SessionManager(app);
        // The session holds every value as a string, so the ids and login type are compared as
        // text.
        assertEquals("2", session.getIdUser());
        assertEquals("1", session.getIdPrinciple());
        assertEquals("2", session.getLogintype());
        assertEquals("sari", session.getNamaUser());
        // Every logged request is scanned for the plain password, and the request itself is the
        // failure message. The password must not appear in clear text in any field or URL.
        for (String request : server.log) assertFalse(request, request.contains("sari123"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Login login = open();
        login(login, "budi", "salah");
        waitForToast("Username dan Password Salah !.");
    }

    @Test
    public void suspendedUserIsTold() throws Exception {
        Login login = open();
        login(login, "joko", "joko123");
        waitForToast("Akun ada di Suspend (Fake GPS), Silahkan Menghubungi Admin Untuk Mengaktifkannya Kembali.!");
    }

    @Test
    public void forgotPasswordMailsANewPasswordThatReplacesTheOld() throws Exception {
        Login login = open();
        login.findViewById(R.id.bLupaPassword).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText("budi@example.com");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Password baru sudah dikirim ke budi@example.com");
        String mail = server.first("mail", "to", "budi@example.com").get("text");
        // The old password must now fail, which shows that the mailed one replaced it.
        login(login, "budi", "budi123");
        waitForToast("Username dan Password Salah !.");
        // The new password is the mail text after its last space. For a text ending in "is x7k2",
        // lastIndexOf finds that space and the substring starting one place past it yields "x7k2".
        login(login, "budi", mail.substring(mail.lastIndexOf(' ') + 1));
        waitForStart(login, MenuUtama.class);
    }

    @Test
    public void logoTapInMaintenanceClearsTheSession() throws Exception {
        loggedIn("1");
        TimeZone zone = TimeZone.getDefault();
        // The phone's clock shows the afternoon (14:xx); the window ended an hour ago.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (38 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24));
        try {
            // SimpleDateFormat uses the shifted default zone, so the end date reads one hour
            // before the shifted clock, for example 13:xx when the clock shows 14:xx.
            server.first("setting").put("enddate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3600000)));
            Login ended = open();
            waitForTasks();
            ended.findViewById(R.id.imageView111).performClick();
            // Once the window has ended, the logo tap must open no dialog.
            assertNull(dialog());
        } finally {
            // Restoring the zone in finally keeps the shift out of later tests, even when an
            // assertion above fails.
            TimeZone.setDefault(zone);
        }
        // Resetting the server drops the changed end date before a fresh Login is opened.
        server.reset();
        Login login = open();
        // The tap is repeated on each poll until a dialog is showing, so a tap that lands before
        // the screen is ready does not fail the test.
        waitFor(() -> {
            login.findViewById(R.id.imageView111).performClick();
            return dialog() != null && dialog().isShowing();
        });
        assertEquals("CLEAR CHACHE (CHEKOUT)", shadowOf(dialog()).getTitle());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("Suksess Clear Chache.!");
        // Confirming the dialog empties the stored user id.
        assertEquals("", new SessionManager(app).getIdUser());
    }

    @Test
    public void registeredAccountCanLogIn() throws Exception {
        Login login = open();
        Daftar daftar = open(login, R.id.btDaftar, Daftar.class);
        // Saving with all four fields blank must be refused before the form is filled in.
        daftar.findViewById(R.id.bSimpan).performClick();
        waitForToast("Field Tidak Boleh Kosong !!");
        ((EditText) daftar.findViewById(R.id.etUsername)).setText("dina");
        ((EditText) daftar.findViewById(R.id.etPassword)).setText("dina123");
        ((EditText) daftar.findViewById(R.id.etNama)).setText("Dina Lestari");
        ((EditText) daftar.findViewById(R.id.etEmail)).setText("dina@example.com");
        daftar.findViewById(R.id.bSimpan).performClick();
        waitForToast("Pendaftaran berhasil, silahkan login.");
        // A successful registration finishes Daftar, so the same Login instance is used for the
        // login that follows.
        assertTrue(daftar.isFinishing());
        login(login, "dina", "dina123");
        waitForStart(login, MenuUtama.class);
        assertEquals("dina", new SessionManager(app).getNamaUser());
    }
}
