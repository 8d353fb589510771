// Stand-in for ActiveAndroid's query.Update (com.activeandroid), served by no registry:
// new Update(Class).set("A = ?, B = ?", a, b).where("C = ?", c).execute().
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;

public final class Update {
    private final String mTable;

    public Update(Class<? extends Model> table) {
        mTable = Cache.getTableInfo(table).getTableName();
    }

    public Set set(String set, Object... args) {
        return new Set(mTable, set, args);
    }
}
