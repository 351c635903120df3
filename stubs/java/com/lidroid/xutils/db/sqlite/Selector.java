/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a query on one model's
 * table (where/and, orderBy, limit) that DbUtils.findAll runs. Written from the app's callers.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector<T> {
    private final Class<T> entityType;
    private WhereBuilder whereBuilder;
    private String orderBy;
    private Integer limit;

    private Selector(Class<T> entityType) {
        this.entityType = entityType;
    }

    public static <T> Selector<T> from(Class<T> entityType) {
        return new Selector<T>(entityType);
    }

    public Selector<T> where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> and(String columnName, String op, Object value) {
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector<T> orderBy(String columnName, boolean desc) {
        // Only the last call counts here. xUtils 2 keeps every orderBy call and sorts by each in
        // turn.
        orderBy = "`" + columnName + "`" + (desc ? " DESC" : " ASC");
        return this;
    }

    public Selector<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<T> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public Integer getLimit() {
        return limit;
    }
}
