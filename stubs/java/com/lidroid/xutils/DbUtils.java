// Replacement for xUtils 2's DbUtils (not on Maven Central): stores entity objects in SQLite ("xUtils.db").
// Table: @Table(name) or the class name with '_' for '.'; columns: the non-static fields of the class and its
// superclasses without @Transient (name from @Column or the field), field "id" or "_id" is the auto-increment
// key; Date fields are stored as milliseconds. Tables are created on first use. Values go in as parameters.
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

public class DbUtils {
	private final SQLiteDatabase db;
	private boolean debug;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
	}

	/** Each call runs one statement, which SQLite already applies as a whole. */
	public DbUtils configAllowTransaction(boolean allow) {
		// The flag is dropped; xUtils wraps each call in a transaction when it is set.
		return this;
	}

	/** Logs each statement. */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, " LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * findAll returns an empty list for a table not yet made, since query creates it, whereas
	 * xUtils returns null; findFirst gives null either way.
	 */
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, "");
	}

	/**
	 * Every column but the key is written here; xUtils's update also takes column names to limit
	 * the change to them.
	 */
	public void update(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			List<Field> fields = columns(type);
			Field key = key(fields);
			StringBuilder sql = new StringBuilder("UPDATE \"" + table(type) + "\" SET ");
			List<Object> args = new ArrayList<Object>();
			for (Field f : fields) {
				if (f != key) {
					sql.append(args.isEmpty() ? "" : ",").append('"').append(column(f)).append("\"=?");
					args.add(value(f, entity));
				}
			}
			sql.append(" WHERE \"").append(column(key)).append("\"=?");
			args.add(value(key, entity));
			exec(type, sql.toString(), args.toArray());
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Inserts the entity and sets its key field to the new row id. */
	public boolean saveBindingId(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			List<Field> fields = columns(type);
			Field key = key(fields);
			StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
			List<Object> args = new ArrayList<Object>();
			for (Field f : fields) {
				if (f != key) {
					cols.append(args.isEmpty() ? "\"" : ",\"").append(column(f)).append('"');
					marks.append(args.isEmpty() ? "?" : ",?");
					args.add(value(f, entity));
				}
			}
			exec(type, "INSERT INTO \"" + table(type) + "\" (" + cols + ") VALUES (" + marks + ")", args.toArray());
			Cursor c = db.rawQuery("SELECT last_insert_rowid()", null);
			try {
				c.moveToFirst();
				long id = c.getLong(0);
				key.set(entity, key.getType() == long.class || key.getType() == Long.class ? (Object) id : (Object) (int) id);
			} finally {
				c.close();
			}
			return true;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void dropTable(Class<?> type) throws DbException {
		try {
			exec(null, "DROP TABLE IF EXISTS \"" + table(type) + "\"", new Object[0]);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Selector selector, String limit) throws DbException {
		try {
			@SuppressWarnings("unchecked")
			Class<T> type = (Class<T>) selector.getEntityType();
			create(type);
			String sql = selector.toSql(table(type), limit);
			if (debug) {
				Log.d("DbUtils", sql);
			}
			List<T> list = new ArrayList<T>();
			List<Field> fields = columns(type);
			Cursor c = db.rawQuery(sql, selector.getArgs());
			try {
				while (c.moveToNext()) {
					T o = type.newInstance();
					for (Field f : fields) {
						int i = c.getColumnIndex(column(f));
						if (i >= 0 && !c.isNull(i)) {
							f.set(o, read(c, i, f.getType()));
						}
					}
					list.add(o);
				}
			} finally {
				c.close();
			}
			return list;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void exec(Class<?> type, String sql, Object[] args) {
		if (type != null) {
			create(type);
		}
		if (debug) {
			Log.d("DbUtils", sql);
		}
		db.execSQL(sql, args);
	}

	private void create(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(type) + "\" (");
		List<Field> fields = columns(type);
		Field key = key(fields);
		for (Field f : fields) {
			Class<?> t = f.getType();
			String kind = t == String.class ? "TEXT" : t == float.class || t == double.class || t == Float.class || t == Double.class ? "REAL" : "INTEGER";
			// Every key is made an autoincrement integer here, whatever its type; xUtils does so
			// only for int, Integer, long and Long keys and otherwise expects the value to be set.
			sql.append(f == fields.get(0) ? "\"" : ",\"").append(column(f)).append("\" ").append(f == key ? "INTEGER PRIMARY KEY AUTOINCREMENT" : kind);
		}
		db.execSQL(sql.append(')').toString());
	}

	private static String table(Class<?> type) {
		Table t = type.getAnnotation(Table.class);
		return t != null ? t.name() : type.getName().replace('.', '_');
	}

	private static String column(Field f) {
		Column c = f.getAnnotation(Column.class);
		return c != null ? c.column() : f.getName();
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && f.getAnnotation(Transient.class) == null) {
					f.setAccessible(true);
					list.add(f);
				}
			}
		}
		return list;
	}

	private static Field key(List<Field> fields) {
		for (Field f : fields) {
			if (f.getName().equals("id") || f.getName().equals("_id")) {
				return f;
			}
		}
		throw new IllegalArgumentException("no id field");
	}

	private static Object value(Field f, Object o) throws IllegalAccessException {
		Object v = f.get(o);
		return v instanceof Date ? (Object) ((Date) v).getTime() : v;
	}

	private static Object read(Cursor c, int i, Class<?> t) throws Exception {
		if (t == String.class) {
			return c.getString(i);
		} else if (t == int.class || t == Integer.class) {
			return c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(i);
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(i);
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(i);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(i) != 0;
		}
		return t.getConstructor(long.class).newInstance(c.getLong(i));
	}
}
