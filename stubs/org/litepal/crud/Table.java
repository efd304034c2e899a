/* Part of the LitePal 1.x stand-in: maps a model class to its table and makes or widens the
 * table on first use (CREATE TABLE, then ALTER TABLE ADD COLUMN for fields the table lacks). */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePal;

final class Table {

    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    final String name;
    private final List<Field> columns = new ArrayList<>();
    private Field idField;
    private SQLiteDatabase readyIn;

    private Table(Class<?> modelClass) {
        name = modelClass.getSimpleName().toLowerCase(Locale.US);
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || type(field) == null) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getName().equalsIgnoreCase("id")) {
                    if (idField == null) {
                        idField = field;
                    }
                } else {
                    columns.add(field);
                }
            }
        }
    }

    static synchronized Table of(Class<?> modelClass) {
        Table table = TABLES.get(modelClass);
        if (table == null) {
            table = new Table(modelClass);
            TABLES.put(modelClass, table);
        }
        return table;
    }

    /** The database, with the model's table made and carrying every field's column. */
    static SQLiteDatabase db(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        Table table = of(modelClass);
        synchronized (Table.class) {
            if (table.readyIn != db) {
                table.create(db);
                table.readyIn = db;
            }
        }
        return db;
    }

    /**
     * Tables are made and widened here on first use in each database, with no mapping list or
     * version number. LitePal instead builds its tables from the classes listed in litepal.xml and
     * adds new columns only when that file's version goes up.
     */
    private void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("create table if not exists " + name + " (id integer primary key autoincrement");
        for (Field field : columns) {
            sql.append(", ").append(column(field)).append(' ').append(type(field));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> present = new HashSet<>();
        try (Cursor cursor = db.rawQuery("pragma table_info(" + name + ")", null)) {
            while (cursor.moveToNext()) {
                present.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase(Locale.US));
            }
        }
        for (Field field : columns) {
            if (!present.contains(column(field))) {
                db.execSQL("alter table " + name + " add column " + column(field) + " " + type(field));
            }
        }
    }

    private static String column(Field field) {
        return field.getName().toLowerCase(Locale.US);
    }

    /**
     * A field of any type not handled below, such as java.util.Date or char, gets no column in
     * this stub and is left out of every read and write, whereas LitePal stores those types too.
     */
    private static String type(Field field) {
        Class<?> t = field.getType();
        if (t == String.class) {
            return "text";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "integer";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "real";
        }
        return null;
    }

    /** The model's columns; with skipDefaults, only fields not null, 0 or false. */
    ContentValues values(Object model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns) {
                Object value = field.get(model);
                if (value instanceof Boolean) {
                    value = (Boolean) value ? 1 : 0;
                }
                if (skipDefaults && (value == null || (value instanceof Number && ((Number) value).doubleValue() == 0))) {
                    continue;
                }
                String key = column(field);
                if (value == null) {
                    values.putNull(key);
                } else if (value instanceof String) {
                    values.put(key, (String) value);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(key, ((Number) value).doubleValue());
                } else {
                    values.put(key, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    <T> T read(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns) {
                int index = cursor.getColumnIndex(column(field));
                if (index >= 0 && !cursor.isNull(index)) {
                    field.set(model, value(field.getType(), cursor, index));
                }
            }
            setId(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + modelClass.getName() + " from its row", e);
        }
    }

    private static Object value(Class<?> t, Cursor cursor, int index) {
        if (t == String.class) {
            return cursor.getString(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == short.class || t == Short.class) {
            return cursor.getShort(index);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    /** Sets the row id on the model and on its own id field, if it has one. */
    void setId(Object model, long id) {
        if (model instanceof DataSupport) {
            ((DataSupport) model).baseObjId = id;
        }
        if (idField != null) {
            try {
                Class<?> t = idField.getType();
                if (t == String.class) {
                    idField.set(model, id == 0 ? null : String.valueOf(id));
                } else if (t == int.class || t == Integer.class) {
                    idField.set(model, (int) id);
                } else if (t == long.class || t == Long.class) {
                    idField.set(model, id);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
