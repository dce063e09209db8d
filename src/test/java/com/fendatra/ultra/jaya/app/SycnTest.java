/*
 * Robolectric tests of the offline sync screen against the test server. Each test logs in, opens
 * SycnActivity from the main menu, clicks its download and remove buttons, and checks several
 * results: the progress labels, the rows in the LitePal tables, the toasts shown and, for a new
 * outlet, the row the server stored. For outlets the progress label reads percent over 100%, then
 * saved over total in brackets, and it is compared as exact text. A change to that format, or to
 * the counts the server serves (three outlets in the first area, five products), changes what
 * these tests expect.
 */
package com.fendatra.ultra.jaya.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.fendatra.ultra.jaya.app.db.dbBrand;
import com.fendatra.ultra.jaya.app.db.dbOutlet;
import com.fendatra.ultra.jaya.app.db.dbProduct;
import com.fendatra.ultra.jaya.app.db.dbPromoMekanisme;
import com.fendatra.ultra.jaya.app.db.dbPromoUpdateReason;
import com.fendatra.ultra.jaya.app.db.dbPromotionReason;
import com.fendatra.ultra.jaya.app.ofline.SycnActivity;

import java.util.Map;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SycnTest extends AppTest {

    /**
     * Common start of every test: logs in as user "1", opens the sync screen through the menu's
     * download item and waits for the product label to get text, so the first counts are shown
     * before a test clicks anything.
     */
    private SycnActivity sycn() {
        loggedIn("1");
        MenuUtama menu = Robolectric.buildActivity(MenuUtama.class).setup().get();
        SycnActivity sycn = open(menu, R.id.tvDownloadData, SycnActivity.class);
        waitFor(() -> !text(sycn.findViewById(R.id.product_tersimpan)).isEmpty());
        return sycn;
    }

    @Test
    public void outletsOfTheChosenAreaDownloadUntilComplete() {
        SycnActivity sycn = sycn();
        pick(sycn.findViewById(R.id.spProvinsi), "selatan");
        // Nothing of this area is saved yet: 0 of 3 outlets gives 0.0%.
        waitFor(() -> text(sycn.findViewById(R.id.outlet_tersimpan)).equals("0.0%/100% (0/3)"));
        sycn.findViewById(R.id.sycn_data_outlet).performClick();
        // All 3 of 3 outlets saved gives 100.0%.
        waitFor(() -> text(sycn.findViewById(R.id.outlet_tersimpan)).equals("100.0%/100% (3/3)"));
        // The last-sync label must end in a date: two-digit day, a month word and a four-digit
        // year, then anything.
        assertTrue(text(sycn.findViewById(R.id.terakhir_outlet)).matches("Terakhir sycn : \\d\\d \\w+ \\d{4} .*"));
        // The label and the database must agree: exactly three outlets land in LitePal with area
        // "1".
        assertEquals(3, DataSupport.where("area = ?", "1").find(dbOutlet.class).size());
        // A second click once every outlet is saved must answer with the complete toast.
        sycn.findViewById(R.id.sycn_data_outlet).performClick();
        waitForToast("Data Outlet Sudah Complete.");

        // Removal asks first; only the dialog's positive button deletes, and the label then falls
        // back to 0 of 3 while the total stays.
        sycn.findViewById(R.id.remove_data_outlet).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(sycn.findViewById(R.id.outlet_tersimpan)).equals("0.0%/100% (0/3)"));
        assertTrue(DataSupport.findAll(dbOutlet.class).isEmpty());
    }

    @Test
    public void productsDownloadIntoTheirModelsAndAreDeleted() {
        SycnActivity sycn = sycn();
        sycn.findViewById(R.id.sycn_data_product).performClick();
        waitFor(() -> text(sycn.findViewById(R.id.product_tersimpan)).equals("100.0%/100%"));
        // One download fills both kinds: 3 products tagged own and 2 tagged comp, 5 in all.
        assertEquals(3, DataSupport.where("tag = ?", "own").find(dbProduct.class).size());
        assertEquals(2, DataSupport.where("tag = ?", "comp").find(dbProduct.class).size());
        assertEquals("SSN03 - Yoghurt Plain 1L", DataSupport.where("idProduct = ?", "3").find(dbProduct.class).get(0).getDisplayName());
        assertEquals("Yogi", DataSupport.where("idBrand = ?", "2").find(dbBrand.class).get(0).getNama());
        // Promotion reasons and promo mechanisms arrive with the product download, two of each.
        assertEquals(2, DataSupport.findAll(dbPromotionReason.class).size());
        assertEquals(2, DataSupport.findAll(dbPromoMekanisme.class).size());
        // The label must have gained text after its fixed prefix, i.e. a time was written.
        assertTrue(text(sycn.findViewById(R.id.terakhir_product)).length() > "Terakhir sycn : ".length());
        sycn.findViewById(R.id.sycn_data_product).performClick();
        waitForToast("Data Product Sudah Complete.");

        sycn.findViewById(R.id.remove_data_product).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(sycn.findViewById(R.id.product_tersimpan)).equals("0.0%/100%"));
        // Removing products also clears the brands and the promo update reasons saved with them.
        assertTrue(DataSupport.findAll(dbProduct.class).isEmpty());
        assertTrue(DataSupport.findAll(dbBrand.class).isEmpty());
        assertTrue(DataSupport.findAll(dbPromoUpdateReason.class).isEmpty());
    }

    @Test
    public void aFailingServerIsToldAndNothingCountsAsSynced() {
        SycnActivity sycn = sycn();
        pick(sycn.findViewById(R.id.spProvinsi), "selatan");
        waitFor(() -> text(sycn.findViewById(R.id.outlet_tersimpan)).equals("0.0%/100% (0/3)"));
        // From here the test runs offline(), and both download buttons below must fail the same
        // way.
        offline();
        for (int download : new int[]{R.id.sycn_data_outlet, R.id.sycn_data_product}) {
            // Resetting the shadow before each click keeps the toast count per button, which must
            // be exactly two with the server error last.
            ShadowToast.reset();
            sycn.findViewById(download).performClick();
            waitForTasks();
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals("Server Bermasalah.", ShadowToast.getTextOfLatestToast());
        }
        // Failed downloads must leave both last-sync labels at the bare prefix.
        assertEquals("Terakhir sycn : ", text(sycn.findViewById(R.id.terakhir_outlet)));
        assertEquals("Terakhir sycn : ", text(sycn.findViewById(R.id.terakhir_product)));

        ShadowToast.reset();
        // A sync screen built directly while offline already shows the server error on start, and
        // a later product download fails with the same toast.
        SycnActivity unknown = Robolectric.buildActivity(SycnActivity.class).setup().get();
        waitForToast("Server Bermasalah.");
        ShadowToast.reset();
        unknown.findViewById(R.id.sycn_data_product).performClick();
        waitForTasks();
        assertEquals("Server Bermasalah.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addedOutletReachesTheServerAndSyncDownloadsIt() {
        SycnActivity sycn = sycn();
        pick(sycn.findViewById(R.id.spProvinsi), "bekasi");
        // Bekasi starts with a single outlet on the server: 0/1.
        waitFor(() -> text(sycn.findViewById(R.id.outlet_tersimpan)).equals("0.0%/100% (0/1)"));
        sycn.findViewById(R.id.sycn_data_outlet).performClick();
        waitFor(() -> text(sycn.findViewById(R.id.outlet_tersimpan)).equals("100.0%/100% (1/1)"));

        CheckIn checkIn = Robolectric.buildActivity(CheckIn.class).setup().get();
        AddOutletNewAcitivty add = open(checkIn, R.id.add_outlet, AddOutletNewAcitivty.class);
        Spinner province = (Spinner) add.findViewById(R.id.spProvinsi);
        Spinner area = (Spinner) add.findViewById(R.id.spAreaNew);
        Spinner dc = (Spinner) add.findViewById(R.id.spDC);
        // The form is used only after the DC spinner has its list.
        waitFor(() -> dc.getAdapter() != null);
        add.findViewById(R.id.bSimpan).performClick();
        // An empty form is refused before anything is sent.
        waitForToast("Field tidak boleh kosong.");

        ((EditText) add.findViewById(R.id.etKodeOutlet)).setText("OUT009");
        ((EditText) add.findViewById(R.id.etNamaOutlet)).setText("Toko Baru Bekasi");
        ((EditText) add.findViewById(R.id.etAlamat)).setText("Jl. Baru 9");
        // Province position 2 yields no areas, so even a filled form fails to save.
        province.setSelection(2);
        waitFor(() -> area.getAdapter().getCount() == 0);
        add.findViewById(R.id.bSimpan).performClick();
        waitForToast("Data GAGAL di simpan !.");
        province.setSelection(1);
        // Province position 1 must load two areas, with Bekasi at position 1, before that area can
        // be chosen.
        waitFor(() -> area.getAdapter().getCount() == 2 && area.getAdapter().getItem(1).equals("Bekasi"));
        area.setSelection(1);
        dc.setSelection(1);
        // Saving waits until both selections have been applied.
        waitFor(() -> area.getSelectedItemPosition() == 1 && dc.getSelectedItemPosition() == 1);
        add.findViewById(R.id.bSimpan).performClick();
        waitForToast("Data Berhasil di simpan.");
        // server.first gives the first stored row whose kode is OUT009. Its name arrives
        // upper-cased, with the chosen area 4, province Jawa Barat and DC 2, plus a latitude the
        // app filled in.
        Map<String, String> outlet = server.first("outlets", "kode", "OUT009");
        assertEquals("TOKO BARU BEKASI", outlet.get("nama"));
        assertEquals("4", outlet.get("area"));
        assertEquals("Jawa Barat", outlet.get("provinsi"));
        assertEquals("2", outlet.get("dc"));
        assertEquals("-6.2655", outlet.get("lat"));

        SycnActivity again = Robolectric.buildActivity(SycnActivity.class).setup().get();
        waitFor(() -> !text(again.findViewById(R.id.product_tersimpan)).isEmpty());
        pick(again.findViewById(R.id.spProvinsi), "bekasi");
        // Bekasi now has two outlets on the server and one saved here: 1 of 2 gives 50.0%.
        waitFor(() -> text(again.findViewById(R.id.outlet_tersimpan)).equals("50.0%/100% (1/2)"));
        again.findViewById(R.id.sycn_data_outlet).performClick();
        waitFor(() -> text(again.findViewById(R.id.outlet_tersimpan)).equals("100.0%/100% (2/2)"));
        // The DataSupport find used here orders rows by id, so the outlet saved by this second
        // download is at index 1.
        assertEquals("Toko Baru Bekasi".toUpperCase(), DataSupport.where("area = ?", "4").find(dbOutlet.class).get(1).getNama());

        offline();
        // Opening the add-outlet form while offline must show the server error and close the form.
        AddOutletNewAcitivty failed = open(checkIn, R.id.add_outlet, AddOutletNewAcitivty.class);
        waitForToast("Server Bermasalah.");
        assertTrue(failed.isFinishing());
    }
}
