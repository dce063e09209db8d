package com.fendatra.ultra.jaya.app;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps running once started: listens for the phone's location (GPS and network) and on each new
 * location sends InsertTracking for the user logged in at that moment; nothing while nobody is.
 */
public class ServiceTracking extends Service implements LocationListener {
    private LocationManager locationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        String idUser = new SessionManager(this).getIdUser();
        if (!StringUtils.isBlank(idUser)) {
            new SendTracking().execute(idUser, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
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
    }
}
