/*
 * Process-wide wrapper around an xUtils DbUtils handle, created on first call to getInstance. Each
 * find method builds a Selector with one or two equality conditions, plus an optional limit or
 * ordering. It returns an empty list instead of null when nothing matched or a DbException was
 * thrown. The save, update and delete methods likewise log and drop any DbException, so callers
 * receive no failure signal. All data methods share one lazily opened handle from getDbutils.
 * updateDataBaseVersion separately opens "M-Box" at DB_VERSION with this object as upgrade
 * listener.
 */
package com.melsafen.mboxlibrary.util;

import android.content.Context;

import com.google.common.collect.Lists;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.melsafen.mboxlibrary.model.BaseModel;
import com.ixritia.mylibrary.utils.MLogUtil;

import java.util.List;

public class FinalDBUtil implements DbUtils.DbUpgradeListener {
	private final static String DB_NAME = "M-Box";

	/**
	 * Passed only by updateDataBaseVersion. A stored database at a different version makes xUtils
	 * call onUpgrade.
	 */
	private static final int DB_VERSION = 2;
	private DbUtils dbUtils;
	private Context context;
	/**
	 * Static singleton, so the Context given to the first getInstance call is kept for the life of
	 * the process.
	 */
	private static FinalDBUtil finalDBUtil;

	private FinalDBUtil(Context context) {
		this.context = context;
	}

	/**
	 * Once the instance exists, the context argument of later calls is ignored.
	 */
	public static FinalDBUtil getInstance(Context context) {
		if (finalDBUtil == null) {
			finalDBUtil = new FinalDBUtil(context);
		}
		return finalDBUtil;
	}

	/**
	 * The handle this creates is not kept. The call matters only for its side effect of running
	 * the version check and onUpgrade.
	 */
	public void updateDataBaseVersion() {
		DbUtils.create(context, DB_NAME, DB_VERSION, this);
	}

	private DbUtils getDbutils() {
		// Created once and reused by every data method. It is opened by DbUtils.create(context),
		// which is given no name or version, and stays null while no context is set.
		if (dbUtils == null && context != null)
			dbUtils = DbUtils.create(context);
		return dbUtils;
	}

	/**
	 * Inserts the model as a new row. A DbException is only logged.
	 */
	public void saveDataBase(BaseModel baseModel) {
		try {
			getDbutils().save(baseModel);
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
	}

	public <T> List<T> findAllDataBase(Class<T> tClass) {
		List<T> list = null;
		try {
			list = getDbutils().findAll(tClass);
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		// Falls back to an empty list so callers can iterate without a null check, even after a
		// logged failure.
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	/**
	 * Matches rows whose moduleId column equals the argument. For example, moduleId 3 selects only
	 * the rows with moduleId = 3.
	 */
	public <T> List<T> findAllDataBaseByModuleId(Class<T> tClass, int moduleId) {
		List<T> list = null;
		try {
			list = getDbutils().findAll(
					Selector.from(tClass).where("moduleId", "=", moduleId));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	public <T> List<T> findAllDataBaseByStoreId(Class<T> tClass, int storeId) {
		List<T> list = null;
		try {
			list = getDbutils().findAll(
					Selector.from(tClass).where("storeId", "=", storeId));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	public <T> List<T> findAllDataBaseByUserIdStatus(Class<T> tClass,
			int userId, int statusMark) {
		List<T> list = null;
		try {
			// Both conditions must hold (joined by AND). For example, userId 7 and statusMark 1
			// skip rows with userId 7 but statusMark 0.
			list = getDbutils().findAll(
					Selector.from(tClass).where("userId", "=", userId)
							.and("statusMark", "=", statusMark));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	public <T> List<T> findDataBaseByStatus(Class<T> tClass, int statusMark) {
		List<T> list = null;
		try {
			list = getDbutils().findAll(
					Selector.from(tClass).where("statusMark", "=", statusMark));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	public <T> List<T> findDataBaseByStatusLimit(Class<T> tClass,
			int statusMark, int count) {
		List<T> list = null;
		try {
			// limit(count) caps the number of rows returned. With no ordering given, which rows
			// fill the cap is left to SQLite.
			list = getDbutils().findAll(
					Selector.from(tClass).where("statusMark", "=", statusMark)
							.limit(count));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	public <T> List<T> findDataBaseById(Class<T> tClass, int id) {
		List<T> list = null;
		try {
			list = getDbutils().findAll(
					Selector.from(tClass).where("id", "=", id));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	public <T> List<T> findDataBaseByProductId(Class<T> tClass, int productId) {
		List<T> list = null;
		try {
			list = getDbutils().findAll(
					Selector.from(tClass).where("productId", "=", productId));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	/**
	 * 获取数据库,并限制数量
	 * 
	 * @param tClass
	 * @param size
	 * @return
	 */
	public <T> List<T> findDataBaseByDataMarkLimit(Class<T> tClass,
			String dataMark, int size) {
		List<T> list = null;
		try {
			// Compares dataMark as a string value and returns at most `size` rows.
			list = getDbutils().findAll(
					Selector.from(tClass).where("dataMark", "=", dataMark)
							.limit(size));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	public <T> List<T> findDataBaseByDataBySiteId(Class<T> tClass, int siteId) {
		List<T> list = null;
		try {
			list = getDbutils().findAll(
					Selector.from(tClass).where("siteId", "=", siteId));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	public <T> List<T> findDataBaseByDataByDoMain(Class<T> tClass,
			String domain) {
		List<T> list = null;
		try {
			list = getDbutils().findAll(
					Selector.from(tClass).where("domain", "=", domain));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	/**
	 * The value 1 is fixed, so this returns only rows whose isDefault column is 1.
	 */
	public <T> List<T> findDataBaseByIsDefault(Class<T> tClass) {
		List<T> list = null;
		try {
			list = getDbutils().findAll(
					Selector.from(tClass).where("isDefault", "=", 1));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	/**
	 * Takes `size` before `moduleId`, the reverse of the order of the filter and limit in the
	 * query.
	 */
	public <T> List<T> findDataBaseByModuleIdLimit(Class<T> tClass, int size,
			int moduleId) {
		List<T> list = null;
		try {
			list = getDbutils().findAll(
					Selector.from(tClass).where("moduleId", "=", moduleId)
							.limit(size));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	public <T> List<T> findDataBaseByStoreIdLimit(Class<T> tClass, int size,
			int storeId) {
		List<T> list = null;
		try {
			list = getDbutils().findAll(
					Selector.from(tClass).where("storeId", "=", storeId)
							.limit(size));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	/**
	 * Same AND filter as findAllDataBaseByUserIdStatus, capped at `size` rows.
	 */
	public <T> List<T> findDataBaseByUserIdStatusLimit(Class<T> tClass,
			int size, int userId, int statusMark) {
		List<T> list = null;
		try {
			list = getDbutils().findAll(
					Selector.from(tClass).where("userId", "=", userId)
							.and("statusMark", "=", statusMark).limit(size));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	/**
	 * 根据isDefault进行数据库查询并且进行排序
	 * 
	 * @param tClass
	 * @return
	 */
	public <T> List<T> findAllDataBaseOrderByIsDefault(Class<T> tClass) {
		List<T> list = null;
		try {
			// xUtils treats the second argument as "descending", so rows with the largest
			// isDefault come first. No rows are filtered out.
			list = getDbutils().findAll(
					Selector.from(tClass).orderBy("isDefault", true));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
		if (list == null) {
			list = Lists.newArrayList();
		}
		return list;
	}

	/**
	 * Writes the model's column values onto every row whose domain matches, which can be more than
	 * one row.
	 */
	public void updateDataBaseByDomain(BaseModel baseModel, String domain) {
		try {
			getDbutils().update(baseModel,
					WhereBuilder.b("domain", "=", domain));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
	}

	/**
	 * Updates every row whose "id" column equals the argument, not the row matched by `_id`.
	 */
	public void updateDataBaseById(BaseModel baseModel, int id) {
		try {
			getDbutils().update(baseModel, WhereBuilder.b("id", "=", id));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
	}

	public void updateDataBaseByModuleId(BaseModel baseModel, int moduleId) {
		try {
			getDbutils().update(baseModel,
					WhereBuilder.b("moduleId", "=", moduleId));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
	}

	public void updateDataBaseBySiteId(BaseModel baseModel, int siteId) {
		try {
			getDbutils().update(baseModel,
					WhereBuilder.b("siteId", "=", siteId));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
	}

	/**
	 * Removes the row identified by the model's key. A DbException is only logged.
	 */
	public void deleteDataBase(BaseModel baseModel) {
		try {
			getDbutils().delete(baseModel);
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
	}

	/**
	 * 根据产品id删除该产品数据
	 * 
	 * @param tClass
	 * @param productId
	 */
	public void deleteDataBaseByProductId(Class<?> tClass, int productId) {
		try {
			// Removes every row of the table for tClass that has this productId, however many
			// there are.
			getDbutils().delete(tClass,
					WhereBuilder.b("productId", "=", productId));
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
	}

	public void deleteAllDatabase(Class<?> tClass) {
		try {
			// Empties the table for tClass. Other tables are untouched.
			getDbutils().deleteAll(tClass);
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
	}

	/**
	 * Ignores both version numbers and the `db` argument. It drops the whole database through the
	 * shared handle, so every stored row is lost on any version change.
	 */
	@Override
	public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
		try {
			getDbutils().dropDb();
		} catch (DbException e) {
			MLogUtil.exceptionPrint(e);
		}
	}
}
