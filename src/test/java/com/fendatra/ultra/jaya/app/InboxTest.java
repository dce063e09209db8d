/*
 * Tests the inbox and broadcast screens against the test server, using AppTest's helpers. Messages
 * are posted to gcm/send.php with a title, principle, level, type and area. The tests check which
 * messages each logged-in user's inbox lists and that a tapped row opens the detail screen. They
 * also check how loads behave offline or when the screen is left, how BroadcastActivity validates
 * and sends a message, and that a pushed FCM message raises a notification that opens
 * NoticActivity.
 */
package com.fendatra.ultra.jaya.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.fendatra.ultra.jaya.app.fcm.FcmMessagingService;
import com.fendatra.ultra.jaya.app.model.InboxModel;
import com.fendatra.ultra.jaya.app.ofline.InboxDetailActivity;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class InboxTest extends AppTest {
    /**
     * Posts one message straight to the server; its content is always "Isi " followed by the
     * title, which the detail assertions rely on.
     */
    private void broadcast(String judul, String idp, String level, String tipe, String area) throws Exception {
        call("gcm/send.php", "POST", "msg", "Isi " + judul, "judul", judul, "idp", idp, "level", level, "tipe", tipe, "area", area);
    }

    /**
     * Returns the data array the server gives user idUser for the type UMUM or PROGRAM, read
     * without any screen.
     */
    private JSONArray inbox(String idUser, String type) throws Exception {
        return call("getInbox.php", "GET", "bar_daf3545", idUser, "type", type).getJSONArray("data");
    }

    /**
     * Waits until the adapter holds exactly count rows, so a list that is still loading is not
     * read.
     */
    private static ListView list(Activity activity, int count) {
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void inboxListsUmumAndProgramAndOpensAMessage() throws Exception {
        // The test expects user 1 to get the all/all message under UMUM and the principle 1, level
        // 2 message under PROGRAM, but not the principle 2 message, so each tab shows one row.
        broadcast("Rapat Bulanan", "all", "all", "UMUM", "Jakarta Selatan, Bandung");
        broadcast("Program Desember", "1", "2", "PROGRAM", "Jakarta Selatan");
        broadcast("Untuk Kopi", "2", "all", "UMUM", "Jakarta Selatan");
        loggedIn("1");
        MenuUtama menu = Robolectric.buildActivity(MenuUtama.class).setup().get();
        InboxActivity inbox = open(menu, R.id.tvInbox, InboxActivity.class);
        assertEquals("Rapat Bulanan", ((InboxModel) list(inbox, 1).getItemAtPosition(0)).getTitle());
        ((RadioButton) inbox.findViewById(R.id.radioProgram)).setChecked(true);
        ListView program = list(inbox, 1);
        // After the switch, a count of one also matches the old UMUM list, so the test waits for
        // the PROGRAM title as well.
        waitFor(() -> ((InboxModel) program.getItemAtPosition(0)).getTitle().equals("Program Desember"));
        // Clicking with a real row view runs the list's item listener as a tap would; the started
        // intent is then built into the detail screen by hand.
        program.performItemClick(program.getAdapter().getView(0, null, program), 0, 0);
        InboxDetailActivity detail = Robolectric.buildActivity(InboxDetailActivity.class, waitForStart(inbox, InboxDetailActivity.class)).setup().get();
        assertEquals("Program Desember", text(detail.findViewById(R.id.title)));
        assertEquals("Isi Program Desember", text(detail.findViewById(R.id.isi)));
        // The date shown must equal the datetime the server stored for this message.
        assertEquals(server.first("broadcast", "judul", "Program Desember").get("datetime"), text(detail.findViewById(R.id.tgl)));

        // The InboxActivity of the ofline package is a different class with the same simple name
        // and is expected to show 2 rows for the same user.
        list(Robolectric.buildActivity(com.fendatra.ultra.jaya.app.ofline.InboxActivity.class).setup().get(), 2);
    }

    /**
     * Checks that a tab switch replaces the list only after its load has finished, that a failed
     * load shows a toast, and that a destroyed screen closes its progress dialog.
     */
    @Test
    public void aLoadShowsWholeOnceDoneAFailureIsToldAndALeftScreenReleasesItsDialog() throws Exception {
        broadcast("Rapat Bulanan", "all", "all", "UMUM", "Jakarta Selatan");
        broadcast("Program Desember", "1", "2", "PROGRAM", "Jakarta Selatan");
        loggedIn("1");
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        // Keeps the adapter of the finished UMUM load, to check later that loading the PROGRAM tab
        // does not change it in place.
        ListAdapter shown = list(inbox, 1).getAdapter();
        waitForTasks();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The loop below waits, for up to 10 seconds, until the pool completes one more task. It
        // never idles the main looper, so the PROGRAM result has not been shown yet.
        long loads = pool.getCompletedTaskCount();
        ((RadioButton) inbox.findViewById(R.id.radioProgram)).setChecked(true);
        for (long end = System.currentTimeMillis() + 10000; pool.getCompletedTaskCount() == loads && System.currentTimeMillis() < end; ) Thread.sleep(10);
        // The old adapter still holds the UMUM row although the new data has arrived; the new list
        // is shown only after the main thread has handled the result.
        assertEquals("Rapat Bulanan", ((InboxModel) shown.getItem(0)).getTitle());
        waitFor(() -> ((InboxModel) list(inbox, 1).getItemAtPosition(0)).getTitle().equals("Program Desember"));

        // From here on every call fails, and a fresh inbox screen must report the failure with
        // this toast.
        offline();
        Robolectric.buildActivity(InboxActivity.class).setup();
        waitForToast("Server Bermasalah.");
        online();
        // Inside this lock the screen is built and destroyed at once; the latest dialog is taken
        // before destroy and must no longer show after it.
        synchronized (server) {
            ActivityController<InboxActivity> left = Robolectric.buildActivity(InboxActivity.class).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            left.destroy();
            assertFalse(loading.isShowing());
        }
        // Lets the pending load end before the next test starts.
        waitForTasks();
    }

    @Test
    public void aPrincipleBroadcastsToItsOwnAndAScreenWithoutItsListsCloses() throws Exception {
        // The stored message is expected to carry principle 2, the principle of logged-in user 5.
        loggedIn("5");
        BroadcastActivity activity = Robolectric.buildActivity(BroadcastActivity.class).setup().get();
        // The level spinner gets an adapter once the screen's lists have loaded.
        waitFor(() -> ((Spinner) activity.findViewById(R.id.etJabatan)).getAdapter() != null);
        ((EditText) activity.findViewById(R.id.etJudul)).setText("Info Principle");
        ((EditText) activity.findViewById(R.id.etMsg)).setText("Stok baru");
        activity.findViewById(R.id.bKirim).performClick();
        waitForToast("Broadcast Berhasil Dikirim !.");
        assertEquals("2", server.first("broadcast", "judul", "Info Principle").get("idp"));

        offline();
        // With the server unreachable the lists cannot load, so the screen shows a toast and
        // finishes itself.
        BroadcastActivity failed = Robolectric.buildActivity(BroadcastActivity.class).setup().get();
        waitForToast("Server Bermasalah.");
        assertTrue(failed.isFinishing());
    }

    @Test
    public void broadcastNeedsEveryFieldAndReachesTheTargetedInboxOnly() throws Exception {
        // For user 3 the first principle entry is "All Principle".
        loggedIn("3");
        BroadcastActivity activity = Robolectric.buildActivity(BroadcastActivity.class).setup().get();
        Spinner principle = (Spinner) activity.findViewById(R.id.spinner2);
        Spinner level = (Spinner) activity.findViewById(R.id.etJabatan);
        waitFor(() -> level.getAdapter() != null);
        assertEquals("All Principle", principle.getAdapter().getItem(0));
        // Sending with empty fields is refused with a toast.
        activity.findViewById(R.id.bKirim).performClick();
        waitForToast("Harap Lengkapi Semua Field.");

        ((EditText) activity.findViewById(R.id.etJudul)).setText("Promo Baru");
        ((EditText) activity.findViewById(R.id.etMsg)).setText("Mulai besok");
        // The stored message checked below expects these choices to give idp 1, level 2 and type
        // PROGRAM.
        principle.setSelection(1);
        level.setSelection(2);
        ((Spinner) activity.findViewById(R.id.spTipe)).setSelection(1);
        // The area field opens a chooser whose view holds a search field first and a list second;
        // typing "band" leaves one entry, and after OK the field reads "Jakarta Selatan, Bandung".
        activity.findViewById(R.id.etArea).performClick();
        ViewGroup chooser = (ViewGroup) shadowOf(dialog()).getView();
        EditText search = (EditText) chooser.getChildAt(0);
        ListView areas = (ListView) chooser.getChildAt(1);
        search.setText("band");
        assertEquals(1, areas.getAdapter().getCount());
        areas.performItemClick(areas.getAdapter().getView(0, null, areas), 0, 0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(activity.findViewById(R.id.etArea)).equals("Jakarta Selatan, Bandung"));
        activity.findViewById(R.id.bKirim).performClick();
        waitForToast("Broadcast Berhasil Dikirim !.");

        Map<String, String> sent = server.first("broadcast", "judul", "Promo Baru");
        assertEquals("1", sent.get("idp"));
        assertEquals("2", sent.get("level"));
        assertEquals("PROGRAM", sent.get("tipe"));
        // Only user 1 gets the message, and only under PROGRAM; users 2 and 5 get nothing.
        assertEquals(1, inbox("1", "PROGRAM").length());
        assertEquals(0, inbox("1", "UMUM").length());
        assertEquals(0, inbox("2", "PROGRAM").length());
        assertEquals(0, inbox("5", "PROGRAM").length());
    }

    @Test
    public void pushedMessageNotifiesAndOpensNoticActivity() {
        // The service is given the data map directly. The notification is then found by tag
        // BROADCAST and id 1, and its tap intent builds NoticActivity.
        FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("title", "Info Stok");
        data.put("message", "Stok susu datang hari ini");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification("BROADCAST", 1);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        NoticActivity notic = Robolectric.buildActivity(NoticActivity.class, tap).setup().get();
        assertEquals("Info Stok", text(notic.findViewById(R.id.title)));
        assertEquals("Stok susu datang hari ini", text(notic.findViewById(R.id.isi)));
    }
}
