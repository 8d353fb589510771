// Stand-in for ActiveAndroid's TableInfo (com.activeandroid), served by no registry: the app reads
// getTableName(). It also holds a model class's @Column fields and the CREATE TABLE statement.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {
    static final String ID = "Id";

    private final Class<? extends Model> mType;
    private final String mTableName;
    private final Map<String, Field> mColumns = new LinkedHashMap<>();

    TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mTableName = table != null ? table.name() : type.getSimpleName();
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) chain.add(c);
        Collections.reverse(chain);
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                mColumns.put(columnName(field), field);
            }
        }
    }

    public String getTableName() {
        return mTableName;
    }

    Class<? extends Model> getType() {
        return mType;
    }

    Map<String, Field> getColumns() {
        return mColumns;
    }

    static String columnName(Field field) {
        String name = field.getAnnotation(Column.class).name();
        return name.isEmpty() ? field.getName() : name;
    }

    static boolean isModel(Class<?> type) {
        return Model.class.isAssignableFrom(type);
    }

    /** A model-typed column gets a REFERENCES clause only when onDelete names an action. */
    static boolean references(Field field) {
        // ActiveAndroid itself gives every model-typed column a REFERENCES clause with ON DELETE
        // and ON UPDATE actions. Here a column left at NO_ACTION gets no clause, so SQLite
        // enforces no foreign key on it.
        return isModel(field.getType())
                && field.getAnnotation(Column.class).onDelete() != Column.ForeignKeyAction.NO_ACTION;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> entry : mColumns.entrySet()) {
            Field field = entry.getValue();
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(entry.getKey()).append(' ').append(sqlType(field.getType()));
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
            if (references(field)) {
                @SuppressWarnings("unchecked")
                Class<? extends Model> ref = (Class<? extends Model>) field.getType();
                sql.append(" REFERENCES ").append(Cache.info(ref).getTableName()).append('(').append(ID)
                        .append(") ON DELETE ").append(column.onDelete().name().replace('_', ' '));
            }
        }
        return sql.append(')').toString();
    }

    static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type.isEnum()) return "TEXT";
        if (type == byte[].class) return "BLOB";
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                || type == Date.class || isModel(type)) {
            return "INTEGER";
        }
        return "TEXT";
    }
}
