/*
 * Opens the card-games database file. The framework compares the file's stored version with
 * Database_Version to choose whether to call onCreate, onUpgrade or onDowngrade, and all three
 * bodies here are empty.
 */
package com.privoza.android.dcg_database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {
	
	//Database characteristics
	private static final int Database_Version = 10;
	public static final String Database_Name = "dcgCardGames.db";
	

    public MySQLiteHelper(Context context) {
        super(context, Database_Name, null, Database_Version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) throws SQLException {


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      
    }
    
    /**
     * Overriding this replaces the framework default, which throws an SQLiteException when the
     * stored version is newer than Database_Version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }



}
