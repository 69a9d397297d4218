// Replacement for xUtils 2's Selector (not on Maven Central): a query on an entity class for DbUtils.
// Values always go in as SQL parameters; column names and operators come from the code.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Selector {
	private final Class<?> type;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();
	private String order = "";

	private Selector(Class<?> type) {
		this.type = type;
	}

	public static Selector from(Class<?> type) {
		return new Selector(type);
	}

	/** op is an SQL operator; for "in" / "not in" the value is an array of values. */
	public Selector where(String column, String op, Object value) {
		where.append(where.length() == 0 ? " WHERE " : " AND ").append('"').append(column).append("\" ").append(op);
		if (value != null && value.getClass().isArray()) {
			where.append(" (");
			for (int i = 0; i < Array.getLength(value); i++) {
				where.append(i == 0 ? "?" : ",?");
				args.add(arg(Array.get(value, i)));
			}
			where.append(')');
		} else {
			where.append(" ?");
			args.add(arg(value));
		}
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		order = " ORDER BY \"" + column + "\"" + (desc ? " DESC" : "");
		return this;
	}

	public Class<?> getEntityType() {
		return type;
	}

	/** The query on the given table and its parameters. */
	public String toSql(String table, String limit) {
		return "SELECT * FROM \"" + table + "\"" + where + order + limit;
	}

	public String[] getArgs() {
		return args.toArray(new String[0]);
	}

	private static String arg(Object v) {
		return v instanceof Date ? String.valueOf(((Date) v).getTime()) : v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v);
	}
}
