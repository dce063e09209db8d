package com.fendatra.ultra.jaya.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendatra.ultra.jaya.app.db.dbAbsen;
import com.fendatra.ultra.jaya.app.db.dbOutlet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

/**
 * Check-in: a tap on one of the outlets that Sync stored checks in there (InsertAbsen CI) and
 * keeps the outlet in the session; add_outlet opens AddOutletNewAcitivty at the current location.
 */
public class CheckIn extends AppCompatActivity {

    @BindView(R.id.add_outlet)
    Button add_outlet;

    private SessionManager session;
    private ListView LV;
    private List<dbOutlet> outlets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_in);
        ButterKnife.bind(this);
        session = new SessionManager(this);

        LV = (ListView) findViewById(R.id.listView1);
        LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final dbOutlet outlet = outlets.get(position);
                new KirimAbsen(CheckIn.this, true, new Runnable() {
                    public void run() {
                        session.setIDOutlet(outlet.getIdOUtlet());
                        session.setNamaOutlet(outlet.getNama());
                        finish();
                    }
                }).execute(absen(CheckIn.this, outlet.getIdOUtlet(), "CI", ""));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        DataSupport.findAllAsync(dbOutlet.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                outlets = (List<dbOutlet>) t;
                List<String> names = new ArrayList<>();
                for (dbOutlet o : outlets) names.add(o.getNama());
                LV.setAdapter(new ArrayAdapter<>(CheckIn.this, android.R.layout.simple_list_item_1, names));
            }
        });
    }

    @OnClick(R.id.add_outlet)
    public void add_outlet() {
        Location location = lastLocation(this);
        if (location == null) {
            Toast.makeText(this, "Lokasi tidak ditemukan, aktifkan GPS.", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, AddOutletNewAcitivty.class);
            intent.putExtra(AddOutletNewAcitivty.OBJECT_LAT, String.valueOf(location.getLatitude()));
            intent.putExtra(AddOutletNewAcitivty.OBJECT_LOLAT, String.valueOf(location.getLongitude()));
            startActivity(intent);
        }
    }

    /** The last known location, by GPS or else by network; null when there is none. */
    public static Location lastLocation(Context context) {
        LocationManager L = (LocationManager) context.getSystemService(LOCATION_SERVICE);
        Location location = L.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : L.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /** An attendance of the logged-in user, now, at the last known location. */
    public static dbAbsen absen(Context context, String idOutlet, String tipe, String ket) {
        Location location = lastLocation(context);
        String lat = location == null ? "" : String.valueOf(location.getLatitude());
        String lolat = location == null ? "" : String.valueOf(location.getLongitude());
        String tgl = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return new dbAbsen(new SessionManager(context).getIdUser(), idOutlet, tipe, lat, lolat, ket, tgl);
    }

    /**
     * Sends attendances with InsertAbsen; one that is sent leaves the phone, one that can't be sent
     * (no connection, or the server refuses) is kept for OflineActivity when keep is set. Runs done
     * afterwards on the UI thread.
     */
    public static class KirimAbsen extends AsyncTask<dbAbsen, String, Boolean> {
        private final Activity activity;
        private final boolean keep;
        private final Runnable done;
        private ProgressDialog pDialog;

        public KirimAbsen(Activity activity, boolean keep, Runnable done) {
            this.activity = activity;
            this.keep = keep;
            this.done = done;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Sending Data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(dbAbsen... rows) {
            boolean online = new ConnectionDetector(activity).isConnectingToInternet();
            boolean all = true;
            for (dbAbsen row : rows) {
                boolean sent = online && send(row);
                if (sent && row.isSaved()) row.delete();
                if (!sent && keep && !row.isSaved()) row.save();
                all &= sent;
            }
            return all;
        }

        private boolean send(dbAbsen row) {
            try {
                Database jParser = new Database();
                String url = "http://" + activity.getString(R.string.url) + "/" + activity.getString(R.string.folder) + "/InsertAbsen.php";
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id_user", row.getIdUser()));
                params.add(new BasicNameValuePair("outlet", row.getIdOutlet()));
                params.add(new BasicNameValuePair("tipe", row.getTipe()));
                params.add(new BasicNameValuePair("lat", row.getLat()));
                params.add(new BasicNameValuePair("lolat", row.getLolat()));
                params.add(new BasicNameValuePair("ket", row.getKet()));
                params.add(new BasicNameValuePair("tgl", row.getTgl()));
                JSONObject json = jParser.makeHttpRequest(url, "POST", params);
                return json.getInt("success") == 1;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            pDialog.dismiss();
            Toast.makeText(activity, sent ? "Berhasil Di Simpan !."
                    : keep ? "Data anda sudah tersimpan dalam penyimpanan sementara" : "Server Bermasalah.", Toast.LENGTH_SHORT).show();
            done.run();
        }
    }
}
