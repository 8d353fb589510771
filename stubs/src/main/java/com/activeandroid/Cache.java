// Stand-in for ActiveAndroid's Cache (com.activeandroid), served by no registry: the app calls
// openDatabase() and getTableInfo(Class). It also keeps the open database, the tables created so
// far (each model's table is created the first time the class is used) and the identity cache:
// loading a row that is already held returns that same instance, refilled from the row.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Cache {
    private static final String DEFAULT_DB_NAME = "Application.db";

    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Map<Class<? extends Model>, TableInfo> sInfos = new ConcurrentHashMap<>();
    private static final Set<String> sCreated = ConcurrentHashMap.newKeySet();
    private static final Map<String, WeakReference<Model>> sEntities = new HashMap<>();
    /** Rows loaded during the current (outermost) load on this thread, so references load once. */
    private static final ThreadLocal<Map<String, Model>> sLoading = new ThreadLocal<>();

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == sContext) return;
        if (sHelper != null) sHelper.close();
        sCreated.clear();
        synchronized (sEntities) {
            sEntities.clear();
        }
        sContext = app;
        sHelper = new SQLiteOpenHelper(app, databaseName(app), null, 1) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The AA_DB_NAME meta-data of the application, when the manifest sets it. */
    private static String databaseName(Context app) {
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.getString("AA_DB_NAME") != null) return meta.getString("AA_DB_NAME");
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return DEFAULT_DB_NAME;
    }

    public static SQLiteDatabase openDatabase() {
        SQLiteOpenHelper helper;
        synchronized (Cache.class) {
            helper = sHelper;
        }
        if (helper == null) throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        return helper.getWritableDatabase();
    }

    /** The table's info; the table is created first if this is its first use. */
    public static TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = info(type);
        ensureTable(info, new HashSet<>());
        return info;
    }

    static TableInfo info(Class<? extends Model> type) {
        TableInfo info = sInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sInfos.put(type, info);
        }
        return info;
    }

    /** Referenced tables are created before the table that points at them. */
    @SuppressWarnings("unchecked")
    private static void ensureTable(TableInfo info, Set<String> visiting) {
        String table = info.getTableName();
        if (sCreated.contains(table) || !visiting.add(table)) return;
        for (Field field : info.getColumns().values()) {
            if (TableInfo.references(field)) ensureTable(info((Class<? extends Model>) field.getType()), visiting);
        }
        openDatabase().execSQL(info.createSql());
        sCreated.add(table);
    }

    /** A rolled-back transaction may have undone CREATE TABLE statements. */
    static void forgetTables() {
        sCreated.clear();
    }

    private static String key(TableInfo info, long id) {
        return info.getTableName() + "@" + id;
    }

    static void addEntity(Model model) {
        synchronized (sEntities) {
            sEntities.put(key(info(model.getClass()), model.getId()), new WeakReference<>(model));
        }
    }

    static void removeEntity(Model model) {
        synchronized (sEntities) {
            sEntities.remove(key(info(model.getClass()), model.getId()));
        }
    }

    private static Model getEntity(String key) {
        synchronized (sEntities) {
            WeakReference<Model> ref = sEntities.get(key);
            return ref != null ? ref.get() : null;
        }
    }

    /** Loads the row with this id, or null when there is none. */
    static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = getTableInfo(type);
        Map<String, Model> loading = sLoading.get();
        Model done = loading != null ? loading.get(key(info, id)) : null;
        if (type.isInstance(done)) return type.cast(done);
        Cursor cursor = openDatabase().rawQuery("SELECT * FROM " + info.getTableName() + " WHERE " + TableInfo.ID
                + " = ?", new String[]{String.valueOf(id)});
        ArrayList<T> rows = rows(type, cursor);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Turns every row of the cursor into an instance of type and closes the cursor. Used by the
     * query builders. Where a join repeats a column name, the first occurrence fills the field.
     */
    public static <T extends Model> ArrayList<T> rows(Class<T> type, Cursor cursor) {
        ArrayList<T> result = new ArrayList<>();
        boolean outermost = sLoading.get() == null;
        if (outermost) sLoading.set(new HashMap<>());
        try {
            Map<String, Integer> columns = new HashMap<>();
            String[] names = cursor.getColumnNames();
            for (int i = 0; i < names.length; i++) columns.putIfAbsent(names[i], i);
            TableInfo info = info(type);
            while (cursor.moveToNext()) result.add(row(info, type, cursor, columns));
        } finally {
            cursor.close();
            if (outermost) sLoading.remove();
        }
        return result;
    }

    private static <T extends Model> T row(TableInfo info, Class<T> type, Cursor cursor, Map<String, Integer> columns) {
        long id = cursor.getLong(columns.get(TableInfo.ID));
        String key = key(info, id);
        Map<String, Model> loading = sLoading.get();
        Model done = loading.get(key);
        if (type.isInstance(done)) return type.cast(done);
        Model entity = getEntity(key);
        T model = type.isInstance(entity) ? type.cast(entity) : Model.newInstance(type);
        model.setId(id);
        loading.put(key, model);
        addEntity(model);
        model.fill(info, cursor, columns);
        return model;
    }
}
