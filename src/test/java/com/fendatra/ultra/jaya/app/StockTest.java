/*
 * Robolectric tests of the stock screens. Each is reached after logging in as user 1, putting
 * outlet 1 in the session and syncing products through SycnActivity. Helpers find a tab's fragment
 * in the activity's support fragment manager, type into the rows of its listView1, and send with
 * button1: first offline, to check that every row stays, then online, to check the rows are
 * cleared. The server's stock, listing, listed and facing records are then checked, with
 * assertSent covering the fields every stock record shares. Two tests hold the server object's
 * lock to catch a send while its request is in flight.
 */
package com.fendatra.ultra.jaya.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fendatra.ultra.jaya.app.fragment.TabFacingAuditFragment;
import com.fendatra.ultra.jaya.app.fragment.TabListingFragment;
import com.fendatra.ultra.jaya.app.fragment.TabNormalPriceFragment;
import com.fendatra.ultra.jaya.app.fragment.TabPlanogramFragment;
import com.fendatra.ultra.jaya.app.fragment.TabPromoComplience;
import com.fendatra.ultra.jaya.app.fragment.TabPromotionFragment;
import com.fendatra.ultra.jaya.app.fragment.TabStockTakeOrderFragment;
import com.fendatra.ultra.jaya.app.ofline.SycnActivity;
import com.fendatra.ultra.jaya.app.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StockTest extends AppTest {

    /** Logged in, checked in at outlet 1, products synced; the screen open with its pages. */
    private <T extends FragmentActivity> T screen(Class<T> screen) {
        synced();
        return opened(screen);
    }

    /**
     * Sync is started only after the product counter shows some text, and is done when it reads
     * 100.0%/100%.
     */
    private void synced() {
        loggedIn("1");
        // The outlet is put in the session directly, without going through CheckIn.
        new SessionManager(app).setIDOutlet("1");
        SycnActivity sycn = Robolectric.buildActivity(SycnActivity.class).setup().get();
        waitFor(() -> !text(sycn.findViewById(R.id.product_tersimpan)).isEmpty());
        sycn.findViewById(R.id.sycn_data_product).performClick();
        waitFor(() -> text(sycn.findViewById(R.id.product_tersimpan)).equals("100.0%/100%"));
    }

    private static <T extends FragmentActivity> T opened(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Waiting for the adapter lets later lookups find the tab fragments.
        waitFor(() -> pager(activity).getAdapter() != null);
        return activity;
    }

    private static ViewPager pager(FragmentActivity activity) {
        // StockProductActivity keeps its pager under R.id.pager, and the other stock screens keep
        // theirs under R.id.viewpager.
        return (ViewPager) activity.findViewById(activity instanceof StockProductActivity ? R.id.pager : R.id.viewpager);
    }

    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> tab) {
        // The class must match exactly, so a subclass of the tab does not count, and null entries
        // in the fragment list are skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getClass() == tab) return f;
        }
        // Failing here names the missing tab, which is clearer than a NullPointerException further
        // on.
        throw new AssertionError(tab + " not shown");
    }

    private static View tab(FragmentActivity activity, Class<? extends Fragment> tab) {
        return fragment(activity, tab).getView();
    }

    private static ViewGroup rows(View tab) {
        // Rows are read as children of listView1, so only rows already laid out as child views are
        // visible to these helpers.
        return (ViewGroup) tab.findViewById(R.id.listView1);
    }

    private static void type(View tab, int row, int field, String value) {
        ((EditText) rows(tab).getChildAt(row).findViewById(field)).setText(value);
    }

    private static String code(View tab, int row) {
        return text(rows(tab).getChildAt(row).findViewById(R.id.code));
    }

    /** A send while the connection is down keeps every row; the next one sends them. */
    private static void send(View tab) {
        // An offline send must leave this row count untouched.
        int count = rows(tab).getChildCount();
        offline();
        tab.findViewById(R.id.button1).performClick();
        waitForToast("Server Bermasalah.");
        assertEquals(count, rows(tab).getChildCount());
        online();
        tab.findViewById(R.id.button1).performClick();
        waitForToast("Berhasil Di Simpan !.");
        // A successful send empties the tab's rows.
        assertEquals(0, rows(tab).getChildCount());
    }

    private void assertSent(String flag, String product, String... fields) {
        // Picks the first stock record for this flag and product. Every record must carry
        // idb_5436, outlet and id_user equal to 1. The remaining arguments are name and value
        // pairs: ("qlt", "5") checks that row.get("qlt") is 5, using the name as the failure
        // message. The pairs must be complete, since an odd count throws
        // ArrayIndexOutOfBoundsException.
        Map<String, String> row = server.first("stock", "flag", flag, "product", product);
        assertEquals("1", row.get("idb_5436"));
        assertEquals("1", row.get("outlet"));
        assertEquals("1", row.get("id_user"));
        for (int i = 0; i < fields.length; i += 2) assertEquals(fields[i], fields[i + 1], row.get(fields[i]));
    }

    @Test
    public void stockProductActivityLoadsTheDataAndItsTabStripSwitchesPages() {
        StockProductActivity activity = screen(StockProductActivity.class);
        // Loading the screen fills DataManager's static arrays: products 1 and 2 listed, 3 not
        // listed, three codes in all, and two in KODE_COMP.
        assertArrayEquals(new String[]{"1", "2"}, DataManager.KODE_LISTED);
        assertEquals(Arrays.asList("3"), DataManager.KODE_NOTLISTED);
        assertEquals(3, DataManager.KODE.length);
        assertEquals(2, DataManager.KODE_COMP.length);
        // The strip's first child holds one view per tab, and their texts must match the
        // activity's Titles in order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) titles.add(text(strip.getChildAt(i)));
        assertEquals(Arrays.asList(activity.Titles).toString(), titles.toString());
        // Clicking the seventh tab moves the pager to index 6.
        strip.getChildAt(6).performClick();
        assertEquals(6, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());

        // A second screen is recreated, as on rotation, and its pager must get an adapter again.
        ActivityController<StockProductActivity> turned = Robolectric.buildActivity(StockProductActivity.class).setup();
        waitFor(() -> pager(turned.get()).getAdapter() != null);
        turned.recreate();
        waitFor(() -> pager(turned.get()).getAdapter() != null);
    }

    @Test
    public void listedProductsThatFailToLoadAreToldAndTheScreensStillWork() {
        synced();
        // Products were synced while online. From here on, the loading of listed products fails.
        offline();
        for (Class<? extends FragmentActivity> screen : Arrays.asList(StockProductActivity.class, NewTabStockProductActivity.class)) {
            // Clearing toasts first ensures the awaited server error comes from this screen and
            // not from the previous one.
            ShadowToast.reset();
            opened(screen);
            waitForToast("Server Bermasalah.");
        }
        View facing = tab(opened(NewTabStockProductActivity2.class), TabFacingAuditFragment.class);
        waitForToast("Server Bermasalah.");
        facing.findViewById(R.id.view_all_product_own).performClick();
        // With nothing loaded, the facing tab shows no rows when all own products are requested.
        assertEquals(0, rows(facing).getChildCount());
    }

    @Test
    public void leavingTheScreenWhileSendingFinishesTheSendAndReleasesItsDialog() {
        FragmentActivity activity = screen(NewTabStockProductActivity.class);
        Fragment listing = fragment(activity, TabListingFragment.class);
        // While this test holds the server's lock, the send started by the click cannot complete.
        // The fragment is removed mid-send, and its sending dialog must be gone with it.
        synchronized (server) {
            listing.getView().findViewById(R.id.button1).performClick();
            Dialog sending = ShadowDialog.getLatestDialog();
            activity.getSupportFragmentManager().beginTransaction().remove(listing).commitNow();
            assertFalse(sending.isShowing());
        }
        // Once the lock is released, the send still finishes and both listing rows arrive.
        waitForToast("Berhasil Di Simpan !.");
        assertEquals(2, server.where("listing").size());
    }

    @Test
    public void bottomNavigationsSwitchPages() {
        NewTabStockProductActivity first = screen(NewTabStockProductActivity.class);
        first.findViewById(R.id.promo_compliance).performClick();
        // The promo compliance button selects page 3 of the first screen, and data validation
        // selects page 4 of the second.
        assertEquals(3, ((ViewPager) first.findViewById(R.id.viewpager)).getCurrentItem());
        MenuUtama menu = Robolectric.buildActivity(MenuUtama.class).setup().get();
        NewTabStockProductActivity2 second = open(menu, R.id.bStockFacing, NewTabStockProductActivity2.class);
        waitFor(() -> ((ViewPager) second.findViewById(R.id.viewpager)).getAdapter() != null);
        second.findViewById(R.id.data_validation).performClick();
        assertEquals(4, ((ViewPager) second.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void listingSendsEachProductsListedChoice() {
        View tab = tab(screen(NewTabStockProductActivity.class), TabListingFragment.class);
        // The two listed products are shown before any change.
        assertEquals(2, rows(tab).getChildCount());
        tab.findViewById(R.id.view_sku_not_listed).performClick();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.container_not_listting).getVisibility());
        ((ViewGroup) tab.findViewById(R.id.list_not_listing)).getChildAt(0).performClick();
        // Choosing the first not-listed entry and then a brand adds rows for products 3 and 4
        // below the two listed ones.
        pick(tab.findViewById(R.id.acBrand), "sapi");
        assertEquals("3", code(tab, 2));
        assertEquals("4", code(tab, 3));
        ((RadioButton) rows(tab).getChildAt(1).findViewById(R.id.radioNotListed)).setChecked(true);
        // Product 2 is marked not listed before sending.
        send(tab);
        assertEquals("Not Listed", server.first("listing", "product", "2").get("listed"));
        assertEquals("Listed", server.first("listing", "product", "4").get("listed"));
        // A newly listed product carries today's date.
        assertEquals(DateUtils.getDateNow(), server.first("listing", "product", "4").get("tgl"));
        // Afterwards the outlet's listed set is 1, 3 and 4: product 2 was dropped, and 3 and 4
        // were added.
        assertEquals(Arrays.asList("1", "3", "4"), listedAtOutlet1());
    }

    /**
     * Collects the product ids of the server's listed records for outlet 1, in the order the
     * server returns them.
     */
    private List<String> listedAtOutlet1() {
        List<String> products = new ArrayList<>();
        for (Map<String, String> l : server.where("listed", "outlet", "1")) products.add(l.get("product"));
        return products;
    }

    @Test
    public void facingNeedsCmAndFreezer() {
        View tab = tab(screen(NewTabStockProductActivity2.class), TabFacingAuditFragment.class);
        tab.findViewById(R.id.view_all_product_own).performClick();
        assertEquals(2, rows(tab).getChildCount());
        // Row 0 gets a facing but no cm, so the cm check fails first.
        type(tab, 0, R.id.facing, "4");
        tab.findViewById(R.id.button1).performClick();
        waitForToast("Cm tidak boleh kosong/0");
        type(tab, 0, R.id.cm, "30");
        type(tab, 1, R.id.cm, "20");
        // Both cm values are now set, so the freezer check is the one that fails, with row 0's
        // freezer still empty and row 1's at 0.
        type(tab, 1, R.id.freezer, "0");
        tab.findViewById(R.id.button1).performClick();
        waitForToast("Freezer tidak boleh kosong/0");
        type(tab, 0, R.id.freezer, "2");
        type(tab, 1, R.id.freezer, "1");
        send(tab);
        Map<String, String> second = server.first("facing", "product", "2");
        assertEquals("1", second.get("idb_5436"));
        // No facing was typed for row 1, so it is sent as 0.
        assertEquals("0", second.get("facing"));
        assertEquals("20", second.get("cm"));
        assertEquals("1", second.get("freezer"));
        assertEquals("4", server.first("facing", "product", "1").get("facing"));
    }

    @Test
    public void sellOutNeedsAValueAndSkipsRowsAlreadyPicked() {
        View tab = tab(screen(NewTabStockProductActivity2.class), TabSOFragment.class);
        pick(tab.findViewById(R.id.autoCompleteTextView1), "coklat");
        pick(tab.findViewById(R.id.acBrand), "segar");
        // The two searches together leave two rows, product 1 first and product 2 second.
        assertEquals(2, rows(tab).getChildCount());
        type(tab, 0, R.id.etQLT, "5");
        // A 0 in any row blocks the whole send, so no SO record reaches the server.
        type(tab, 1, R.id.etQLT, "0");
        tab.findViewById(R.id.button1).performClick();
        waitForToast("Nilai tidak boleh kosong / 0");
        assertNull(server.first("stock", "flag", "SO"));
        type(tab, 1, R.id.etQLT, "7");
        // The dispatcher thread shows as BLOCKED because it needs the lock this block holds. The
        // network is cut before the lock is released, so the request already taken in succeeds and
        // the later one fails.
        synchronized (server) {
            tab.findViewById(R.id.button1).performClick();
            // the connection drops once the first row is at the server
            waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                    .anyMatch(t -> t.getName().startsWith("HTTP-Dispatcher") && t.getState() == Thread.State.BLOCKED));
            offline();
        }
        waitForToast("Server Bermasalah.");
        // Product 1's row was sent and removed. Only product 2 is left, now at position 0.
        assertEquals("2", code(tab, 0));
        assertEquals(1, rows(tab).getChildCount());
        send(tab);
        // There are two SO records in total: product 1 from the interrupted send and product 2
        // from send().
        assertEquals(2, server.where("stock", "flag", "SO").size());
        assertSent("SO", "1", "qlt", "5");
        // Only product 2's record is checked for a ket value.
        assertSent("SO", "2", "qlt", "7", "ket", "budi");
    }

    @Test
    public void dataValidationSendsFs() {
        View tab = tab(screen(NewTabStockProductActivity2.class), TabFSNEWFragment.class);
        pick(tab.findViewById(R.id.acBrand), "yogi");
        EditText remark = (EditText) rows(tab).getChildAt(0).findViewById(R.id.etQLT);
        // In this tab etQLT takes a text remark rather than a number: its hint is Keterangan and
        // its input class is text.
        assertEquals("Keterangan", remark.getHint().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT, remark.getInputType() & InputType.TYPE_MASK_CLASS);
        remark.setText("Kemasan penyok");
        send(tab);
        // The remark travels in the qlt field under the FS flag.
        assertSent("FS", "3", "qlt", "Kemasan penyok");
    }

    @Test
    public void stockAuditSendsSa() {
        View tab = tab(screen(NewTabStockProductActivity2.class), TabStockTakeOrderFragment.class);
        pick(tab.findViewById(R.id.autoCompleteTextView1), "stroberi");
        type(tab, 0, R.id.etQLT, "12");
        send(tab);
        assertSent("SA", "2", "qlt", "12");
    }

    @Test
    public void planogramSendsAvailability() {
        View tab = tab(screen(NewTabStockProductActivity2.class), TabPlanogramFragment.class);
        pick(tab.findViewById(R.id.autoCompleteTextView1), "yoghurt");
        type(tab, 0, R.id.etQLT, "1");
        send(tab);
        // Planogram rows are sent under the avability flag.
        assertSent("avability", "3", "qlt", "1");
    }

    @Test
    public void promoComplianceSendsTheCheckedOptionAndRemark() {
        View tab = tab(screen(NewTabStockProductActivity.class), TabPromoComplience.class);
        pick(tab.findViewById(R.id.autoCompleteTextView1), "coklat");
        ((RadioButton) rows(tab).getChildAt(0).findViewById(R.id.radioKosong)).setChecked(true);
        type(tab, 0, R.id.keterangan, "habis");
        send(tab);
        // The checked radio option is sent as its label in qlt, with the remark in ket.
        assertSent("oos", "1", "qlt", "Kosong", "ket", "habis");
    }

    @Test
    public void priceAndPromoSendsBothPrices() {
        View tab = tab(screen(NewTabStockProductActivity.class), TabPromotionFragment.class);
        pick(tab.findViewById(R.id.autoCompleteTextView1), "coklat");
        type(tab, 0, R.id.etHargaNormal, "5500");
        type(tab, 0, R.id.etHargaPromo, "5000");
        type(tab, 0, R.id.etKeterangan, "diskon");
        send(tab);
        // No quantity was typed in this tab, so qlt goes out as 0 next to both prices.
        assertSent("pricelist", "1", "harga_normal", "5500", "harga_promo", "5000", "qlt", "0", "ket", "diskon");
    }

    @Test
    public void sellInSellOutSendsSiso() {
        View tab = tab(screen(NewTabStockProductActivity.class), TabNormalPriceFragment.class);
        pick(tab.findViewById(R.id.autoCompleteTextView1), "stroberi");
        type(tab, 0, R.id.etSI, "10");
        send(tab);
        // Only SI is typed, so SO goes out as 0 and both dates are today's.
        assertSent("SISO", "2", "si", "10", "so", "0", "dateSI", DateUtils.getDateNow(), "dateSO", DateUtils.getDateNow());
    }
}
