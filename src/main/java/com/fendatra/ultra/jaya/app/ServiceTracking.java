package com.fendatra.ultra.jaya.app;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** Sends the logged-in user's last known location (InsertTracking), then stops. */
public class ServiceTracking extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String idUser = new SessionManager(this).getIdUser();
        Location location = CheckIn.lastLocation(this);
        if (StringUtils.isBlank(idUser) || location == null) {
            stopSelf();
        } else {
            new SendTracking().execute(idUser, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }
        return START_NOT_STICKY;
    }

    public class SendTracking extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            try {
                String url = "http://" + getString(R.string.url) + "/" + getString(R.string.folder) + "/InsertTracking.php";
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id_user", args[0]));
                params.add(new BasicNameValuePair("lat", args[1]));
                params.add(new BasicNameValuePair("lolat", args[2]));
                new Database().makeHttpRequest(url, "POST", params);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            stopSelf();
        }
    }
}
