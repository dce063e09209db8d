/*
 * Lets a user compose a broadcast with a title, a message, a type, a principle, a level and one or
 * more areas, and posts it to the server's send endpoint. On creation it wires the views and
 * starts GetPrinciple, whose completion starts GetArea, whose completion either fills every
 * spinner through setAdapter or closes the screen when a list failed to load. Spinner callbacks
 * and the area listener keep the shared fields SidPrinciple, jbtn, area and tipe current, and
 * SendBroadcast reads them on a background thread. Login type "5" hides the principle choice and
 * uses the session's principle, and login type "1" gets the wider level list.
 */
package com.fendatra.ultra.jaya.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.androidbuts.multispinnerfilter.SpinnerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastActivity extends Activity implements
        AdapterView.OnItemSelectedListener {
    /**
     * Filled from the text fields on each send click and read by SendBroadcast.
     */
    private String SMsg, Sjudul;
    private Spinner sp2, Ejabatan;
    /**
     * Both start empty, and the send click refuses to proceed while either is empty, so
     * setAdapter, a spinner selection or the session must set them first.
     */
    private String SidPrinciple = "", area = "";
    /**
     * NAMAP/IDP and NAMAAR/IDAR are parallel name/id arrays filled by the loading tasks; they stay
     * null when a load fails, and NAMAP/IDP carry an extra "all" entry at index 0.
     */
    private String[] NAMAP, IDP,NAMAAR,IDAR;
    private SessionManager session;

    private EditText etMsg, etJudul;

    private String tipe;

    private ProgressDialog pDialog;

    private Button bKirim;

    @BindView(R.id.etArea)
    MultiSpinnerSearch multiSelectSpinner;

    @BindView(R.id.spTipe)
    Spinner spTipe;

    /**
     * JBTN and JBTN_ID are parallel, so a spinner position maps straight to an id: position 2,
     * "SPG", sends "2".
     */
    String[] JBTN = { "all", "ADMIN", "SPG", "TL", "MD", "KOO", "PRINCIPLE" };
    String[] JBTN_ID = { "all", "1", "2", "3", "4", "5", "6" };
    /**
     * Shorter list without "all" and ADMIN, so here position 0, "SPG", maps to JBTN_ID2[0] = "2".
     */
    String[] JBTN2 = { "SPG", "TL", "MD", "KOO", "PRINCIPLE" };
    String[] JBTN_ID2 = { "2", "3", "4", "5", "6" };

    String[] TYPE = { "UMUM","PROGRAM"};

    /**
     * Sent as "level"; setAdapter seeds it with the first label of the shown list and
     * onItemSelected replaces it with the id for the chosen row.
     */
    private String jbtn = "all";

    @Override
    public void onBackPressed() {
        // Asks before leaving: the positive button finishes the activity and the negative button
        // only closes the dialog.
        AlertDialog.Builder alertt = new AlertDialog.Builder(this);

        alertt.setTitle("KELUAR HALAMAN");
        alertt.setMessage("Anda yakin Keluar Halaman ?");
        alertt.setPositiveButton("YA",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        finish();
                    }
                });
        alertt.setNegativeButton("TIDAK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int whichButton) {
                    }
                });
        alertt.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brodcastactivity);
        // Must follow setContentView so spTipe and multiSelectSpinner can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        session = new SessionManager(this);
        sp2 = (Spinner) findViewById(R.id.spinner2);
        etJudul = (EditText) findViewById(R.id.etJudul);
        etMsg = (EditText) findViewById(R.id.etMsg);

        bKirim = (Button) findViewById(R.id.bKirim);
        Ejabatan = (Spinner) findViewById(R.id.etJabatan);
        // Both spinners share this listener, and onItemSelected tells them apart by view id.
        sp2.setOnItemSelectedListener(this);
        Ejabatan.setOnItemSelectedListener(this);
        // Login type "5" is tied to one principle, so the choice is hidden and the session's id is
        // used instead.
        if (session.getLogintype().equalsIgnoreCase("5")) {
            TextView tv = (TextView) findViewById(R.id.tvP);
            tv.setVisibility(View.GONE);
            sp2.setVisibility(View.GONE);
            SidPrinciple = session.getIdPrinciple();
        }
        bKirim.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Sjudul = etJudul.getText().toString();
                SMsg = etMsg.getText().toString();
                // Read at click time; spTipe has items only after setAdapter has run.
                tipe = spTipe.getSelectedItem().toString();
                // Title, message, principle and area must all be non-empty; type and level are not
                // checked here.
                if (Sjudul.equalsIgnoreCase("") || SMsg.equalsIgnoreCase("")
                        || SidPrinciple.equalsIgnoreCase("") ||
                        area.equalsIgnoreCase("")) {
                    Toast.makeText(BroadcastActivity.this,
                            "Harap Lengkapi Semua Field.",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // A new task for every click, because an AsyncTask instance can be executed
                    // only once.
                    new SendBroadcast().execute();
                }

            }
        });
        // Starts the loading chain: principles first, then areas, then setAdapter.
        new GetPrinciple().execute();
    }

    /**
     * Runs only from GetArea.onPostExecute after both NAMAP and NAMAAR have loaded. Area items get
     * ids 1..n and the first is preselected, so with NAMAAR {"A","B"} the ids are 1 and 2 and area
     * starts as "A"; an empty area list leaves area as "" and blocks sending.
     */
    private void setAdapter() {
        List<KeyPairBoolData> listArray = new ArrayList<>();

        for (int i = 0; i < NAMAAR.length; i++) {
            KeyPairBoolData h = new KeyPairBoolData();
            h.setId(i + 1);
            h.setName(NAMAAR[i]);
            h.setSelected(false);
            if(i == 0){
                h.setSelected(true);
                area = NAMAAR[i];
            }
            listArray.add(h);
        }
        // Area multi-select with search; selected names are joined into "area"
        multiSelectSpinner.setItems(listArray, -1, new SpinnerListener() {

            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {
                List<String> datas = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                   if(items.get(i).isSelected()){
                       datas.add(items.get(i).getName());
                   }
                }
                area = TextUtils.join(", ", datas);
            }
        });

        // Spinner Tipe
        ArrayList<String> tipeList = new ArrayList<>();
        tipeList.addAll(Arrays.asList(TYPE));
        ArrayAdapter<String> tipeAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, tipeList);
        tipeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipe.setAdapter(tipeAdapter);

        // Spinner Principle
        ArrayList<String> principleList = new ArrayList<>();
        principleList.addAll(Arrays.asList(NAMAP));
        ArrayAdapter<String> principleAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, principleList);
        principleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp2.setAdapter(principleAdapter);
        // login type 5 keeps its own principle; its spinner is hidden
        if (!session.getLogintype().equalsIgnoreCase("5"))
            SidPrinciple = IDP[0];

        // Spinner Jabatan
        ArrayList<String> jabatanList = new ArrayList<>();

        // Same login-type test as onItemSelected, which keeps the shown labels and the id array
        // used for lookups in step.
        if (session.getLogintype().equalsIgnoreCase("1")) {
            jabatanList.addAll(Arrays.asList(JBTN));
            jbtn = JBTN[0];
        } else {
            jabatanList.addAll(Arrays.asList(JBTN2));
            jbtn = JBTN2[0];
        }
        ArrayAdapter<String> jabatanAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item, jabatanList);
        jabatanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Ejabatan.setAdapter(jabatanAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        // Only the principle and level spinners are routed here; spTipe is read directly at send
        // time.
        switch (parent.getId()) {
            case R.id.spinner2:
                // The principle adapter holds NAMAP in order, so the position indexes IDP
                // directly: position 0 gives "all", position 1 the first server entry.
                SidPrinciple = IDP[position];
                break;

            case R.id.etJabatan:
                if (session.getLogintype().equalsIgnoreCase("1"))
                    jbtn = JBTN_ID[position];
                else
                    jbtn = JBTN_ID2[position];
                break;
            default:
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Posts the broadcast; success stays 0 when the request or parsing throws or the "success" key
     * is absent.
     */
    public class SendBroadcast extends AsyncTask<String, String, String> {
        int success = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog is one shared field that each task replaces; the loading tasks run one after
            // another, so each dismisses its own dialog.
            pDialog = new ProgressDialog(BroadcastActivity.this);
            pDialog.setMessage("Sending Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Database jParser = new Database();

                // The address comes from string resources and uses plain http.
                String url = "http://" + getString(R.string.url) + "/"
                        + getString(R.string.folder) + "/gcm/send.php";
                String TAG_SUCCESS = "success";

                List<NameValuePair> params2 = new ArrayList<>();

                // Field names the send endpoint reads; every value is the activity state at the
                // moment the task runs.
                params2.add(new BasicNameValuePair("msg", SMsg));
                params2.add(new BasicNameValuePair("judul", Sjudul));
                params2.add(new BasicNameValuePair("idp", SidPrinciple));
                params2.add(new BasicNameValuePair("level", jbtn));
                params2.add(new BasicNameValuePair("tipe", tipe));
                params2.add(new BasicNameValuePair("area", area));

                JSONObject json = jParser.makeHttpRequest(url, "POST", params2);

                // A missing or non-integer "success" is ignored here, and any other failure is
                // swallowed by the outer catch; both leave success at 0.
                try {
                    success = json.getInt(TAG_SUCCESS);
                } catch (JSONException ignored) {
                }

            } catch (Exception ignored) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            pDialog.dismiss();

            // 0 shows an error and keeps the form for another try, 1 confirms and closes the
            // screen, and any other value only dismisses the dialog.
            if (success == 0) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BroadcastActivity.this,
                                "Server Bermasalah.", Toast.LENGTH_SHORT).show();
                    }
                });
            } else if (success == 1) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(
                                BroadcastActivity.this,
                                "Broadcast Berhasil Dikirim !." , Toast.LENGTH_SHORT).show();
                    }
                });
                finish();

            }

        }
    }

    /**
     * Loads the area list; it is started from GetPrinciple.onPostExecute, so NAMAP has its final
     * value by the time this task finishes.
     */
    public class GetArea extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BroadcastActivity.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Database jParser = new Database();

                String url = "http://" + getString(R.string.url) + "/"
                        + getString(R.string.folder) + "/GetArea.php";
                String TAG_SUCCESS = "success";
                List<NameValuePair> params2 = new ArrayList<>();
                // Fixed query parameter sent with the request.
                params2.add(new BasicNameValuePair("bar_daf3545", "-"));

                JSONObject json = jParser.makeHttpRequest(url, "GET", params2);
                int success = json.getInt(TAG_SUCCESS);

                // Arrays are allocated only on success 1, so any other result leaves NAMAAR null,
                // which onPostExecute treats as a failed load.
                if (success == 1) {
                    JSONArray p = json.getJSONArray("barcode");
                    NAMAAR = new String[p.length()];
                    IDAR = new String[p.length()];
                    for (int i = 0; i < p.length(); i++) {
                        JSONObject c = p.getJSONObject(i);
                        // Names and ids are trimmed of surrounding whitespace, so area text built
                        // from them has none.
                        NAMAAR[i] = c.getString("nama").trim();
                        IDAR[i] = c.getString("idArea").trim();

                    }
                }

            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // Both lists are checked here because GetPrinciple always hands over to this task,
            // even when its own load failed.
            if (NAMAP == null || NAMAAR == null) {
                // the lists did not load, so nothing can be chosen or sent here
                Toast.makeText(BroadcastActivity.this, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            setAdapter();
        }
    }

    /**
     * Loads the principle list and then hands over to GetArea.
     */
    public class GetPrinciple extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BroadcastActivity.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                Database jParser = new Database();

                String url = "http://" + getString(R.string.url) + "/"
                        + getString(R.string.folder) + "/GetPrinciple.php";
                String TAG_SUCCESS = "success";
                List<NameValuePair> params2 = new ArrayList<>();
                params2.add(new BasicNameValuePair("bar_daf3545", "-"));

                JSONObject json = jParser.makeHttpRequest(url, "GET", params2);
                int success = json.getInt(TAG_SUCCESS);

                if (success == 1) {
                    JSONArray p = json.getJSONArray("barcode");
                    // One slot longer than the server list because index 0 holds the "All
                    // Principle"/"all" entry; with 3 server items the arrays hold 4, and item i-1
                    // lands in slot i.
                    NAMAP = new String[p.length() + 1];
                    IDP = new String[p.length() + 1];
                    NAMAP[0] = "All Principle";
                    IDP[0] = "all";
                    for (int i = 1; i < p.length() + 1; i++) {
                        JSONObject c = p.getJSONObject(i - 1);
                        NAMAP[i] = c.getString("nama");
                        IDP[i] = c.getString("idPrinciple");

                    }

                }
            } catch (Exception ignored) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // Chains on whether or not the load succeeded; GetArea's completion checks both lists.
            new GetArea().execute();

        }
    }
}
