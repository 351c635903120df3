/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a WHERE clause of
 * "column op ?" terms joined by AND, its values kept apart as bound args. Written from the app's
 * callers.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        sql.append('`').append(columnName).append('`');
        if (value == null && "=".equals(op)) {
            sql.append(" IS NULL");
        } else {
            sql.append(' ').append(op).append(" ?");
            args.add(String.valueOf(value));
        }
        return this;
    }

    public List<String> getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
