// Stand-in for LitePal's LitePalApplication (LitePal is not served here; see README): the
// application class named in the manifest, which opens the app's SQLite database for DataSupport.
package org.litepal;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePalApplication extends Application {
    static SQLiteDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        database = openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    @Override
    public void onTerminate() {
        database.close();
        super.onTerminate();
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }
}
