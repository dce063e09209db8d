/*
 * Robolectric tests of the main menu and the screens it opens: checking in at a locally stored
 * outlet, checking out, reporting sickness, queuing attendance and stock rows in OflineActivity
 * and sending them later, and each menu button starting its screen. Local rows are written through
 * the LitePal models dbOutlet and dbStockProduct, or come from an offline check-in, and dbAbsen is
 * checked afterwards. Results are read both from the session kept by SessionManager and from the
 * records the test server stores. The online helper swaps the network that ConnectivityManager
 * reports as active, which the offline path depends on.
 */
package com.fendatra.ultra.jaya.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.fendatra.ultra.jaya.app.db.dbAbsen;
import com.fendatra.ultra.jaya.app.db.dbOutlet;
import com.fendatra.ultra.jaya.app.db.dbStockProduct;
import com.fendatra.ultra.jaya.app.ofline.OflineActivity;
import com.fendatra.ultra.jaya.app.ofline.SycnActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MenuUtamaTest extends AppTest {

    /**
     * Saves a single outlet with id 1 into the local table, so the check-in list has exactly one
     * entry to show.
     */
    private void outletSynced() {
        dbOutlet outlet = new dbOutlet();
        outlet.setIdOUtlet("1");
        outlet.setNama("Hypermart Pondok Indah");
        outlet.setArea("1");
        outlet.setNamaarea("Jakarta Selatan");
        outlet.setIdAccount("1");
        outlet.save();
    }

    private CheckIn checkInAtFirstOutlet() {
        // setup() takes the activity through create, start and resume, so its list gets built.
        CheckIn checkIn = Robolectric.buildActivity(CheckIn.class).setup().get();
        ListView list = (ListView) checkIn.findViewById(R.id.listView1);
        // The wait asks for exactly one row, so a second saved outlet would make it time out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // performItemClick needs a row view, so one is built from the adapter for position 0
        // rather than taken from laid-out children.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The flow is complete once CheckIn finishes itself.
        waitFor(checkIn::isFinishing);
        return checkIn;
    }

    private void online(boolean online) {
        // The shadow decides what getActiveNetworkInfo returns: null means no network, and a
        // connected Wi-Fi info means online.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void checkInKeepsTheOutletAndTheMenuShowsIt() {
        loggedIn("1");
        outletSynced();
        checkInAtFirstOutlet();
        // Check-in stores the outlet id in the session, and the server must hold a CI record for
        // user 1 at outlet 1 with the latitude asserted below.
        assertEquals("1", new SessionManager(app).getIDOutlet());
        Map<String, String> ci = server.first("absen", "id_user", "1", "outlet", "1", "tipe", "CI");
        assertEquals("-6.2655", ci.get("lat"));
        MenuUtama menu = Robolectric.buildActivity(MenuUtama.class).setup().get();
        // nama_outlet and ket_anda are read as fields of MenuUtama, so they must stay reachable
        // from this package.
        assertEquals("Outlet : Hypermart Pondok Indah", text(menu.nama_outlet));
        assertEquals("Anda login sebagai : budi", text(menu.ket_anda));
    }

    @Test
    public void addOutletNeedsALocation() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers report no last known location, so adding an outlet has no position to
        // use.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        CheckIn checkIn = Robolectric.buildActivity(CheckIn.class).setup().get();
        checkIn.findViewById(R.id.add_outlet).performClick();
        waitForToast("Lokasi tidak ditemukan, aktifkan GPS.");
        // No activity may be started while the location is missing.
        assertEquals(null, shadowOf(checkIn).getNextStartedActivity());
    }

    @Test
    public void checkOutNeedsAnOutletAndClearsIt() {
        loggedIn("1");
        MenuUtama menu = Robolectric.buildActivity(MenuUtama.class).setup().get();
        // The first tap happens with no outlet in the session and must only warn.
        menu.findViewById(R.id.cekout).performClick();
        waitForToast("Anda belum check in di outlet.");
        // Setting outlet 2 directly in the session lets check-out run without going through
        // CheckIn.
        new SessionManager(app).setIDOutlet("2");
        menu.findViewById(R.id.cekout).performClick();
        // Check-out empties the session's outlet id. After that, exactly one CO record for outlet
        // 2 must exist and the menu must show the not-checked-in text.
        waitFor(() -> new SessionManager(app).getIDOutlet().isEmpty());
        assertEquals(1, server.where("absen", "id_user", "1", "outlet", "2", "tipe", "CO").size());
        assertEquals("Belum check in di outlet", text(menu.nama_outlet));
    }

    @Test
    public void sickReportReachesTheServer() {
        loggedIn("1");
        MenuUtama menu = Robolectric.buildActivity(MenuUtama.class).setup().get();
        // The sick report opens a dialog whose view is the EditText for the reason.
        menu.findViewById(R.id.tvSick).performClick();
        ((EditText) shadowOf(dialog()).getView()).setText("Demam");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the server holds a SAKIT record for user 1 with the typed reason.
        waitFor(() -> server.first("absen", "id_user", "1", "tipe", "SAKIT", "ket", "Demam") != null);
    }

    @Test
    public void checkInWithoutConnectionWaitsInOflineActivityUntilSent() {
        loggedIn("1");
        outletSynced();
        // With no active network, the check-in is kept locally instead of being sent.
        online(false);
        checkInAtFirstOutlet();
        assertEquals("1", new SessionManager(app).getIDOutlet());
        // Nothing has reached the server, yet the session already holds the outlet.
        assertTrue(server.where("absen").isEmpty());
        OflineActivity ofline = Robolectric.buildActivity(OflineActivity.class).setup().get();
        // OflineActivity shows how many check-ins are waiting, here one.
        assertEquals("Absen Check In : 1", text(ofline.findViewById(R.id.absen_ci)));
        // The network is restored before the send button is clicked, otherwise the send would fail
        // again.
        online(true);
        ofline.findViewById(R.id.kirim_absen_ci).performClick();
        waitFor(() -> text(ofline.findViewById(R.id.absen_ci)).equals("Absen Check In : 0"));
        assertEquals(1, server.where("absen", "id_user", "1", "outlet", "1", "tipe", "CI").size());
        // A successful send empties the local dbAbsen table as well as bringing the counter to 0.
        assertTrue(DataSupport.findAll(dbAbsen.class).isEmpty());
    }

    @Test
    public void waitingStockRowsAreSentWithTheFieldsOfTheirTab() {
        // Each list holds one value per product, matched by index. For example, index 1 pairs
        // product 2 with SI 20, SO 5, date SI 2026-12-02 and date SO 2026-12-11.
        dbStockProduct siso = new dbStockProduct();
        siso.setIdProduct(Arrays.asList("1", "2"));
        siso.setSi(Arrays.asList("10", "20"));
        siso.setSo(Arrays.asList("4", "5"));
        siso.setDateSI(Arrays.asList("2026-12-01", "2026-12-02"));
        siso.setDateSO(Arrays.asList("2026-12-10", "2026-12-11"));
        siso.setKeterangan(Arrays.asList("KOSONG", "KOSONG"));
        siso.setIdPrinciple("1");
        siso.setIdOutlet("1");
        siso.setIdUser("1");
        siso.setDate("");
        siso.setFlag("SISO");
        siso.save();
        // A second row under the pricelist flag, for outlet 2 and a single product.
        dbStockProduct price = new dbStockProduct();
        price.setIdProduct(Arrays.asList("3"));
        price.setQlt(Arrays.asList("6"));
        price.setHargaNormal(Arrays.asList("30000"));
        price.setHargaPromo(Arrays.asList("27000"));
        price.setKeterangan(Arrays.asList("promo akhir tahun"));
        price.setIdPrinciple("1");
        price.setIdOutlet("2");
        price.setIdUser("1");
        price.setDate("");
        price.setFlag("pricelist");
        price.save();

        // The screen counts waiting rows per flag: the SISO row counts as 1 even though it holds
        // two products.
        OflineActivity ofline = Robolectric.buildActivity(OflineActivity.class).setup().get();
        assertEquals("Sell In Sell Out : 1", text(ofline.findViewById(R.id.siso)));
        assertEquals("Price & Promo : 1", text(ofline.findViewById(R.id.pricelist)));
        // Only the SISO send button is clicked, yet the assertions below expect the pricelist row
        // to reach the server too and its counter to drop to 0.
        ofline.findViewById(R.id.kirim_siso).performClick();
        waitFor(() -> text(ofline.findViewById(R.id.siso)).equals("Sell In Sell Out : 0"));

        // Each index of the SISO lists arrives as its own stock record, so there are two records,
        // and the one for product 2 carries the second entry of every list.
        Map<String, String> second = server.first("stock", "flag", "SISO", "product", "2");
        assertEquals("20", second.get("si"));
        assertEquals("5", second.get("so"));
        assertEquals("2026-12-02", second.get("dateSI"));
        assertEquals("2026-12-11", second.get("dateSO"));
        assertEquals(2, server.where("stock", "flag", "SISO").size());
        Map<String, String> sent = server.first("stock", "flag", "pricelist");
        assertEquals("3", sent.get("product"));
        assertEquals("2", sent.get("outlet"));
        assertEquals("30000", sent.get("harga_normal"));
        assertEquals("27000", sent.get("harga_promo"));
        assertEquals("6", sent.get("qlt"));
        assertEquals("promo akhir tahun", sent.get("ket"));
        assertEquals("Price & Promo : 0", text(ofline.findViewById(R.id.pricelist)));
        // Both local rows are deleted once sent.
        assertTrue(DataSupport.findAll(dbStockProduct.class).isEmpty());
    }

    @Test
    public void eachHandlerOpensItsScreen() {
        loggedIn("1");
        MenuUtama menu = Robolectric.buildActivity(MenuUtama.class).setup().get();
        // Each pair is a menu view id and the activity its click must start.
        Object[][] screens = {
                {R.id.cekin, CheckIn.class}, {R.id.tvSlipGaji, SlipGajiActivity.class},
                {R.id.tvDownloadData, SycnActivity.class}, {R.id.tvInbox, InboxActivity.class},
                {R.id.monitoring, OflineActivity.class}, {R.id.bStockFacing, NewTabStockProductActivity2.class},
                {R.id.itenary, MenuUtamaIntenary.class}};
        for (Object[] screen : screens) {
            // The same menu instance is clicked every time, and each click must start its paired
            // class before the next click is made.
            menu.findViewById((Integer) screen[0]).performClick();
            waitForStart(menu, (Class<?>) screen[1]);
        }
    }
}
