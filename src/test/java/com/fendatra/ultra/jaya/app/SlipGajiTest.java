/*
 * Robolectric tests of SlipGajiActivity opened from the main menu. They cover choosing a period
 * and loading its payslip rows, taking a photo through the camera intent, uploading it and loading
 * it back, and the profile page and logout. Every test starts logged in as user 1 through the slip
 * helper.
 */
package com.fendatra.ultra.jaya.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SlipGajiTest extends AppTest {

    private SlipGajiActivity slip() {
        loggedIn("1");
        MenuUtama menu = Robolectric.buildActivity(MenuUtama.class).setup().get();
        return open(menu, R.id.tvSlipGaji, SlipGajiActivity.class);
    }

    @Test
    public void payslipOfTheChosenPeriod() {
        SlipGajiActivity slip = slip();
        // Download with no period chosen only warns.
        slip.findViewById(R.id.download).performClick();
        waitForToast("Pilih periode terlebih dahulu.");
        slip.findViewById(R.id.periode).performClick();
        waitForDialog();
        // Choosing the first entry of the period dialog writes that period into the field's text.
        shadowOf(dialog()).clickOnItem(0);
        waitFor(() -> text(slip.findViewById(R.id.periode)).equals("Januari 2026"));
        slip.findViewById(R.id.download).performClick();
        LinearLayout payroll = (LinearLayout) slip.findViewById(R.id.container_payroll);
        // The payslip is built as child views of the container. Three rows are expected, and only
        // the first and third are checked.
        waitFor(() -> payroll.getChildCount() == 3);
        assertEquals("Gaji Pokok : 4.500.000", text(payroll.getChildAt(0)));
        assertEquals("Potongan BPJS : -150.000", text(payroll.getChildAt(2)));
    }

    @Test
    public void pictureIsTakenUploadedAndShownAgain() {
        SlipGajiActivity slip = slip();
        slip.findViewById(R.id.upload_bpjs).performClick();
        waitForToast("Ambil foto terlebih dahulu.");
        slip.findViewById(R.id.foto_bpjs).performClick();
        Intent camera = shadowOf(slip).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result carries its picture in the data extra, so a 40 by 30 bitmap is delivered
        // with RESULT_OK to the intent the activity started.
        Intent picture = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(slip).receiveResult(camera, Activity.RESULT_OK, picture);
        ImageView foto = (ImageView) slip.findViewById(R.id.foto_bpjs);
        assertNotNull(foto.getDrawable());
        // Idling the main looper runs any work posted after the result before upload is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        slip.findViewById(R.id.upload_bpjs).performClick();
        waitForToast("Berhasil Di Simpan !.");
        assertTrue(server.first("foto", "id_user", "1", "tipe", "bpjs").get("foto").length() > 0);
        // Only the bpjs photo was uploaded, so no bpjs_tk record may exist.
        assertNull(server.first("foto", "id_user", "1", "tipe", "bpjs_tk"));

        // A new activity shows that the picture comes back from the server, not from the first
        // screen's view.
        SlipGajiActivity again = Robolectric.buildActivity(SlipGajiActivity.class).setup().get();
        again.findViewById(R.id.download_bpjs).performClick();
        waitFor(() -> ((ImageView) again.findViewById(R.id.foto_bpjs)).getDrawable() != null);
        again.findViewById(R.id.download_bpjs_tk).performClick();
        waitForToast("Foto belum ada.");
    }

    @Test
    public void profilePageAndLogout() {
        SlipGajiActivity slip = slip();
        WebViewActivity profile = open(slip, R.id.edi_profile, WebViewActivity.class);
        assertEquals("http://localhost:8765/api/?q=profile_edit&id=1", profile.getIntent().getStringExtra("url"));
        // Logout opens Login, empties the stored user id and finishes the slip screen.
        slip.findViewById(R.id.logout).performClick();
        waitForStart(slip, Login.class);
        assertEquals("", new SessionManager(app).getIdUser());
        assertTrue(slip.isFinishing());
    }
}
