/* Stands in for LitePal 1.x's org.litepal.crud.DataSupport: an ORM over android.database.sqlite.
 * One table per model class (the lower-case simple class name), one column per non-static,
 * non-transient field of a simple type (the lower-case field name), and an "id" primary key that
 * also fills a model field named id. Conditions are "clause with ?", then its values. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import org.litepal.LitePal;

public class DataSupport {

    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the model, or rewrites its whole row once it is saved. False when the write fails. */
    public synchronized boolean save() {
        try {
            ContentValues values = Table.of(getClass()).values(this, false);
            if (isSaved()) {
                Table.db(getClass()).update(Table.of(getClass()).name, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                long id = Table.db(getClass()).insertOrThrow(Table.of(getClass()).name, null, values);
                Table.of(getClass()).setId(this, id);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the fields that differ from their type's default (null, 0, false) to row id. */
    public synchronized int update(long id) {
        return Table.db(getClass()).update(Table.of(getClass()).name, Table.of(getClass()).values(this, true), "id = ?", new String[]{String.valueOf(id)});
    }

    /** As update(long), for every row matching the conditions. */
    public synchronized int updateAll(String... conditions) {
        return updateAll(getClass(), Table.of(getClass()).values(this, true), conditions);
    }

    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = delete(getClass(), baseObjId);
        Table.of(getClass()).setId(this, 0);
        return rows;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static ClusterQuery limit(int value) {
        return new ClusterQuery().limit(value);
    }

    public static ClusterQuery offset(int value) {
        return new ClusterQuery().offset(value);
    }

    /** All rows by id, or the rows with the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return new ClusterQuery().find(modelClass);
        }
        StringBuilder in = new StringBuilder("id in (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            in.append(i == 0 ? "?" : ", ?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = in.append(")").toString();
        return new ClusterQuery().where(conditions).find(modelClass);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new ClusterQuery().findFirst(modelClass);
    }

    public static <T> T findLast(Class<T> modelClass) {
        return new ClusterQuery().findLast(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return new ClusterQuery().count(modelClass);
    }

    public static int delete(Class<?> modelClass, long id) {
        return deleteAll(modelClass, "id = ?", String.valueOf(id));
    }

    /** Deletes the rows matching the conditions, or every row when none are given. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Table.db(modelClass).delete(Table.of(modelClass).name, Table.clause(conditions), Table.args(conditions));
    }

    /** Sets the given columns on every row matching the conditions. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        if (values.size() == 0) {
            return 0;
        }
        return Table.db(modelClass).update(Table.of(modelClass).name, values, Table.clause(conditions), Table.args(conditions));
    }

    /** Runs raw SQL (first element) with its values (the rest); the caller closes the cursor. */
    public static Cursor findBySQL(String... sql) {
        return LitePal.getDatabase().rawQuery(sql[0], Table.args(sql));
    }
}
