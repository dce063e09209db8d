/*
 * Counts the attendance and stock rows kept in the local LitePal store that wait to be sent, and
 * sends them when a button is tapped. onResume recounts, so the numbers are current whenever the
 * screen comes to the front. Attendance rows of one type are handed to CheckIn.KirimAbsen with a
 * recount as callback. Every send button for stock starts KirimStock, which posts each product of
 * each row and deletes a row only if all of its posts succeeded. The progress dialog in pDialog is
 * created when that task starts and dismissed when it ends.
 */
package com.fendatra.ultra.jaya.app.ofline;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendatra.ultra.jaya.app.CheckIn;
import com.fendatra.ultra.jaya.app.ConnectionDetector;
import com.fendatra.ultra.jaya.app.Database;
import com.fendatra.ultra.jaya.app.R;
import com.fendatra.ultra.jaya.app.db.dbAbsen;
import com.fendatra.ultra.jaya.app.db.dbStockProduct;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * What waits on the phone to be sent: attendances and stock rows, counted and sent from here.
 */
public class OflineActivity extends AppCompatActivity {

    /**
     * Each label shows one count written by refresh; the views are bound by ButterKnife in
     * onCreate.
     */
    @BindView(R.id.absen_ci) TextView absenCi;
    @BindView(R.id.absen_co) TextView absenCo;
    @BindView(R.id.sa) TextView sa;
    @BindView(R.id.oos) TextView oos;
    @BindView(R.id.so) TextView so;
    @BindView(R.id.siso) TextView siso;
    @BindView(R.id.fs) TextView fs;
    @BindView(R.id.pricelist) TextView pricelistText;
    @BindView(R.id.ava) TextView ava;

    /**
     * Created in KirimStock.onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ofline);
        // Binding must follow setContentView because the ids are looked up in that layout; without
        // it the labels stay null and refresh fails on them.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counting here rather than in onCreate also picks up rows saved or sent while another
        // screen was in front.
        refresh();
    }

    private void refresh() {
        // Attendance counts filter dbAbsen by tipe; the stock counts go through count, which
        // filters dbStockProduct by flag. Flags are matched exactly as written, so "oos" is
        // lowercase while "SA" is uppercase.
        absenCi.setText("Absen Check In : " + DataSupport.where("tipe = ?", "CI").find(dbAbsen.class).size());
        absenCo.setText("Absen Check Out : " + DataSupport.where("tipe = ?", "CO").find(dbAbsen.class).size());
        sa.setText("Stock Audit : " + count("SA"));
        oos.setText("Promo Compliance : " + count("oos"));
        so.setText("Sell Out : " + count("SO"));
        siso.setText("Sell In Sell Out : " + count("SISO"));
        fs.setText("Data Validation : " + count("FS"));
        pricelistText.setText("Price & Promo : " + count("pricelist"));
        ava.setText("Planogram : " + count("avability"));
    }

    /**
     * Loads every matching row only to take the list size, so a flag with no rows gives 0.
     */
    private int count(String flag) {
        return DataSupport.where("flag = ?", flag).find(dbStockProduct.class).size();
    }

    /**
     * All seven buttons start the same task, which sends every stored stock row, not only the rows
     * of the tapped tab.
     */
    @OnClick({R.id.kirim_siso, R.id.kirim_so, R.id.kirim_sa, R.id.kirim_oos, R.id.kirim_fs, R.id.kirim_price_list, R.id.kirim_ava})
    public void onSPClick() {
        new KirimStock().execute();
    }

    @OnClick(R.id.kirim_absen_ci)
    public void onAbsenCI() {
        kirimAbsen("CI");
    }

    @OnClick(R.id.kirim_absen_co)
    public void onAbsenCO() {
        kirimAbsen("CO");
    }

    /**
     * The rows of one type are read now and passed as the task's arguments; the Runnable recounts
     * the screen when it is run.
     */
    private void kirimAbsen(String tipe) {
        List<dbAbsen> rows = DataSupport.where("tipe = ?", tipe).find(dbAbsen.class);
        new CheckIn.KirimAbsen(this, true, new Runnable() {
            public void run() {
                refresh();
            }
        }).execute(rows.toArray(new dbAbsen[0]));
    }

    /**
     * Sends every waiting stock row product by product, with the call and fields of the tab that
     * made it; a row leaves the phone once all its products are sent.
     */
    public class KirimStock extends AsyncTask<String, String, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(OflineActivity.this);
            pDialog.setMessage("Sending Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Integer doInBackground(String... args) {
            int sent = 0;
            // With no connection the task returns 0 at once and touches no row, so the toast
            // reports 0 sent.
            if (!new ConnectionDetector(OflineActivity.this).isConnectingToInternet()) return sent;
            for (dbStockProduct row : DataSupport.findAll(dbStockProduct.class)) {
                boolean all = true;
                // The &= keeps posting after a failure, so every product is tried. For example,
                // results true, false, true leave all false: the row stays stored and all three
                // products are posted again on a later send.
                for (int i = 0; i < row.getIdProduct().size(); i++) {
                    all &= send(row, i);
                }
                if (all) {
                    // Only a fully sent row is deleted and counted, so sent counts rows, not
                    // products.
                    row.delete();
                    sent++;
                }
            }
            return sent;
        }

        private boolean send(dbStockProduct row, int i) {
            try {
                // SISO rows go to insertSISO.php with si, so, dateSI and dateSO. Every other flag
                // goes to InsertOOS.php with qlt, and pricelist rows also add both prices.
                boolean isSiso = row.getFlag().equals("SISO");
                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder)
                        + (isSiso ? "/insertSISO.php" : "/InsertOOS.php");
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("idb_5436", row.getIdPrinciple()));
                params.add(new BasicNameValuePair("outlet", row.getIdOutlet()));
                params.add(new BasicNameValuePair("product", row.getIdProduct().get(i)));
                params.add(new BasicNameValuePair("tgl_kosong", row.getDate()));
                params.add(new BasicNameValuePair("id_user", row.getIdUser()));
                params.add(new BasicNameValuePair("ket", row.getKeterangan().get(i)));
                if (isSiso) {
                    params.add(new BasicNameValuePair("si", row.getSi().get(i)));
                    params.add(new BasicNameValuePair("so", row.getSo().get(i)));
                    params.add(new BasicNameValuePair("dateSI", row.getDateSI().get(i)));
                    params.add(new BasicNameValuePair("dateSO", row.getDateSO().get(i)));
                } else {
                    params.add(new BasicNameValuePair("qlt", row.getQlt().get(i)));
                }
                if (row.getFlag().equals("pricelist")) {
                    params.add(new BasicNameValuePair("harga_normal", row.getHargaNormal().get(i)));
                    params.add(new BasicNameValuePair("harga_promo", row.getHargaPromo().get(i)));
                }
                params.add(new BasicNameValuePair("flag", row.getFlag()));
                JSONObject json = new Database().makeHttpRequest(url, "POST", params);
                // Any exception, such as a list shorter than the product list, a null response or
                // a missing success key, counts as a failed product instead of ending the loop.
                return json.getInt("success") == 1;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Integer sent) {
            // Dismisses the dialog only if it exists and is still showing; refresh then shows the
            // rows that remain.
            if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
            Toast.makeText(OflineActivity.this, sent + " data terkirim.", Toast.LENGTH_SHORT).show();
            refresh();
        }
    }
}
