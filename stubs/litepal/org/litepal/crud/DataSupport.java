// Stand-in for LitePal's DataSupport (LitePal is not served here; see README). A model's own
// fields are its table's columns, under the field's name: String fields as text, List<String>
// fields as a JSON array. Tables are made on first use; "id" is the row key. Async calls query on
// a background thread and hand the result to their callback on the main thread.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.litepal.LitePalApplication;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class DataSupport {
    private long id;

    /**
     * This stub writes every field as text into a table it builds from the class's own fields on
     * first use, and find sets the text back only into String and List<String> fields. LitePal
     * instead maps each field to a column of its type and builds tables from the classes listed in
     * litepal.xml.
     */
    public synchronized boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object value = f.get(this);
                if (value instanceof List) value = new JSONArray((List<?>) value).toString();
                values.put(f.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = table(getClass());
        if (isSaved()) {
            db.update(getClass().getSimpleName(), values, "id = ?", new String[]{String.valueOf(id)});
        } else {
            id = db.insert(getClass().getSimpleName(), null, values);
        }
        return id > 0;
    }

    public boolean isSaved() {
        return id > 0;
    }

    public synchronized int delete() {
        if (!isSaved()) return 0;
        int rows = table(getClass()).delete(getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
        id = 0;
        return rows;
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new Query().find(modelClass);
    }

    public static Async findAllAsync(final Class<?> modelClass) {
        return new Query().findAsync(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        Query q = new Query(conditions);
        return table(modelClass).delete(modelClass.getSimpleName(), q.clause, q.args);
    }

    public static Async deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        return new Async(new Callable<Object>() {
            public Object call() {
                return deleteAll(modelClass, conditions);
            }
        });
    }

    /** The conditions of a where(...): a clause with "?" and its arguments. */
    public static class Query {
        final String clause;
        final String[] args;

        Query(String... conditions) {
            clause = conditions.length == 0 ? null : conditions[0];
            args = conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        }

        public <T> List<T> find(Class<T> modelClass) {
            List<T> rows = new ArrayList<>();
            Cursor c = table(modelClass).query(modelClass.getSimpleName(), null, clause, args, null, null, "id");
            try {
                while (c.moveToNext()) {
                    T row = modelClass.newInstance();
                    for (Field f : columns(modelClass)) {
                        String value = c.getString(c.getColumnIndexOrThrow(f.getName()));
                        if (value != null && f.getType() == List.class) {
                            JSONArray array = new JSONArray(value);
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
                            f.set(row, list);
                        } else {
                            f.set(row, value);
                        }
                    }
                    ((DataSupport) row).id = c.getLong(c.getColumnIndexOrThrow("id"));
                    rows.add(row);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                c.close();
            }
            return rows;
        }

        public Async findAsync(final Class<?> modelClass) {
            return new Async(new Callable<Object>() {
                public Object call() {
                    return find(modelClass);
                }
            });
        }
    }

    /** A query that runs on a background thread once a callback listens for its result. */
    public static class Async {
        private final Callable<Object> work;

        Async(Callable<Object> work) {
            this.work = work;
        }

        public void listen(final FindMultiCallback callback) {
            run(new Result() {
                public void deliver(Object result) {
                    callback.onFinish((List<?>) result);
                }
            });
        }

        public void listen(final UpdateOrDeleteCallback callback) {
            run(new Result() {
                public void deliver(Object result) {
                    callback.onFinish((Integer) result);
                }
            });
        }

        private void run(final Result result) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                public void run() {
                    try {
                        final Object value = work.call();
                        main.post(new Runnable() {
                            public void run() {
                                result.deliver(value);
                            }
                        });
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }).start();
        }

        private interface Result {
            void deliver(Object result);
        }
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field f : modelClass.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    private static SQLiteDatabase table(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) sql.append(", ").append(f.getName()).append(" TEXT");
        SQLiteDatabase db = LitePalApplication.getDatabase();
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
