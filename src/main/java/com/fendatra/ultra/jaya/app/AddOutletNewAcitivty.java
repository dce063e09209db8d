/*
 * Collects a new outlet's details on one screen, starting from latitude and longitude passed in as
 * string extras. On creation it runs a fixed chain of background tasks: GetAccount, GetDC,
 * GetArea, GetPropinsi, then GetAddress, each started from the previous one's onPostExecute. The
 * chain fills the shared lookup arrays one after another, and only its last step fills the
 * spinners and the address box. Spinner choices copy ids from those arrays into fields, and the
 * save button posts these fields with the form text. All tasks share the pDialog field, each
 * replacing it with its own dialog.
 */
package com.fendatra.ultra.jaya.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendatra.ultra.jaya.app.db.dbOutlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * The activity is the listener for all four spinners, but it is attached only at the end of
 * SetSpinner. Because that runs after every lookup array has loaded, onItemSelected never indexes
 * an unloaded array.
 */
public class AddOutletNewAcitivty extends Activity implements AdapterView.OnItemSelectedListener {
    @BindView(R.id.etKodeOutlet)
    EditText etKodeOutlet;
    @BindView(R.id.etNamaOutlet)
    EditText etNamaOutlet;
    @BindView(R.id.etAlamat)
    EditText etAlamat;
    @BindView(R.id.etKeterangan)
    EditText etKeterangan;
    @BindView(R.id.spProvinsi)
    Spinner spProvinsi;
    @BindView(R.id.spAreaNew)
    Spinner spAreaNew;
    @BindView(R.id.spAccount)
    Spinner spAccount;
    @BindView(R.id.spDC)
    Spinner spDC;
    @BindView(R.id.title)
    TextView title;

    private String kodeOutlet;
    private String namaOutlet;
    private String alamat;
    private String keterangan;
    private String provinsi;
    private String idArea;
    private String idAccount;
    /**
     * The numeric lat and lolat are used only for reverse geocoding, while the string forms LAT
     * and LOLAT are what onSimpan checks and InsertData sends.
     */
    private double lat;
    private double lolat;
    private String LOLAT;
    private String LAT;

    /**
     * These are the intent extra keys read in onCreate, so the starting screen must put both
     * coordinates under them as strings.
     */
    public static final String OBJECT_LAT = "lat";
    public static final String OBJECT_LOLAT = "lolat";
    private SessionManager session;
    private String idDcString;

    @OnClick(R.id.bSimpan)
    public void onSimpan() {
        // The address is read from the box at save time, so any user edit overrides the geocoded
        // text that setAlamat put there. Keterangan is the only field allowed to be empty.
        kodeOutlet = etKodeOutlet.getText().toString();
        namaOutlet = etNamaOutlet.getText().toString();
        alamat = etAlamat.getText().toString();
        keterangan = etKeterangan.getText().toString();
        if (LAT.equalsIgnoreCase("") || LOLAT.equalsIgnoreCase("") || kodeOutlet.equalsIgnoreCase("") ||
                namaOutlet.equalsIgnoreCase("") || alamat.equalsIgnoreCase("")) {
            Toast.makeText(this, "Field tidak boleh kosong.", Toast.LENGTH_SHORT).show();
        } else {
            // Spinner-backed fields (idArea, provinsi, idAccount, idDcString) are not checked
            // here. They already hold defaults from SetSpinner, but idArea is "" when the selected
            // province has no areas.
            new InsertData().execute();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_outlet_new);
        ButterKnife.bind(this);
        session = new SessionManager(this);
        title.setText("Input Toko" + " (" + getString(R.string.app_name) + ")");

        // Both extras must be present and numeric. getString returns null for a missing key, and
        // Double.parseDouble then throws (NullPointerException for null, NumberFormatException for
        // text), so onCreate would not finish.
        LAT = getIntent().getExtras().getString(OBJECT_LAT);
        LOLAT = getIntent().getExtras().getString(OBJECT_LOLAT);
        lat = Double.parseDouble(LAT);
        lolat = Double.parseDouble(LOLAT);

        // Starts the lookup chain. Its order matters because only GetAddress, the last step,
        // builds the spinners from all four lists.
        new GetAccount().execute();
    }

    /**
     * The progress dialog is shared by every task. Each onPreExecute replaces it and the same
     * task's onPostExecute dismisses it, which works only because the tasks run strictly one after
     * another.
     */
    private ProgressDialog pDialog;

    /**
     * Posts the outlet to the server. success keeps its initial 0 unless the reply carries a
     * "success" integer, so any network, parsing or null-reply exception is reported as a failed
     * save.
     */
    public class InsertData extends AsyncTask<String, String, String> {
        int success = 0;
        int total_outlet = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddOutletNewAcitivty.this);
            pDialog.setMessage("Sending Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Database jParser = new Database();

                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/InsertOutletNew2.php";
                final String TAG_SUCCESS = "success";
                List<NameValuePair> params = new ArrayList<>();

                // Counts the LitePal-stored dbOutlet rows whose area equals the chosen idArea. For
                // example, 12 local rows in that area send "limit" = "12".
                List<dbOutlet> datas = DataSupport.where("area = ?", idArea).find(dbOutlet.class);
                total_outlet = datas.size();

                params.add(new BasicNameValuePair("idb_5436", kodeOutlet));
                params.add(new BasicNameValuePair("nama_654", namaOutlet.toUpperCase()));
                params.add(new BasicNameValuePair("alamat", alamat));
                params.add(new BasicNameValuePair("area", idArea));
                params.add(new BasicNameValuePair("provinsi", provinsi));
                params.add(new BasicNameValuePair("idAccount", idAccount));
                params.add(new BasicNameValuePair("ket", keterangan));
                params.add(new BasicNameValuePair("lat", LAT));
                params.add(new BasicNameValuePair("lolat", LOLAT));
                params.add(new BasicNameValuePair("dc", idDcString));
                params.add(new BasicNameValuePair("id_user", session.getIdUser()));
                params.add(new BasicNameValuePair("limit", String.valueOf(total_outlet)));

                // A null reply makes json.getInt throw a NullPointerException. The outer catch
                // swallows it, leaving success at 0.
                JSONObject json = jParser.makeHttpRequest(url, "POST", params);
                try {
                    success = json.getInt(TAG_SUCCESS);
                } catch (JSONException e) {

                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // A 0 shows the failure toast and keeps the form open for retry. A 1 shows the success
            // toast and closes the screen. Any other value shows nothing and keeps the form open.
            if (success == 0) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(AddOutletNewAcitivty.this, "Data GAGAL di simpan !.", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (success == 1) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(AddOutletNewAcitivty.this, "Data Berhasil di simpan.", Toast.LENGTH_SHORT).show();
                    }
                });
                finish();
            }
        }
    }

    /**
     * Final step of the chain: reverse-geocodes lat and lolat into alamat, then checks the loaded
     * lists before building the UI.
     */
    public class GetAddress extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddOutletNewAcitivty.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(AddOutletNewAcitivty.this, Locale.getDefault());
                // If the geocoder throws or returns an empty list, the exception is swallowed and
                // alamat keeps its previous value.
                addresses = geocoder.getFromLocation(lat, lolat, 1); // at most one result
                alamat = addresses.get(0).getAddressLine(0);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (NAMAAC == null || NAMADC == null || NAMAAR == null || NAMAPROV == null) {
                // a list did not load, so the outlet cannot be filled in
                Toast.makeText(AddOutletNewAcitivty.this, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            // SetSpinner indexes element 0 of every array. The null check above catches lists that
            // never loaded, but not lists that loaded empty.
            SetSpinner();
            setAlamat();
        }
    }

    /**
     * Loads provinces into the parallel arrays NAMAPROV and IDPROV, which share an index. If
     * success is not 1 or any step throws, the arrays stay null and GetAddress later closes the
     * screen.
     */
    public class GetPropinsi extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddOutletNewAcitivty.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Database jParser = new Database();

                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/GetPropinsi.php";
                final String TAG_SUCCESS = "success";
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("bar_daf3545", "-"));

                JSONObject json = jParser.makeHttpRequest(url, "GET", params);
                int success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    JSONArray p = json.getJSONArray("barcode");
                    NAMAPROV = new String[p.length()];
                    IDPROV = new String[p.length()];
                    for (int i = 0; i < p.length(); i++) {
                        JSONObject c = p.getJSONObject(i);
                        NAMAPROV[i] = c.getString("propinsi").trim();
                        IDPROV[i] = c.getString("idPropinsi").trim();
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            new GetAddress().execute();
        }
    }

    /**
     * The lookup arrays come in index-aligned groups: NAMAPROV with IDPROV, NAMAAR with IDAR and
     * IDPROVAR, NAMADC with IDDC, and NAMAAC with IDAC. IDPROVAR holds each area's province id,
     * which setSpinnerArea uses to filter areas.
     */
    private String[] NAMAPROV;
    private String[] NAMAAR;
    private String[] NAMADC;
    private String[] NAMAAC;
    private String[] IDAC;
    private String[] IDDC;
    private String[] IDPROV;
    private String[] IDAR;
    private String[] IDPROVAR;

    /**
     * Loads every area with its id and its province id. Areas are filtered by province later, on
     * the device, not by the server.
     */
    public class GetArea extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddOutletNewAcitivty.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Database jParser = new Database();

                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/GetArea.php";
                final String TAG_SUCCESS = "success";
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("bar_daf3545", "-"));

                JSONObject json = jParser.makeHttpRequest(url, "GET", params);

                int success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    JSONArray p = json.getJSONArray("barcode");
                    NAMAAR = new String[p.length()];
                    IDAR = new String[p.length()];
                    IDPROVAR = new String[p.length()];
                    for (int i = 0; i < p.length(); i++) {
                        JSONObject c = p.getJSONObject(i);
                        // Area and province values are trimmed, but GetDC and GetAccount store
                        // their values as received.
                        NAMAAR[i] = c.getString("nama").trim();
                        IDAR[i] = c.getString("idArea").trim();
                        IDPROVAR[i] = c.getString("idPropinsi").trim();
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            new GetPropinsi().execute();
        }
    }

    /**
     * Loads DC names and ids from the "data" array, unlike the area and province endpoints, which
     * use "barcode".
     */
    public class GetDC extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddOutletNewAcitivty.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Database jParser = new Database();

                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/getDC.php";
                final String TAG_SUCCESS = "success";
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("bar_daf3545", "-"));

                JSONObject json = jParser.makeHttpRequest(url, "GET", params);

                int success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    JSONArray p = json.getJSONArray("data");
                    NAMADC = new String[p.length()];
                    IDDC = new String[p.length()];

                    for (int i = 0; i < p.length(); i++) {
                        JSONObject c = p.getJSONObject(i);
                        NAMADC[i] = c.getString("nama");
                        IDDC[i] = c.getString("id");
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            new GetArea().execute();
        }
    }

    /**
     * First task in the chain, started from onCreate. It fills NAMAAC and IDAC, then starts GetDC.
     */
    public class GetAccount extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddOutletNewAcitivty.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                Database jParser = new Database();

                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/getAccount.php";
                final String TAG_SUCCESS = "success";
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("bar_daf3545", "-"));

                JSONObject json = jParser.makeHttpRequest(url, "GET", params);

                int success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    JSONArray p = json.getJSONArray("data");
                    NAMAAC = new String[p.length()];
                    IDAC = new String[p.length()];

                    for (int i = 0; i < p.length(); i++) {
                        JSONObject c = p.getJSONObject(i);
                        NAMAAC[i] = c.getString("nama");
                        IDAC[i] = c.getString("idAccount");
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            new GetDC().execute();
        }
    }

    /**
     * position indexes the array each spinner's adapter was built from. The area spinner shows
     * only the filtered list, so its ids come from IDAR_UPDATE rather than IDAR.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spProvinsi:
                provinsi = NAMAPROV[position];
                // Changing the province rebuilds the area spinner and resets idArea to that
                // province's first area, so a stale area from another province is not saved.
                setSpinnerArea(IDPROV[position]);
                break;
            case R.id.spAreaNew:
                idArea = IDAR_UPDATE[position];
                break;
            case R.id.spAccount:
                idAccount = IDAC[position];
                break;
            case R.id.spDC:
                idDcString = IDDC[position];
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void setAlamat() {
        etAlamat.setText(alamat);
    }

    ArrayAdapter<String> areaAdapter;

    /**
     * Filters areas by province with a case-insensitive match. Two passes apply the same test, so
     * IDAR_UPDATE lines up with the displayed list. Example: IDPROVAR = ["1","2","1"] with idProv
     * "1" gives areaList [NAMAAR[0], NAMAAR[2]] and IDAR_UPDATE [IDAR[0], IDAR[2]].
     */
    private void setSpinnerArea(String idProv) {
        // NAMAAR,IDAR,IDPROVAR
        List<String> areaList;
        areaList = new ArrayList<>();
        for (int i = 0; i < NAMAAR.length; i++) {
            if (IDPROVAR[i].equalsIgnoreCase(idProv)) {
                areaList.add(NAMAAR[i]);
            }
        }
        IDAR_UPDATE = new String[areaList.size()];
        int par = 0;
        for (int i = 0; i < NAMAAR.length; i++) {
            if (IDPROVAR[i].equalsIgnoreCase(idProv)) {
                IDAR_UPDATE[par] = IDAR[i];
                par++;
            }
        }
        areaAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, areaList);
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAreaNew.setAdapter(areaAdapter);
        // a province with no areas leaves no area chosen
        idArea = IDAR_UPDATE.length > 0 ? IDAR_UPDATE[0] : "";
    }

    /**
     * Holds the area ids of the currently shown area spinner, index-aligned with its items. It is
     * replaced on every province change.
     */
    String[] IDAR_UPDATE;

    /**
     * Builds the account, province and DC spinners. It sets each chosen id to element 0 so the
     * fields match the item a spinner shows first, which lets the user save without touching any
     * spinner.
     */
    private void SetSpinner() {
        ArrayAdapter<String> accountAdapter;
        List<String> accountList;

        // ACCOUNT
        accountList = new ArrayList<String>();
        accountList.addAll(Arrays.asList(NAMAAC));
        accountAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, accountList);
        accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAccount.setAdapter(accountAdapter);
        idAccount = IDAC[0];

        // PROPINSI

        ArrayAdapter<String> provinsiAdapter;
        List<String> provinsiList;
        provinsiList = new ArrayList<>();
        provinsiList.addAll(Arrays.asList(NAMAPROV));
        provinsiAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, provinsiList);
        provinsiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spProvinsi.setAdapter(provinsiAdapter);
        provinsi = NAMAPROV[0];
        // Builds the initial area list for the first province, so idArea is set before any
        // selection event.
        setSpinnerArea(IDPROV[0]);

        // DC
        ArrayAdapter<String> dcAdapter;
        List<String> dcList;
        dcList = new ArrayList<>();
        dcList.addAll(Arrays.asList(NAMADC));
        dcAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, dcList);
        dcAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDC.setAdapter(dcAdapter);
        idDcString = IDDC[0];

        // Listeners are attached last, after every array and default field is in place.
        spAccount.setOnItemSelectedListener(this);
        spProvinsi.setOnItemSelectedListener(this);
        spAreaNew.setOnItemSelectedListener(this);
        spDC.setOnItemSelectedListener(this);
    }

    /**
     * Performs blocking network I/O on the calling thread, so it needs to run off the main thread.
     * It returns an empty JSONObject when the request fails or the body is not valid JSON.
     */
    public JSONObject getLocationInfo(double lati, double lng) {
        String address = "http://maps.google.com/maps/api/geocode/json?latlng="+lati+","+lng+"&sensor=true";

        HttpGet httpGet = new HttpGet(address);
        HttpClient client = new DefaultHttpClient();
        HttpResponse response;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            InputStream stream = entity.getContent();
            int b;
            // Reads the reply one byte at a time, appending each byte as one char.
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

        // Starts as an empty object so the caller still gets a non-null result when parsing below
        // fails.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}
