/*
 * Tests the itinerary screens against the test server. It checks which menu buttons each login
 * type sees and how an area is chosen before input. It also checks saving a visit for an outlet of
 * that area, and that the list and map monitoring screens mark each planned stop as visited or not
 * from the attendance records.
 */
package com.fendatra.ultra.jaya.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fendatra.ultra.jaya.app.db.dbOutlet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ItenaryTest extends AppTest {

    /**
     * Waits until the list holds exactly count rows, then returns their strings in order so that
     * the whole list can be compared as one toString.
     */
    private static List<String> rows(ListItenaryActivity activity, int count) {
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) rows.add((String) list.getItemAtPosition(i));
        return rows;
    }

    @Test
    public void menuHidesButtonsByLoginTypeAndOpensInputForTheChosenArea() {
        // User 1 sees neither the check-in button nor the stock button; user 5, further down, sees
        // check-in but not the period button.
        loggedIn("1");
        MenuUtama menu = Robolectric.buildActivity(MenuUtama.class).setup().get();
        MenuUtamaIntenary itenary = open(menu, R.id.itenary, MenuUtamaIntenary.class);
        assertEquals(View.GONE, itenary.findViewById(R.id.bCheckin).getVisibility());
        assertEquals(View.GONE, itenary.findViewById(R.id.bStockProduk).getVisibility());
        itenary.findViewById(R.id.input_data).performClick();
        waitForDialog();
        // The input button opens a dialog with a searchable area field; picking Bekasi starts
        // InputIntenary with "area" set to Bekasi.
        pick(shadowOf(dialog()).getView(), "bekasi");
        assertEquals("Bekasi", waitForStart(itenary, InputIntenary.class).getStringExtra("area"));
        // Offline, the same button cannot load the areas and shows a toast instead.
        offline();
        itenary.findViewById(R.id.input_data).performClick();
        waitForToast("Server Bermasalah.");
        online();

        loggedIn("5");
        MenuUtamaIntenary koo = Robolectric.buildActivity(MenuUtamaIntenary.class).setup().get();
        assertEquals(View.VISIBLE, koo.findViewById(R.id.bCheckin).getVisibility());
        assertEquals(View.GONE, koo.findViewById(R.id.bPeriode).getVisibility());
    }

    @Test
    public void inputSavesAVisitOfAnOutletOfTheArea() {
        loggedIn("1");
        // Saving without a chosen outlet and date is refused.
        InputIntenary empty = Robolectric.buildActivity(InputIntenary.class,
                new Intent(app, InputIntenary.class).putExtra("area", "Bekasi")).setup().get();
        empty.findViewById(R.id.bSimpan).performClick();
        waitForToast("Outlet dan tanggal harus dipilih.");

        // An outlet of area Bekasi is saved locally first, so the input screen opened next can
        // offer it.
        dbOutlet outlet = new dbOutlet();
        outlet.setIdOUtlet("8");
        outlet.setNama("Hypermart Bekasi");
        outlet.setNamaarea("Bekasi");
        outlet.save();
        InputIntenary input = Robolectric.buildActivity(InputIntenary.class,
                new Intent(app, InputIntenary.class).putExtra("area", "Bekasi")).setup().get();
        input.findViewById(R.id.btgl1).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 11 is December and the button then reads 2026-12-20.
        date.updateDate(2026, 11, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(input.findViewById(R.id.btgl1)).equals("2026-12-20"));
        input.findViewById(R.id.bSimpan).performClick();
        waitForToast("Berhasil Di Simpan !.");
        // The server stores the visit under user 1 and that date, with outlet id 8.
        assertEquals("8", server.first("itenary", "id_user", "1", "tgl", "2026-12-20").get("outlet"));
    }

    @Test
    public void listAndMonitoringShowEachStopAndWhetherItWasVisited() throws Exception {
        // User 5 has two planned stops but a check-in only at outlet 4, so the first stop counts
        // as visited, with the check-in position, and the second does not.
        call("InsertItenary.php", "POST", "id_user", "5", "outlet", "4", "tgl", "2026-12-17");
        call("InsertItenary.php", "POST", "id_user", "5", "outlet", "5", "tgl", "2026-12-18");
        call("InsertAbsen.php", "POST", "id_user", "5", "outlet", "4", "tipe", "CI", "lat", "-6.188", "lolat", "106.734",
                "ket", "", "tgl", "2026-12-17 08:30:00");
        loggedIn("5");
        MenuUtamaIntenary itenary = Robolectric.buildActivity(MenuUtamaIntenary.class).setup().get();
        // Both screens are opened from the same menu, and each must list both stops in date order.
        ListItenaryActivity list = open(itenary, R.id.bStockProduk2, ListItenaryActivity.class);
        assertEquals("[2026-12-17 - Hypermart Puri (SUDAH), 2026-12-18 - Alfamart Kebon Jeruk (BELUM)]", rows(list, 2).toString());
        MapMonitoringItenaryActivity map = open(itenary, R.id.bStockProduk, MapMonitoringItenaryActivity.class);
        assertEquals("[2026-12-17 - Hypermart Puri : dikunjungi di -6.188, 106.734, 2026-12-18 - Alfamart Kebon Jeruk : belum dikunjungi]",
                rows(map, 2).toString());
    }
}
