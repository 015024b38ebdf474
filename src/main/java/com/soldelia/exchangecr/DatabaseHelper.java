/*
 * Creates and versions the schema used by the connector: one table of company rates keyed by name,
 * and one of name and value settings keyed by name. Table and column names come from string
 * resources.
 */
package com.soldelia.exchangecr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private Context context;
	
	public DatabaseHelper( Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Sell and buy are REAL, name and favorite use the STRING type name, and the settings
		// value column has no declared type.
		db.execSQL(
				"CREATE TABLE " + context.getResources().getString(R.string.table_exchange) + " (" +
							context.getResources().getString(R.string.table_exchange_field_name) + " STRING PRIMARY KEY , " +
							context.getResources().getString(R.string.table_exchange_field_sell) + " REAL , " +
							context.getResources().getString(R.string.table_exchange_field_buy) + " REAL , " +
							context.getResources().getString(R.string.table_exchange_field_favorite) + " STRING );"
		);
		
		db.execSQL(
				"CREATE TABLE " + context.getResources().getString(R.string.table_variable) + " (" +
							context.getResources().getString(R.string.table_variable_field_name) + " STRING PRIMARY KEY, " +
							context.getResources().getString(R.string.table_variable_field_value) + ");"
		);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade from version 1 drops and rebuilds both tables, erasing stored rates,
		// favorites and settings; any other version change leaves the schema as it is.
		if (oldVersion == 1) {
			db.execSQL("DROP TABLE IF EXISTS " + context.getResources().getString(R.string.table_exchange));
			db.execSQL("DROP TABLE IF EXISTS " + context.getResources().getString(R.string.table_variable));
			
			onCreate(db);
		}
	}
}
