// Stand-in for ActiveAndroid's query.From (com.activeandroid), served by no registry: the SELECT or
// DELETE being built. WHERE fragments are passed through as the app writes them, each and(...)
// ANDed onto the previous ones, and their values are bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final String mTable;
    /** The result columns of a SELECT; null for a DELETE. */
    private final String mColumns;
    private final StringBuilder mJoins = new StringBuilder();
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<>();
    private String mGroupBy;
    private String mOrderBy;
    private Integer mLimit;

    From(Class<? extends Model> type, String columns) {
        mType = type;
        mTable = Cache.getTableInfo(type).getTableName();
        mColumns = columns;
    }

    public Join join(Class<? extends Model> table) {
        return new Join(this, Cache.getTableInfo(table).getTableName());
    }

    void addJoin(String join) {
        mJoins.append(' ').append(join);
    }

    public From where(String where, Object... args) {
        return and(where, args);
    }

    public From and(String where, Object... args) {
        mWhere = mWhere == null ? where : mWhere + " AND " + where;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public From groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    public String toSql() {
        return sql(mColumns, mLimit);
    }

    public String[] getArguments() {
        String[] args = new String[mArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object arg = mArgs.get(i);
            args[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : arg == null ? null : arg.toString();
        }
        return args;
    }

    /** The matching rows, or null for a DELETE, which deletes them. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (mColumns == null) {
            delete();
            return null;
        }
        return (List<T>) Cache.rows(mType, query(sql(mColumns, mLimit)));
    }

    /** The first matching row or null; a DELETE deletes every matching row. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        if (mColumns == null) {
            delete();
            return null;
        }
        List<? extends Model> rows = Cache.rows(mType, query(sql(mColumns, 1)));
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    public int count() {
        try (Cursor cursor = query(sql("COUNT(*)", mLimit))) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public boolean exists() {
        try (Cursor cursor = query(sql(mColumns, 1))) {
            return cursor.moveToFirst();
        }
    }

    private void delete() {
        Cache.openDatabase().execSQL(sql(null, null), mArgs.toArray());
    }

    private String sql(String columns, Integer limit) {
        if (columns == null) return "DELETE FROM " + mTable + (mWhere != null ? " WHERE " + mWhere : "");
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(mTable).append(mJoins);
        if (mWhere != null) sql.append(" WHERE ").append(mWhere);
        if (mGroupBy != null) sql.append(" GROUP BY ").append(mGroupBy);
        if (mOrderBy != null) sql.append(" ORDER BY ").append(mOrderBy);
        if (limit != null) sql.append(" LIMIT ").append(limit);
        return sql.toString();
    }

    /** Runs a SELECT with the arguments bound by type (null as NULL, numbers as numbers). */
    private Cursor query(String sql) {
        final Object[] args = mArgs.toArray();
        SQLiteDatabase.CursorFactory factory = (db, driver, editTable, query) -> {
            bind(query, args);
            return new SQLiteCursor(driver, editTable, query);
        };
        return Cache.openDatabase().rawQueryWithFactory(factory, sql, null, null);
    }

    /**
     * This stub binds each argument by its Java type, with doubles as REAL, other numbers and
     * booleans as INTEGER, and byte arrays as BLOB. ActiveAndroid instead hands its arguments to
     * rawQuery as a string array, with booleans turned into 1 or 0, so every value there reaches
     * SQLite as text.
     */
    private static void bind(SQLiteQuery query, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            int index = i + 1;
            if (arg == null) query.bindNull(index);
            else if (arg instanceof Float || arg instanceof Double) query.bindDouble(index, ((Number) arg).doubleValue());
            else if (arg instanceof Number) query.bindLong(index, ((Number) arg).longValue());
            else if (arg instanceof Boolean) query.bindLong(index, (Boolean) arg ? 1 : 0);
            else if (arg instanceof byte[]) query.bindBlob(index, (byte[]) arg);
            else query.bindString(index, arg.toString());
        }
    }
}
