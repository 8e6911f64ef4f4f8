// Stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery): the query DataSupport.where(...) builds.
package org.litepal.crud;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> list = new ArrayList<>();
        Cursor c = DataSupport.table(modelClass).query(modelClass.getSimpleName(), null,
                conditions.length > 0 ? conditions[0] : null, DataSupport.args(conditions), null, null, "id");
        try {
            while (c.moveToNext()) {
                T row = modelClass.newInstance();
                for (Field f : DataSupport.columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    // Only String, int and long fields are filled here; LitePal also reads
                    // boolean, double and Date fields, which this stub leaves at their defaults.
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(row, c.getString(i));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(row, c.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(row, c.getLong(i));
                    }
                }
                list.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }
}
