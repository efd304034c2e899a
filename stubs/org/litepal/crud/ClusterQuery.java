/* Stands in for LitePal 1.x's org.litepal.crud.ClusterQuery: the chained query that
 * DataSupport.where/order/limit/offset start. */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

    private String[] conditions;
    private String order;
    private int limit = -1;
    private int offset;

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        order = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        Table table = Table.of(modelClass);
        String limitSql = limit < 0 && offset == 0 ? null : limit + (offset > 0 ? " offset " + offset : "");
        List<T> list = new ArrayList<>();
        try (Cursor cursor = Table.db(modelClass).query(table.name, null, Table.clause(conditions), Table.args(conditions),
                null, null, order == null ? "id" : order, limitSql)) {
            while (cursor.moveToNext()) {
                list.add(table.read(modelClass, cursor));
            }
        }
        return list;
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = limit(1).find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The last row in this query's order (by id when none is given). */
    public <T> T findLast(Class<T> modelClass) {
        int total = count(modelClass);
        if (total == 0 || offset >= total) {
            return null;
        }
        int end = limit < 0 ? total : Math.min(total, offset + limit);
        return offset(end - 1).limit(1).findFirst(modelClass);
    }

    public int count(Class<?> modelClass) {
        String where = Table.clause(conditions);
        try (Cursor cursor = Table.db(modelClass).rawQuery("select count(1) from " + Table.of(modelClass).name
                + (where == null ? "" : " where " + where), Table.args(conditions))) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
