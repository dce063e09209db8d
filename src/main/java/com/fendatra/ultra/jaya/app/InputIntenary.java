package com.fendatra.ultra.jaya.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fendatra.ultra.jaya.app.db.dbOutlet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/** Plans a visit (InsertItenary): an outlet of the area in the "area" extra, from Sync, and a date. */
public class InputIntenary extends Activity {
    private SessionManager session;
    private Spinner spOutlet;
    private Button btgl;
    private List<dbOutlet> outlets;
    private String tgl = "";
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_intenary);
        session = new SessionManager(this);
        String area = getIntent().getStringExtra("area");
        ((TextView) findViewById(R.id.title)).setText("Itenary " + area);

        outlets = DataSupport.where("namaarea = ?", area).find(dbOutlet.class);
        List<String> names = new ArrayList<>();
        for (dbOutlet o : outlets) names.add(o.getNama());
        spOutlet = (Spinner) findViewById(R.id.spOutlet);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOutlet.setAdapter(adapter);

        btgl = (Button) findViewById(R.id.btgl1);
        btgl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(InputIntenary.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        tgl = String.format("%04d-%02d-%02d", year, month + 1, day);
                        btgl.setText(tgl);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        findViewById(R.id.bSimpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outlets.isEmpty() || tgl.equals("")) {
                    Toast.makeText(InputIntenary.this, "Outlet dan tanggal harus dipilih.", Toast.LENGTH_SHORT).show();
                } else {
                    new InsertItenary().execute(outlets.get(spOutlet.getSelectedItemPosition()).getIdOUtlet());
                }
            }
        });
    }

    public class InsertItenary extends AsyncTask<String, String, String> {
        int success = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(InputIntenary.this);
            pDialog.setMessage("Sending Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/InsertItenary.php";
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id_user", session.getIdUser()));
                params.add(new BasicNameValuePair("outlet", args[0]));
                params.add(new BasicNameValuePair("tgl", tgl));
                JSONObject json = new Database().makeHttpRequest(url, "POST", params);
                success = json.getInt("success");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            if (success == 1) {
                Toast.makeText(InputIntenary.this, "Berhasil Di Simpan !.", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(InputIntenary.this, "Server Bermasalah.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
