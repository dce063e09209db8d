/*
 * Keeps one registration id in the app-private "fcm" preferences file under the public key
 * constant, and reads it back.
 */
package com.fendatra.ultra.jaya.app.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public final class FcmStorer {

  public static final String KEY_REGISTRATION_ID = "registration_id";
  private static final String SHARED_PREFERENCES_NAME = "fcm";
  private final SharedPreferences sharedPreferences;

  public FcmStorer(Context context) {
    sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  public void saveRegistrationId(@NonNull final String gcmRegistrationId) {
    // apply() writes in the background, so this returns without waiting for the disk.
    sharedPreferences.edit().putString(KEY_REGISTRATION_ID, gcmRegistrationId).apply();
  }

  @NonNull
  public String getRegistrationId() {
    // Gives an empty string, never null, when nothing was saved.
    return sharedPreferences.getString(KEY_REGISTRATION_ID, "");
  }
}
