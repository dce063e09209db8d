/*
 * Keeps two timestamps as strings in the "global" preferences file, apart from the "session" file
 * that SessionManager.DeleteSession clears, so they outlive a logout. Each setter writes with
 * apply(), and each getter returns "" until something has been stored.
 */
package com.fendatra.ultra.jaya.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When outlets and products were last downloaded; kept apart from the login session.
 */
public class SessionGlobal {
    private static final String LAST_OUTLET = "last_sycn_outlet";
    private static final String LAST_PRODUCT = "last_sycn_product";
    private final SharedPreferences pref;

    public SessionGlobal(Context context) {
        pref = context.getSharedPreferences("global", Context.MODE_PRIVATE);
    }

    public void setLastUpdateOutlet(String date) {
        pref.edit().putString(LAST_OUTLET, date).apply();
    }

    public String getLastSycnOutlet() {
        return pref.getString(LAST_OUTLET, "");
    }

    public void setLastUpdateProduct(String date) {
        pref.edit().putString(LAST_PRODUCT, date).apply();
    }

    public String getLastSycnProduct() {
        return pref.getString(LAST_PRODUCT, "");
    }
}
