/*
 * Binds the layout's views with ButterKnife, and each click handler either starts the camera or
 * launches one of four AsyncTask inner classes. Every task shows a progress dialog in onPreExecute
 * and calls Database.makeHttpRequest on the background thread, using a URL built from string
 * resources. In onPostExecute it dismisses that dialog and updates the views. Picture slots use an
 * index from 0 to 2 that is shared by TIPE, the foto array, fotoView and the camera request code.
 * The chosen period id lives in idPeriode: the period dialog sets it and the payslip download
 * reads it.
 */
package com.fendatra.ultra.jaya.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's payslip of a chosen period, the NPWP, BPJS and BPJS TK pictures (taken with the
 * camera, uploaded, shown again from the server), the profile page and logout.
 */
public class SlipGajiActivity extends AppCompatActivity {
    /**
     * Sent as the "tipe" parameter; position n must stay the same picture type as slot n of foto
     * and fotoView.
     */
    private static final String[] TIPE = {"npwp", "bpjs", "bpjs_tk"};

    @BindView(R.id.periode) TextView periode;
    @BindView(R.id.foto_npwp) ImageView foto_npwp;
    @BindView(R.id.foto_bpjs) ImageView foto_bpjs;
    @BindView(R.id.foto_bpjs_tk) ImageView foto_bpjs_tk;
    @BindView(R.id.container_payroll) LinearLayout container_payroll;

    private SessionManager session;
    private ProgressDialog pDialog;
    /**
     * Stays empty until a period is picked in the GetPeriode dialog, and downloadData refuses to
     * start while it is empty.
     */
    private String idPeriode = "";
    /**
     * One camera picture per slot, waiting to be uploaded. A null entry means no picture has been
     * taken yet, which upload() checks before it starts a task.
     */
    private final Bitmap[] foto = new Bitmap[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slip_gaji);
        ButterKnife.bind(this);
        session = new SessionManager(this);
    }

    private ImageView fotoView(int n) {
        // Maps 0 to the NPWP view and 1 to the BPJS view. Every other value, 2 included, gives the
        // BPJS TK view.
        return n == 0 ? foto_npwp : n == 1 ? foto_bpjs : foto_bpjs_tk;
    }

    private String url(String page) {
        return "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/" + page;
    }

    private void showProgress(String message) {
        // Each call makes a new dialog and overwrites pDialog, so onPostExecute dismisses
        // whichever dialog was shown last.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(message);
        pDialog.setIndeterminate(false);
        // Back cannot dismiss it, so it stays until the task's onPostExecute dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @OnClick(R.id.periode)
    public void periodeClick() {
        new GetPeriode().execute();
    }

    @OnClick(R.id.download)
    public void downloadData() {
        if (idPeriode.equals("")) {
            Toast.makeText(this, "Pilih periode terlebih dahulu.", Toast.LENGTH_SHORT).show();
        } else {
            new GetSlipGaji().execute();
        }
    }

    @OnClick(R.id.foto_npwp)
    public void npwpCapture() {
        capture(0);
    }

    @OnClick(R.id.foto_bpjs)
    public void npwpCaptureBpjs() {
        capture(1);
    }

    @OnClick(R.id.foto_bpjs_tk)
    public void npwpCaptureBpjsTK() {
        capture(2);
    }

    private void capture(int n) {
        // The slot index doubles as the request code, so onActivityResult knows which slot the
        // returned picture belongs to.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), n);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful capture that carries extras and a request code below 3. Any
        // other result leaves foto and the views as they were.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null && requestCode < foto.length) {
            // Without an output URI, the camera app returns only a small thumbnail Bitmap in the
            // "data" extra, and that thumbnail is what gets stored and uploaded.
            foto[requestCode] = (Bitmap) data.getExtras().get("data");
            fotoView(requestCode).setImageBitmap(foto[requestCode]);
        }
    }

    @OnClick(R.id.upload_npwp)
    public void onUpload() {
        upload(0);
    }

    @OnClick(R.id.upload_bpjs)
    public void uploadBPJS() {
        upload(1);
    }

    @OnClick(R.id.upload_bpjs_tk)
    public void uploadBPJSTK() {
        upload(2);
    }

    private void upload(int n) {
        if (foto[n] == null) {
            Toast.makeText(this, "Ambil foto terlebih dahulu.", Toast.LENGTH_SHORT).show();
        } else {
            // The slot index travels as text and is parsed back with Integer.parseInt in
            // doInBackground.
            new UploadFoto().execute(String.valueOf(n));
        }
    }

    @OnClick(R.id.download_bpjs)
    public void downloadFotoBpjs() {
        // The argument is the slot index as text, so "1" fetches and shows the bpjs picture and
        // "2" below fetches the bpjs_tk one.
        new GetFoto().execute("1");
    }

    @OnClick(R.id.download_bpjs_tk)
    public void downloadFotoBpjsTK() {
        new GetFoto().execute("2");
    }

    @OnClick(R.id.edi_profile)
    public void onEditProfile() {
        Intent bk = new Intent(this, WebViewActivity.class);
        // Opens the profile page inside WebViewActivity, with the session's user id as the id
        // query value.
        bk.putExtra("url", getString(R.string.url_upload) + "?q=profile_edit&id=" + session.getIdUser());
        startActivity(bk);
    }

    @OnClick(R.id.logout)
    public void onLogout() {
        // Clears the login session before starting Login. NEW_TASK together with CLEAR_TASK
        // removes every activity of the task, so back cannot return to this screen.
        session.DeleteSession();
        Intent intent = new Intent(this, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public class GetPeriode extends AsyncTask<String, String, String> {
        /**
         * Parallel lists: id.get(i) belongs to nama.get(i), so the dialog's chosen index gives the
         * matching period id.
         */
        private final List<String> id = new ArrayList<>();
        private final List<String> nama = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Get Data ...");
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                // Sends the principle id from the session as the query parameter.
                params.add(new BasicNameValuePair("bar_daf3545", session.getIdPrinciple()));
                JSONObject json = new Database().makeHttpRequest(url("getPeriode.php"), "GET", params);
                // When success is not 1, the lists stay empty. Any exception, such as a missing
                // key, is caught and leaves them with whatever was added before it.
                if (json.getInt("success") == 1) {
                    JSONArray p = json.getJSONArray("periode");
                    for (int i = 0; i < p.length(); i++) {
                        id.add(p.getJSONObject(i).getString("id"));
                        nama.add(p.getJSONObject(i).getString("nama"));
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The period dialog opens even when no period came back, and it then has no items to
            // choose.
            pDialog.dismiss();
            AlertDialog.Builder alertt = new AlertDialog.Builder(SlipGajiActivity.this);
            alertt.setTitle("PILIH PERIODE");
            alertt.setItems(nama.toArray(new String[0]), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Stores the chosen id for GetSlipGaji and shows the period's name on the
                    // period view.
                    idPeriode = id.get(which);
                    periode.setText(nama.get(which));
                }
            });
            alertt.show();
        }
    }

    public class GetSlipGaji extends AsyncTask<String, String, String> {
        private final List<String> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Get Data ...");
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                // Asks for the payslip of this user in the period picked in the dialog.
                params.add(new BasicNameValuePair("bar_daf3545", session.getIdUser()));
                params.add(new BasicNameValuePair("periode", idPeriode));
                JSONObject json = new Database().makeHttpRequest(url("getSlipGaji.php"), "GET", params);
                if (json.getInt("success") == 1) {
                    JSONArray p = json.getJSONArray("data");
                    for (int i = 0; i < p.length(); i++) {
                        // Each row becomes "komponen : nilai"; for example, component "A" with
                        // value "100" gives "A : 100".
                        rows.add(p.getJSONObject(i).getString("komponen") + " : " + p.getJSONObject(i).getString("nilai"));
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // Old rows are removed first, so a new period replaces the previous slip rather than
            // adding to it. An empty result leaves the container empty and shows the not-found
            // toast.
            container_payroll.removeAllViews();
            if (rows.isEmpty()) {
                Toast.makeText(SlipGajiActivity.this, "Slip gaji tidak ditemukan.", Toast.LENGTH_SHORT).show();
            }
            for (String row : rows) {
                TextView tv = new TextView(SlipGajiActivity.this);
                tv.setText(row);
                container_payroll.addView(tv);
            }
        }
    }

    public class UploadFoto extends AsyncTask<String, String, String> {
        /**
         * Stays 0 unless the server answers with success 1. An exception also leaves it 0, which
         * shows the failure toast.
         */
        int success = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Sending Data ...");
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                int n = Integer.parseInt(args[0]);
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                // Compresses the picture as JPEG at quality 90 into memory. The bytes are then
                // Base64-encoded with NO_WRAP, so the picture is sent as one unbroken form value.
                foto[n].compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id_user", session.getIdUser()));
                params.add(new BasicNameValuePair("tipe", TIPE[n]));
                params.add(new BasicNameValuePair("foto", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
                success = new Database().makeHttpRequest(url("uploadFoto.php"), "POST", params).getInt("success");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            Toast.makeText(SlipGajiActivity.this, success == 1 ? "Berhasil Di Simpan !." : "Server Bermasalah.", Toast.LENGTH_SHORT).show();
        }
    }

    public class GetFoto extends AsyncTask<String, String, String> {
        /**
         * n is parsed on the background thread and read in onPostExecute to pick the view. bitmap
         * stays null unless the server returned a picture that decodes.
         */
        int n;
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Get Data ...");
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                n = Integer.parseInt(args[0]);
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("bar_daf3545", session.getIdUser()));
                params.add(new BasicNameValuePair("tipe", TIPE[n]));
                JSONObject json = new Database().makeHttpRequest(url("getFoto.php"), "GET", params);
                if (json.getInt("success") == 1) {
                    // The server's Base64 text becomes bytes and then a Bitmap; decodeByteArray
                    // returns null when the bytes are not an image.
                    byte[] jpeg = Base64.decode(json.getString("foto"), Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // A null bitmap covers every failure: a success value other than 1, an exception, or
            // undecodable data.
            if (bitmap == null) {
                Toast.makeText(SlipGajiActivity.this, "Foto belum ada.", Toast.LENGTH_SHORT).show();
            } else {
                // The downloaded picture is only displayed and foto[n] is not set, so an upload of
                // that slot still needs a new camera picture.
                fotoView(n).setImageBitmap(bitmap);
            }
        }
    }
}
