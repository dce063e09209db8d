/*
 * Wraps the "session" preferences file. Most values are strings under fixed keys and go through
 * the private put and get helpers, so an unset key reads back as "". The two int settings and the
 * Gson-serialised user are written directly. Every write uses apply(), so the value is visible in
 * memory at once and saved to disk in the background. DeleteSession wipes every key of this file:
 * the user ids, the names and the checked-in outlet. It leaves the separate file kept by
 * SessionGlobal untouched.
 */
package com.fendatra.ultra.jaya.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendatra.ultra.jaya.app.model.UsertData;
import com.google.gson.Gson;

/**
 * The logged-in user and the checked-in outlet, kept in SharedPreferences. Unset values read as "".
 */
public class SessionManager {
    private static final String PREF_NAME = "session";
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    private String get(String key) {
        return pref.getString(key, "");
    }

    public void setUserData(UsertData user) {
        // The whole user object is kept as one JSON string under "user_data", made by a new Gson
        // instance on each call.
        put("user_data", new Gson().toJson(user));
    }

    /**
     * Stored with putInt, so the key must be read with getInt. The string helper get would throw a
     * ClassCastException on this key, as on "lock_gps" below.
     */
    public void setJRK_TOLERANSIS(int toleransi) {
        pref.edit().putInt("jrk_toleransi", toleransi).apply();
    }

    public void setLOCKGPS(int lockGps) {
        pref.edit().putInt("lock_gps", lockGps).apply();
    }

    public String getIdUser() {
        return get("id_user");
    }

    public void setIdUser(String idUser) {
        put("id_user", idUser);
    }

    public String getIdPrinciple() {
        return get("id_principle");
    }

    public void setIdPrinciple(String idPrinciple) {
        put("id_principle", idPrinciple);
    }

    public void setKodePrinciple(String kode) {
        put("kode_principle", kode);
    }

    public String getLogintype() {
        return get("login_type");
    }

    public void setlogintype(String loginType) {
        put("login_type", loginType);
    }

    public String getNamaUser() {
        return get("nama_user");
    }

    public void setNamaUser(String nama) {
        put("nama_user", nama);
    }

    public void setImageUrl(String imageUrl) {
        put("image_url", imageUrl);
    }

    public String getIDOutlet() {
        return get("id_outlet");
    }

    public void setIDOutlet(String idOutlet) {
        put("id_outlet", idOutlet);
    }

    public String getNamaOutlet() {
        return get("nama_outlet");
    }

    public void setNamaOutlet(String namaOutlet) {
        put("nama_outlet", namaOutlet);
    }

    public void DeleteSession() {
        pref.edit().clear().apply();
    }
}
