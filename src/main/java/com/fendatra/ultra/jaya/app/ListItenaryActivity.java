package com.fendatra.ultra.jaya.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The logged-in user's itinerary (GetItenary), one stop a row. */
public class ListItenaryActivity extends Activity {
    private SessionManager session;
    private ProgressDialog pDialog;
    private final List<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_itenary);
        session = new SessionManager(this);
        new GetItenary().execute();
    }

    /** The row shown for one stop. */
    protected String describe(JSONObject c) throws JSONException {
        return c.getString("tgl") + " - " + c.getString("nama") + " (" + c.getString("status") + ")";
    }

    public class GetItenary extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(ListItenaryActivity.this);
            pDialog.setMessage("Get Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/GetItenary.php";
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("bar_daf3545", session.getIdUser()));
                JSONObject json = new Database().makeHttpRequest(url, "GET", params);
                if (json.getInt("success") == 1) {
                    JSONArray p = json.getJSONArray("data");
                    for (int i = 0; i < p.length(); i++) rows.add(describe(p.getJSONObject(i)));
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            ((ListView) findViewById(R.id.listView1)).setAdapter(
                    new ArrayAdapter<>(ListItenaryActivity.this, android.R.layout.simple_list_item_1, rows));
        }
    }
}
