// Stand-in for ActiveAndroid's query.Set (com.activeandroid), served by no registry: the SET and
// WHERE fragments of an Update, run with their values bound as parameters.
package com.activeandroid.query;

import com.activeandroid.Cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {
    private final String mTable;
    private final String mSet;
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<>();

    Set(String table, String set, Object[] args) {
        mTable = table;
        mSet = set;
        mArgs.addAll(Arrays.asList(args));
    }

    public Set where(String where, Object... args) {
        mWhere = mWhere == null ? where : mWhere + " AND " + where;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        String sql = "UPDATE " + mTable + " SET " + mSet + (mWhere != null ? " WHERE " + mWhere : "");
        Cache.openDatabase().execSQL(sql, mArgs.toArray());
    }
}
