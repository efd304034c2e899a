/* Stands in for LitePal 1.x's start-up class (org.litepal.LitePal): the application calls
 * LitePal.initialize(context) once in onCreate, before any DataSupport model is used. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {

    private static SQLiteOpenHelper helper;
    private static Context application;

    /** Opens the database of this application (a new application, as in each test, gets its own). */
    public static synchronized void initialize(Context context) {
        if (application != context.getApplicationContext()) {
            if (helper != null) {
                helper.close();
            }
            application = context.getApplicationContext();
            helper = new SQLiteOpenHelper(application, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Tables are made by DataSupport when a model class is first used.
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    /** The database every model lives in. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        return helper.getWritableDatabase();
    }
}
