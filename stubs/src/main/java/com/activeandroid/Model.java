// Stand-in for ActiveAndroid's Model (com.activeandroid), served by no registry: the base of the
// app's @Table classes. A row is the instance's @Column fields plus the Id column; a field of a
// Model type holds the referenced row's id and is loaded back eagerly.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class Model {
    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    final void setId(long id) {
        mId = id;
    }

    /** Inserts the row, or updates it once it has an id. */
    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        ContentValues values = values(info);
        // ActiveAndroid's own save inserts only when the id is null and otherwise just updates,
        // using insert, which returns -1 on failure. Here an update that matches no row falls back
        // to an insert that keeps the held id, and insertOrThrow throws instead of returning -1.
        // The library also notifies the content resolver after saving, which this stub never does.
        if (mId != null && db.update(info.getTableName(), values, TableInfo.ID + " = ?",
                new String[]{mId.toString()}) > 0) {
            Cache.addEntity(this);
            return mId;
        }
        if (mId != null) values.put(TableInfo.ID, mId);
        mId = db.insertOrThrow(info.getTableName(), null, values);
        Cache.addEntity(this);
        return mId;
    }

    public final void delete() {
        if (mId == null) return;
        TableInfo info = Cache.getTableInfo(getClass());
        // ActiveAndroid's delete also notifies the content resolver of the change. This stub only
        // deletes the row and drops the cached entity.
        Cache.openDatabase().delete(info.getTableName(), TableInfo.ID + " = ?", new String[]{mId.toString()});
        Cache.removeEntity(this);
    }

    /** The row with this id, or null when there is none. */
    public static <T extends Model> T load(Class<T> type, long id) {
        return Cache.load(type, id);
    }

    /** Rows of type whose foreignKey column holds this model's id. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        String table = Cache.getTableInfo(type).getTableName();
        return new Select().from(type).where(table + "." + foreignKey + " = ?", getId()).execute();
    }

    @Override
    public boolean equals(Object obj) {
        if (mId != null && obj instanceof Model) {
            Model other = (Model) obj;
            return mId.equals(other.mId)
                    && Cache.info(getClass()).getTableName().equals(Cache.info(other.getClass()).getTableName());
        }
        return this == obj;
    }

    @Override
    public int hashCode() {
        if (mId == null) return super.hashCode();
        return 31 * Cache.info(getClass()).getTableName().hashCode() + mId.hashCode();
    }

    static <T extends Model> T newInstance(Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + type.getName(), e);
        }
    }

    private ContentValues values(TableInfo info) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> entry : info.getColumns().entrySet()) {
                String name = entry.getKey();
                Object value = entry.getValue().get(this);
                if (value instanceof Model) value = ((Model) value).getId();
                else if (value instanceof Date) value = ((Date) value).getTime();
                else if (value instanceof Boolean) value = ((Boolean) value) ? 1 : 0;
                else if (value instanceof Enum) value = ((Enum<?>) value).name();

                if (value == null) values.putNull(name);
                else if (value instanceof Integer) values.put(name, (Integer) value);
                else if (value instanceof Long) values.put(name, (Long) value);
                else if (value instanceof Short) values.put(name, (Short) value);
                else if (value instanceof Byte) values.put(name, (Byte) value);
                else if (value instanceof Float) values.put(name, (Float) value);
                else if (value instanceof Double) values.put(name, (Double) value);
                else if (value instanceof byte[]) values.put(name, (byte[]) value);
                else values.put(name, value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    final void fill(TableInfo info, Cursor cursor, Map<String, Integer> columns) {
        try {
            for (Map.Entry<String, Field> entry : info.getColumns().entrySet()) {
                Integer index = columns.get(entry.getKey());
                if (index == null) continue;
                Field field = entry.getValue();
                Class<?> type = field.getType();
                boolean isNull = cursor.isNull(index);
                Object value;
                if (isNull && !type.isPrimitive()) value = null;
                else if (type == int.class || type == Integer.class) value = cursor.getInt(index);
                else if (type == long.class || type == Long.class) value = cursor.getLong(index);
                else if (type == short.class || type == Short.class) value = cursor.getShort(index);
                else if (type == byte.class || type == Byte.class) value = (byte) cursor.getInt(index);
                else if (type == boolean.class || type == Boolean.class) value = cursor.getInt(index) != 0;
                else if (type == float.class || type == Float.class) value = cursor.getFloat(index);
                else if (type == double.class || type == Double.class) value = cursor.getDouble(index);
                else if (type == Date.class) value = new Date(cursor.getLong(index));
                else if (type == byte[].class) value = cursor.getBlob(index);
                else if (type.isEnum()) value = Enum.valueOf((Class<Enum>) type, cursor.getString(index));
                else if (TableInfo.isModel(type)) value = Cache.load((Class<? extends Model>) type, cursor.getLong(index));
                else value = cursor.getString(index);
                field.set(this, value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
