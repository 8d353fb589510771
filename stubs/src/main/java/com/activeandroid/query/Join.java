// Stand-in for ActiveAndroid's query.Join (com.activeandroid), served by no registry:
// From.join(Class).on("...") adds an inner JOIN to the query.
package com.activeandroid.query;

public final class Join {
    private final From mFrom;
    private final String mTable;

    Join(From from, String table) {
        mFrom = from;
        mTable = table;
    }

    public From on(String on) {
        mFrom.addJoin("JOIN " + mTable + " ON " + on);
        return mFrom;
    }
}
