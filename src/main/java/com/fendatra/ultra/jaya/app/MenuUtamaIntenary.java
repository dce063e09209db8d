/*
 * Runs the itinerary menu screen, hiding buttons according to the login type stored in
 * SessionManager. The check-in button and the ButterKnife-bound input_data view both start a
 * GetArea task. That task fetches the area names into NAMAAR off the UI thread and then calls
 * PilihArea on the UI thread. PilihArea shows an autocomplete picker, and the chosen name is
 * passed as the "area" extra to InputIntenary. The other buttons open the itinerary list, map
 * monitoring or period screens. Back press asks for confirmation before closing.
 */
package com.fendatra.ultra.jaya.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MenuUtamaIntenary extends Activity implements View.OnClickListener {
    LinearLayout bCekin, bPeriode;
    LinearLayout bStockProduk;
    FloatingActionButton bStockProduk2;
    /**
     * Area names from the last successful GetArea response; stays null until one succeeds and is
     * read by PilihArea and its item listener.
     */
    private String[] NAMAAR;
    SessionManager session;
    /**
     * Progress dialog shared with GetArea: created in onPreExecute and dismissed in onPostExecute.
     */
    private ProgressDialog pDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_menu_itenary);
        // Wires the input_data click through MenuUtamaIntenary_ViewBinding, so it must run after
        // setContentView.
        ButterKnife.bind(this);
        session = new SessionManager(this);

        bCekin = (LinearLayout) findViewById(R.id.bCheckin);
        bStockProduk = (LinearLayout) findViewById(R.id.bStockProduk);
        bStockProduk2 = (FloatingActionButton) findViewById(R.id.bStockProduk2);
        bPeriode = (LinearLayout) findViewById(R.id.bPeriode);
        // bPeriode is hidden here for every login type, before any login-type check.
        bPeriode.setVisibility(View.GONE);

        // Login types "2" and "4" hide stock, period and check-in. The floating bStockProduk2
        // button stays visible for them.
        if (session.getLogintype().equalsIgnoreCase("2") || session.getLogintype().equalsIgnoreCase("4")) {
            bStockProduk.setVisibility(View.GONE);
            bPeriode.setVisibility(View.GONE);
            bCekin.setVisibility(View.GONE);
        }

        if (session.getLogintype().equalsIgnoreCase("5")) {
        }

        // Type "6" loses check-in and period but keeps both stock buttons.
        if (session.getLogintype().equalsIgnoreCase("6")) {
            bCekin.setVisibility(View.GONE);
            bPeriode.setVisibility(View.GONE);
        }

        bCekin.setOnClickListener(this);
        bStockProduk.setOnClickListener(this);
        bStockProduk2.setOnClickListener(this);

        // bPeriode uses its own listener rather than the shared onClick switch.
        bPeriode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent bkss = new Intent(MenuUtamaIntenary.this, DataPeriode.class);
                startActivity(bkss);
            }
        });
    }

    /**
     * Builds the province picker from the current NAMAAR. With an empty list the dialog still
     * opens, but it offers no suggestions.
     */
    private void PilihArea() {
        final AlertDialog.Builder alertt = new AlertDialog.Builder(this);
        // The dialog is created from the builder up front so the item listener can dismiss it
        // after a pick.
        final AlertDialog alert = alertt.create();
        alert.setTitle("PILIH PROVINSI");
        List<String> wordList2 = new ArrayList<String>();

        // NAMAAR stays null when the area request failed
        if (NAMAAR != null) {
            Collections.addAll(wordList2, NAMAAR);
        }

        AutoCompleteAdapter adapter2 = new AutoCompleteAdapter(this, android.R.layout.simple_dropdown_item_1line, android.R.id.text1, wordList2);
        final AutoCompleteTextView acTextView2 = new AutoCompleteTextView(this);
        acTextView2.setHint("Pilih Provinsi Untuk Filter Outlet");
        acTextView2.setDropDownHeight(250);
        // Suggestions appear after a single typed character.
        acTextView2.setThreshold(1);
        acTextView2.setAdapter(adapter2);
        acTextView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts within the dropdown's current list, not within NAMAAR, so the
                // name is taken from the adapter and matched back by value. For example, with
                // NAMAAR {"A","B"}, picking "B" gives pos 1 and the extra "B".
                String selected = (String) parent.getItemAtPosition(position);
                int pos = Arrays.asList(NAMAAR).indexOf(selected);
                String ida = NAMAAR[pos];
                Intent bk = new Intent(MenuUtamaIntenary.this, InputIntenary.class);
                bk.putExtra("area", ida);
                startActivity(bk);
                alert.dismiss();
            }
        });
        alert.setView(acTextView2);
        alert.show();
    }

    @OnClick(R.id.input_data)
    public void input_data() {
        // Same path as the check-in button: fetch the areas, then show the picker.
        new GetArea().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bCheckin:
                // Each click builds a new task because an AsyncTask instance can execute only
                // once.
                new GetArea().execute();
                break;

            case R.id.bStockProduk2:
                Intent bks2 = new Intent(MenuUtamaIntenary.this, ListItenaryActivity.class);
                startActivity(bks2);
                break;

            case R.id.bStockProduk:
                Intent bks = new Intent(MenuUtamaIntenary.this, MapMonitoringItenaryActivity.class);
                startActivity(bks);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only through the "YA" button.
        AlertDialog.Builder alertt = new AlertDialog.Builder(this);
        alertt.setTitle("KELUAR HALAMAN");
        alertt.setMessage("Anda yakin Keluar Halaman ?");
        alertt.setPositiveButton("YA",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                });

        // The empty listener just lets the dialog close and keeps the screen open.
        alertt.setNegativeButton("TIDAK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        alertt.show();
    }

    /**
     * Fetches area names with a GET request to GetArea2.php on the host and folder taken from
     * string resources, then hands control to PilihArea.
     */
    public class GetArea extends AsyncTask<String, String, String> {
        /**
         * Stays 0 unless the response reports success 1; read by onPostExecute to decide on the
         * error toast.
         */
        int success = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MenuUtamaIntenary.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Database jParser = new Database();
                // The URL is rebuilt on each run from the R.string.url and R.string.folder
                // resources.
                String url = "http://"+getString(R.string.url)+"/"+getString(R.string.folder)+"/GetArea2.php";
                String TAG_SUCCESS = "success";
                String TAG_BARCODE = "barcode";
                String TAG_NAMA = "nama";
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("bar_daf3545", "-"));
                JSONObject json = jParser.makeHttpRequest(url, "GET", params);
                // A null response or a missing key throws, and the catch below turns that into
                // failure.
                success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    JSONArray p = json.getJSONArray(TAG_BARCODE);
                    // NAMAAR is replaced only on success, so after a failed request the picker
                    // shows the names from an earlier successful fetch, if any.
                    NAMAAR = new String[p.length()];
                    for (int i = 0; i < p.length(); i++) {
                        JSONObject c = p.getJSONObject(i);
                        // Each element of the "barcode" array contributes its "nama" string, in
                        // response order.
                        NAMAAR[i] = c.getString(TAG_NAMA);
                    }
                }
            } catch (Exception e) {
                success = 0;
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            // The dialog is dismissed and the picker opened whether or not the request succeeded;
            // a failure is told first.
            pDialog.dismiss();
            if (success != 1)
                Toast.makeText(MenuUtamaIntenary.this, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
            PilihArea();
        }
    }
}
