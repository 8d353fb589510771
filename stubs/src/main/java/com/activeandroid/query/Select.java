// Stand-in for ActiveAndroid's query.Select (com.activeandroid), served by no registry: SELECT *
// or the given result columns, e.g. "SUM(value) as sum".
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    private final String[] mColumns;

    public Select(String... columns) {
        mColumns = columns;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, mColumns.length == 0 ? "*" : String.join(", ", mColumns));
    }
}
