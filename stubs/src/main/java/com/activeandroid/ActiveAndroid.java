// Stand-in for ActiveAndroid (com.activeandroid), served by no registry: initialisation, the
// (nestable) transactions and execSQL, all on Android's SQLiteDatabase. The database is named by
// the manifest's AA_DB_NAME meta-data, else Application.db; tables are created from the model
// classes as they are first used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteTransactionListener;

public final class ActiveAndroid {
    private static final SQLiteTransactionListener ROLLBACK = new SQLiteTransactionListener() {
        @Override
        public void onBegin() {
        }

        @Override
        public void onCommit() {
        }

        @Override
        public void onRollback() {
            Cache.forgetTables();
        }
    };

    private ActiveAndroid() {
    }

    /** Opening the same application's database again does nothing. */
    public static void initialize(Context context) {
        Cache.initialize(context);
    }

    public static void beginTransaction() {
        Cache.openDatabase().beginTransactionWithListener(ROLLBACK);
    }

    public static void setTransactionSuccessful() {
        Cache.openDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        Cache.openDatabase().endTransaction();
    }

    public static void execSQL(String sql) {
        Cache.openDatabase().execSQL(sql);
    }
}
