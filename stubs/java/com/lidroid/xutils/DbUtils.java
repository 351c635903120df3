/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: keeps each @Table model in
 * its own SQLite table (android.database.sqlite) of the database the caller names. Columns are the
 * model's simple fields (String, int, long, double, float, boolean, superclasses included) under
 * their field names, the @Id field being the INTEGER PRIMARY KEY AUTOINCREMENT column; the table
 * is made when first needed. Values always go in as bound args. Written from the app's callers.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    private static final String DEFAULT_DB_NAME = "xUtils.db";
    private static final Set<Class<?>> COLUMN_TYPES = new HashSet<Class<?>>(Arrays.<Class<?>>asList(
            String.class, int.class, Integer.class, long.class, Long.class, double.class, Double.class,
            float.class, Float.class, boolean.class, Boolean.class));
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase database;
    private final Set<String> createdTables = new HashSet<String>();

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context) {
        return create(context, DEFAULT_DB_NAME, 1, null);
    }

    /**
     * A new database just takes the version; an existing one of another version goes through the
     * listener first.
     */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        // Each call opens a new instance. xUtils 2 keeps one instance per database name and
        // returns that same instance again.
        DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            // With no listener, an existing database of another version keeps all its tables here.
            // xUtils 2 drops every table in that case before it sets the new version.
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public void save(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            long rowId = database.insertOrThrow(q(table.name), null, values(entity, table));
            if (table.id != null) {
                Class<?> type = table.id.getType();
                // Writes the new row id back into the @Id field. In xUtils 2, plain save leaves
                // the entity's id alone; only saveBindingId writes it back.
                table.id.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : rowId);
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    public <T> List<T> findAll(Selector<T> selector) throws DbException {
        try {
            // When the table does not exist yet, it is created here and an empty list comes back.
            // xUtils 2 returns null in that case instead.
            TableInfo table = table(selector.getEntityType());
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(q(table.name));
            List<String> args = new ArrayList<String>();
            if (selector.getWhereBuilder() != null) {
                sql.append(" WHERE ").append(selector.getWhereBuilder());
                args.addAll(selector.getWhereBuilder().getArgs());
            }
            if (selector.getOrderBy() != null) {
                sql.append(" ORDER BY ").append(selector.getOrderBy());
            }
            if (selector.getLimit() != null) {
                sql.append(" LIMIT ?");
                args.add(String.valueOf(selector.getLimit()));
            }
            List<T> result = new ArrayList<T>();
            Cursor cursor = database.rawQuery(sql.toString(), args.toArray(new String[0]));
            try {
                Constructor<T> constructor = selector.getEntityType().getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    if (table.id != null) {
                        readColumn(cursor, table.idColumn, table.id, entity);
                    }
                    for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                        readColumn(cursor, column.getKey(), column.getValue(), entity);
                    }
                    result.add(entity);
                }
            } finally {
                cursor.close();
            }
            return result;
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /**
     * Every column but the key is written to each row the where clause matches.
     */
    public void update(Object entity, WhereBuilder whereBuilder) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            database.update(q(table.name), values(entity, table), whereBuilder.toString(),
                    whereBuilder.getArgs().toArray(new String[0]));
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /**
     * Deletes the row of the entity's @Id.
     */
    public void delete(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            database.delete(q(table.name), q(table.idColumn) + " = ?",
                    new String[]{String.valueOf(table.id.get(entity))});
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            database.delete(q(table(entityType).name), whereBuilder.toString(),
                    whereBuilder.getArgs().toArray(new String[0]));
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            database.delete(q(table(entityType).name), null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /**
     * Drops every table of this database; each is made again when next needed.
     */
    public void dropDb() throws DbException {
        try {
            List<String> names = new ArrayList<String>();
            Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                    + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
            try {
                while (cursor.moveToNext()) {
                    names.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (String name : names) {
                database.execSQL("DROP TABLE IF EXISTS " + q(name));
            }
            createdTables.clear();
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private static class TableInfo {
        String name;
        Field id;
        String idColumn;
        final Map<String, Field> columns = new LinkedHashMap<String, Field>();
    }

    private static synchronized TableInfo tableInfo(Class<?> entityType) {
        TableInfo table = TABLES.get(entityType);
        if (table == null) {
            table = new TableInfo();
            Table annotation = entityType.getAnnotation(Table.class);
            // Without @Table, the table takes the class's simple name. xUtils 2 uses the full
            // class name with its dots turned into underscores.
            table.name = annotation != null ? annotation.name() : entityType.getSimpleName();
            // 子类的字段先于父类的，同名时以子类为准
            for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || !COLUMN_TYPES.contains(field.getType())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Id id = field.getAnnotation(Id.class);
                    if (id != null) {
                        table.id = field;
                        table.idColumn = id.column();
                    } else if (!table.columns.containsKey(field.getName())) {
                        table.columns.put(field.getName(), field);
                    }
                }
            }
            TABLES.put(entityType, table);
        }
        return table;
    }

    private TableInfo table(Class<?> entityType) {
        TableInfo table = tableInfo(entityType);
        if (!createdTables.contains(table.name)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(table.name)).append(" (");
            if (table.id != null) {
                sql.append(q(table.idColumn)).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            }
            for (Map.Entry<String, Field> column : table.columns.entrySet()) {
                sql.append(q(column.getKey())).append(' ').append(sqlType(column.getValue().getType())).append(", ");
            }
            sql.setLength(sql.length() - 2);
            database.execSQL(sql.append(')').toString());
            createdTables.add(table.name);
        }
        return table;
    }

    /**
     * 表名、列名一律加反引号，字段名与 SQL 关键字相同时也可用
     */
    private static String q(String name) {
        return "`" + name + "`";
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private static ContentValues values(Object entity, TableInfo table) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> column : table.columns.entrySet()) {
            Object value = column.getValue().get(entity);
            String name = q(column.getKey());
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Integer) {
                values.put(name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else if (value instanceof Float) {
                values.put(name, (Float) value);
            } else {
                values.put(name, (Boolean) value);
            }
        }
        return values;
    }

    private static void readColumn(Cursor cursor, String name, Field field, Object entity) throws IllegalAccessException {
        int index = cursor.getColumnIndex(name);
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else {
            field.set(entity, cursor.getInt(index) != 0);
        }
    }
}
