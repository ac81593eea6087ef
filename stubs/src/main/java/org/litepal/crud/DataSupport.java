// Stand-in for LitePal's DataSupport (not served): one SQLite table per model class, values bound as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.babybus.core.CoreApp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {
    /**
     * A fixed file name; LitePal takes the database name and version from litepal.xml instead.
     */
    private static final String DB_NAME = "litepal.db";

    private transient long baseObjId;

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery(new String[0]).find(modelClass);
    }

    public boolean save() {
        SQLiteDatabase db = open(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                values.put(f.getName(), v == null ? null : String.valueOf(v instanceof Boolean ? ((Boolean) v ? 1 : 0) : v));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (baseObjId > 0) {
            return db.update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = db.insert(getClass().getSimpleName(), null, values);
        return baseObjId > 0;
    }

    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            String selection = conditions.length > 0 ? conditions[0] : null;
            String[] args = null;
            if (conditions.length > 1) {
                args = new String[conditions.length - 1];
                System.arraycopy(conditions, 1, args, 0, args.length);
            }
            List<T> result = new ArrayList<>();
            Cursor cursor = open(modelClass).query(modelClass.getSimpleName(), null, selection, args, null, null, "id");
            try {
                while (cursor.moveToNext()) {
                    T item = modelClass.newInstance();
                    for (Field f : columns(modelClass)) {
                        int index = cursor.getColumnIndex(f.getName());
                        if (index >= 0 && !cursor.isNull(index)) {
                            f.set(item, convert(f.getType(), cursor.getString(index)));
                        }
                    }
                    ((DataSupport) item).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                    result.add(item);
                }
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            } finally {
                cursor.close();
            }
            return result;
        }
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return "1".equals(value);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(value);
        }
        return value;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static SQLiteDatabase open(Class<?> modelClass) {
        SQLiteDatabase db = CoreApp.getContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // Only a missing table is created, so a field added to an existing model gets no column
        // here; LitePal instead upgrades its tables when the litepal.xml version rises.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) {
            sql.append(", ").append(f.getName()).append(f.getType() == String.class ? " TEXT" : " INTEGER");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
