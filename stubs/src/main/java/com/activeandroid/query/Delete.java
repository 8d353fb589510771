// Stand-in for ActiveAndroid's query.Delete (com.activeandroid), served by no registry:
// new Delete().from(Class).where(...).execute() deletes the matching rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From(table, null);
    }
}
