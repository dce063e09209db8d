package com.fendatra.ultra.jaya.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** Registers a new account (daftar.php) that can then log in. */
public class Daftar extends Activity {
    EditText etUsername, etPassword, etNama, etEmail;
    String user, password, nama, email;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daftar);
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etNama = (EditText) findViewById(R.id.etNama);
        etEmail = (EditText) findViewById(R.id.etEmail);
        Button bSimpan = (Button) findViewById(R.id.bSimpan);
        bSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user = etUsername.getText().toString().trim();
                password = etPassword.getText().toString();
                nama = etNama.getText().toString().trim();
                email = etEmail.getText().toString().trim();
                if (user.equals("") || password.equals("") || nama.equals("") || email.equals("")) {
                    Toast.makeText(Daftar.this, "Field Tidak Boleh Kosong !!", Toast.LENGTH_SHORT).show();
                } else {
                    new ProsesDaftar().execute();
                }
            }
        });
    }

    public class ProsesDaftar extends AsyncTask<String, String, String> {
        int success = 0;
        String message = "Server Bermasalah.";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Daftar.this);
            pDialog.setMessage("Proses ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/daftar.php";
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("user", user));
                params.add(new BasicNameValuePair("password", password));
                params.add(new BasicNameValuePair("nama", nama));
                params.add(new BasicNameValuePair("email", email));
                JSONObject json = new Database().makeHttpRequest(url, "POST", params);
                success = json.getInt("success");
                message = json.getString("message");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            Toast.makeText(Daftar.this, message, Toast.LENGTH_SHORT).show();
            if (success == 1) finish();
        }
    }
}
