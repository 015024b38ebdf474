/*
 * Stores exchange rates per company and named text settings in a local SQLite database, through a
 * helper that builds the schema. Every read and write method opens a writable handle, runs one
 * statement and closes it again, so no handle stays open between calls. The generic get copies
 * rows into ContentValues keyed by the requested columns, and the company helpers turn those into
 * Exchange objects. save_exchange chooses between insert and update by looking the name up first.
 * Table and column names all come from string resources.
 */
package com.soldelia.exchangecr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

public class DatabaseConnector {
	/**
	 * Builds or upgrades the schema when a writable database is first requested; file name and
	 * version come from resources.
	 */
	private DatabaseHelper dbOpenHelper;
	/**
	 * Handle from the latest open(); it is closed after each operation and replaced on the next
	 * open().
	 */
	private SQLiteDatabase database;
	private Context context;
	
	public DatabaseConnector(Context context) {
		this.context = context;
		
		// The version resource must parse as an int, or construction throws NumberFormatException;
		// raising it makes DatabaseHelper.onUpgrade run.
		dbOpenHelper = new DatabaseHelper(context, context.getResources().getString(R.string.DB_NAME), null, Integer.parseInt(context.getResources().getString(R.string.DATABASE_VERSION)));
	}
	
	/**
	 * A failure to open or create the database surfaces here as SQLException.
	 */
	public void open() throws SQLException {
		database = dbOpenHelper.getWritableDatabase();
	}
	
	public void close() {
		// Does nothing when open() has never run.
		if (database != null) {
			database.close();
		}
	}
	
	// Puts the bound value in front of the caller's arguments
	private static String[] with_arg(String value, String[] args) {
		// With no extra arguments the result holds just the bound value.
		if (args == null) {
			return new String[] { value };
		}
		// Example: value "BCR" with args {"x"} gives {"BCR", "x"}, so the value binds to the first
		// ? placeholder in the clause.
		String[] all = new String[args.length + 1];
		all[0] = value;
		System.arraycopy(args, 0, all, 1, args.length);
		return all;
	}
	
	/**
	 * Opens, inserts one row and closes; the row id that insert returns is not passed on.
	 */
	public void insert(String table, String nullColumnHack, ContentValues values) {
		open();
		
		database.insert(table, nullColumnHack, values);
		
		close();
	}
	
	/**
	 * Matches rows whose column named by the ID resource equals id; the number is written into the
	 * clause, and where goes to the update unchanged as bind arguments.
	 */
	public void update(String table, ContentValues values, long id, String where[]) {
		open();
		
		database.update(table, values, context.getResources().getString(R.string.ID) + "=" + id, where);
		
		close();
	}
	
	/**
	 * Matches on the column named by the ID_name resource, with id_name bound as the first
	 * argument; update_exchange and set_variable find rows by name this way, so both tables rely
	 * on that column.
	 */
	public void update(String table, ContentValues values, String id_name, String where[]) {
		open();
		
		database.update(table, values, context.getResources().getString(R.string.ID_name) + "=?", with_arg(id_name, where));
		
		close();
	}
	
	/**
	 * Same match as the numeric update: the ID column compared with id written into the clause.
	 */
	public void delete(String table, long id, String where[]) {
		open();
		
		database.delete(table, context.getResources().getString(R.string.ID) + "=" + id, where);
		
		close();
	}
	
	/**
	 * Same match as the name update: the ID_name column bound to id_name ahead of the caller's
	 * arguments.
	 */
	public void delete(String table, String id_name, String where[]) {
		open();
		
		database.delete(table, context.getResources().getString(R.string.ID_name) + "=?", with_arg(id_name, where));
		
		close();
	}
	
	/**
	 * Copies each result row into a ContentValues mapping every requested column name to its value
	 * read as a String, in query order. attributes must be non-null since the loop walks it; no
	 * matching rows gives an empty Vector.
	 */
	public Vector get(boolean distinct, String table, String attributes[], String where, String whereArgs[], String groupBy, String having, String orderBy, String limit) {
		Vector values = new Vector();
		
		open();
		
		Cursor results = database.query(distinct, table, attributes, where, whereArgs, groupBy, having, orderBy, limit);
		
		while (results.moveToNext()) {
			ContentValues register = new ContentValues();
			
			for (String attr : attributes) {
				// getString turns REAL columns into text; callers such as load_company convert
				// back with getAsFloat.
				register.put(attr, results.getString(results.getColumnIndex(attr)));
			}
			
			values.add(register);
		}
		
		// All rows are copied out before closing, so the returned Vector does not depend on the
		// cursor.
		results.close();
		close();
		
		return values;
	}
	
	/**
	 * Builds Exchange objects straight from the cursor, reading columns by position in attributes:
	 * name, then two REAL columns, then the favorite text, so attributes needs at least four
	 * entries in that order.
	 */
	public Vector<Exchange> getExchanges(boolean distinct, String table, String attributes[], String where, String whereArgs[], String groupBy, String having, String orderBy, String limit) {
		Vector<Exchange> values = new Vector<Exchange>();
		
		open();
		
		Cursor results = database.query(distinct, table, attributes, where, whereArgs, groupBy, having, orderBy, limit);
		
		while (results.moveToNext()) {
			values.add(new Exchange(
					results.getString(results.getColumnIndex(attributes[0])),
					results.getFloat(results.getColumnIndex(attributes[1])),
					results.getFloat(results.getColumnIndex(attributes[2])),
					results.getString(results.getColumnIndex(attributes[3]))
			));
		}
		
		results.close();
		close();
		
		return values;
	}	
	
	/**
	 * Upserts a company by name. A new name is inserted as given. For a stored name,
	 * presentInWebOnly false copies the stored favorite flag onto the passed exchange before
	 * saving, e.g. stored "Y" and incoming "N" saves "Y"; true saves the passed flag as is.
	 */
	public void save_exchange(Exchange exchange, boolean presentInWebOnly) {
		Exchange search_exchange = load_company(exchange.getName());
		
		if (search_exchange == null) {
			insert_company(exchange);			
			load_company(exchange.getName());			
		} else {
			if (!presentInWebOnly) {
				exchange.setFavorite(search_exchange.getFavorite());
			}
			
			update_exchange(exchange);
		}
	}
	
	/**
	 * Writes name, sell, buy and favorite as one new row.
	 */
	public void insert_company(Exchange exchange) {
		ContentValues values = new ContentValues();
		
		values.put(context.getResources().getString(R.string.table_exchange_field_name), exchange.getName());
		values.put(context.getResources().getString(R.string.table_exchange_field_sell), exchange.getSell());
		values.put(context.getResources().getString(R.string.table_exchange_field_buy), exchange.getBuy());
		values.put(context.getResources().getString(R.string.table_exchange_field_favorite), exchange.getFavorite());
		
		insert(context.getResources().getString(R.string.table_exchange), null, values);
	}
	
	/**
	 * Rewrites all four columns of the row matched by name through the ID_name update.
	 */
	public void update_exchange(Exchange exchange) {
		ContentValues values = new ContentValues();
		
		values.put(context.getResources().getString(R.string.table_exchange_field_name), exchange.getName());
		values.put(context.getResources().getString(R.string.table_exchange_field_sell), exchange.getSell());
		values.put(context.getResources().getString(R.string.table_exchange_field_buy), exchange.getBuy());
		values.put(context.getResources().getString(R.string.table_exchange_field_favorite), exchange.getFavorite());
		
		update(context.getResources().getString(R.string.table_exchange), values, exchange.getName(), null);
	}
	
	/**
	 * Reads every company sorted by name ascending through the shared connector in GlobalVariables
	 * rather than this instance; sell and buy arrive as text and are parsed by getAsFloat.
	 */
	public Vector<Exchange> get_all_exchanges() {
		Vector<Exchange> companies = new Vector<Exchange>();
		
		Vector values = GlobalVariables.dbConnect.get(false, context.getResources().getString(R.string.table_exchange),
				new String[] {
					context.getResources().getString(R.string.table_exchange_field_name),
					context.getResources().getString(R.string.table_exchange_field_sell),
					context.getResources().getString(R.string.table_exchange_field_buy),
					context.getResources().getString(R.string.table_exchange_field_favorite),
				},
		null, null, null, null,
		context.getResources().getString(R.string.table_exchange_field_name) + " ASC", null);
		
		for (Object reg : values) {
			companies.add(new Exchange(
					((ContentValues)reg).getAsString(context.getResources().getString(R.string.table_exchange_field_name)),
					((ContentValues)reg).getAsFloat(context.getResources().getString(R.string.table_exchange_field_sell)),
					((ContentValues)reg).getAsFloat(context.getResources().getString(R.string.table_exchange_field_buy)),
					((ContentValues)reg).getAsString(context.getResources().getString(R.string.table_exchange_field_favorite))
			));
		}
		
		return companies;
	}
	
	/**
	 * True when at least one row has this exact name; the loop returns on its first element.
	 */
	public boolean exist_exchange(String exchange) {
		Vector companies = get(false, context.getResources().getString(R.string.table_exchange),
				new String[] {
					context.getResources().getString(R.string.table_exchange_field_name)
				},
		context.getResources().getString(R.string.table_exchange_field_name) + "= ?", new String[] { exchange }, null, null, null, null);
		
		for (Object reg : companies) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the row whose name equals company, or null when none matches; name is the primary
	 * key, so at most one row can match.
	 */
	public Exchange load_company(String company) {
		Vector companies = get(false, context.getResources().getString(R.string.table_exchange), 
				new String[] {
					context.getResources().getString(R.string.table_exchange_field_name),
					context.getResources().getString(R.string.table_exchange_field_sell),
					context.getResources().getString(R.string.table_exchange_field_buy),
					context.getResources().getString(R.string.table_exchange_field_favorite),
				},
		context.getResources().getString(R.string.table_exchange_field_name) + "=?", new String[] { company }, null, null, null, null);
		
		for (Object reg : companies) {
			return new Exchange(
					((ContentValues)reg).getAsString(context.getResources().getString(R.string.table_exchange_field_name)),
					((ContentValues)reg).getAsFloat(context.getResources().getString(R.string.table_exchange_field_sell)),
					((ContentValues)reg).getAsFloat(context.getResources().getString(R.string.table_exchange_field_buy)),
					((ContentValues)reg).getAsString(context.getResources().getString(R.string.table_exchange_field_favorite))
			);
		}
		
		return null;
	}
	
	/**
	 * Company with the highest buy rate: rows sorted by buy descending and limited to one; null on
	 * an empty table.
	 */
	public Exchange get_best_buy() {
		Vector companies = get(false, context.getResources().getString(R.string.table_exchange),
				new String[] {
					context.getResources().getString(R.string.table_exchange_field_name),
					context.getResources().getString(R.string.table_exchange_field_sell),
					context.getResources().getString(R.string.table_exchange_field_buy),
					context.getResources().getString(R.string.table_exchange_field_favorite),
				},
		null, null, null, null, context.getResources().getString(R.string.table_exchange_field_buy) + " DESC", "1");
		
		for (Object reg : companies) {
			return new Exchange(
					((ContentValues)reg).getAsString(context.getResources().getString(R.string.table_exchange_field_name)),
					((ContentValues)reg).getAsFloat(context.getResources().getString(R.string.table_exchange_field_sell)),
					((ContentValues)reg).getAsFloat(context.getResources().getString(R.string.table_exchange_field_buy)),
					((ContentValues)reg).getAsString(context.getResources().getString(R.string.table_exchange_field_favorite))
			);
		}
		
		return null;
	}
	
	/**
	 * Company with the lowest sell rate: sorted by sell ascending with limit 1; null on an empty
	 * table.
	 */
	public Exchange get_best_sell() {
		Vector companies = get(false, context.getResources().getString(R.string.table_exchange),
				new String[] {
					context.getResources().getString(R.string.table_exchange_field_name),
					context.getResources().getString(R.string.table_exchange_field_sell),
					context.getResources().getString(R.string.table_exchange_field_buy),
					context.getResources().getString(R.string.table_exchange_field_favorite)
				},
		null, null, null, null, context.getResources().getString(R.string.table_exchange_field_sell) + " ASC", "1");
		
		for (Object reg : companies) {
			return new Exchange(
					((ContentValues)reg).getAsString(context.getResources().getString(R.string.table_exchange_field_name)),
					((ContentValues)reg).getAsFloat(context.getResources().getString(R.string.table_exchange_field_sell)),
					((ContentValues)reg).getAsFloat(context.getResources().getString(R.string.table_exchange_field_buy)),
					((ContentValues)reg).getAsString(context.getResources().getString(R.string.table_exchange_field_favorite))
			);
		}
		
		return null;
	}
	
	/**
	 * Returns the stored value for this name as text, or default_value when no row has the name.
	 */
	public String get_variable(String variable, String default_value) {
		Vector keys = GlobalVariables.dbConnect.get(false, context.getResources().getString(R.string.table_variable), 
				new String[] {
					context.getResources().getString(R.string.table_variable_field_value)
				},
		context.getResources().getString(R.string.table_variable_field_name) + "=?", new String[] { variable }, null, null, null, null);
		
		for (Object reg : keys) {
			return ((ContentValues)reg).get(context.getResources().getString(R.string.table_variable_field_value)).toString();
		}
		
		return default_value;
	}
	
	/**
	 * Updates the value when the name exists, else inserts a new name and value row; the existence
	 * check and the write run in separate open and close sessions.
	 */
	public void set_variable(String variable, String value) {
		ContentValues values = new ContentValues();
		
		if (exist_variable(variable)) {
			values.put(context.getResources().getString(R.string.table_variable_field_value), value);
			
			update(context.getResources().getString(R.string.table_variable), values, variable, null);
		} else {
    		values.put(context.getResources().getString(R.string.table_variable_field_name), variable);
    		values.put(context.getResources().getString(R.string.table_variable_field_value), value);
    		
    		insert(context.getResources().getString(R.string.table_variable), null, values);
		}		
	}
	
	/**
	 * Removes the row whose ID_name column equals variable.
	 */
	public void delete_variable(String variable) {
		delete(context.getResources().getString(R.string.table_variable), variable, null);
	}
	
	/**
	 * Same lookup as get_variable; true when a row exists, whatever its value.
	 */
	public boolean exist_variable(String variable) {
		Vector keys = GlobalVariables.dbConnect.get(false, context.getResources().getString(R.string.table_variable),
				new String[] {
					context.getResources().getString(R.string.table_variable_field_value)
				},
		context.getResources().getString(R.string.table_variable_field_name) + "=?", new String[] { variable }, null, null, null, null);
		
		for (Object reg : keys) {
			return true;
		}
		
		return false;
	}
}
