/*
 * Base class for the DAOs. init lazily creates one process-wide DBHandler, kept in a static field
 * on DBHandler, from a DBOpenHelper built with the application instance. It opens the handler when
 * it is closed. Subclasses call init before every use of dbHandler. The helpers collect one-column
 * cursors into a set, build models through their Cursor constructor, and quote a value for a where
 * clause.
 */
package com.drarono.k5.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.drarono.k5.HOApp;
import com.drarono.k5.db.DBHandler;
import com.drarono.k5.db.DBOpenHelper;
import com.drarono.k5.db.model.CachedModel;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;

public abstract class BaseDao
{
	protected DBHandler dbHandler;

    protected void init()
    {
        //未初始化则重新初始化
        if (DBHandler.dbHandler == null)
        {
            DBOpenHelper dbHelper = new DBOpenHelper(HOApp.getInstance());
            DBHandler.dbHandler = new DBHandler(dbHelper);
        }
        // Every DAO shares the same handler instance.
        dbHandler = DBHandler.dbHandler;
        // 数据库未打开则打开
        if (!this.dbHandler.isOpen())
            try
            {
                this.dbHandler.openDatabase();
            }
            catch (SQLiteException e)
            {
                // An SQLiteException from opening is printed and swallowed, so init still returns
                // normally.
                e.printStackTrace();
            }
    }

    protected HashSet<String> singleCursorToList(Cursor cursor)
    {
    	final HashSet<String> ids = new HashSet<String>();
        while (cursor.moveToNext())
        {
        	// Reads column 0 only, and duplicate values collapse into one entry. The cursor is
        	// closed before returning.
        	ids.add(cursor.getString(0));
        }
        cursor.close();
        return ids;
    }
    
    protected <T extends CachedModel> ArrayList<T> readCursorToList(Cursor cursor,Class<T> clazz){
    	final ArrayList<T> list = new ArrayList<T>();
    	try {
    		// clazz needs a public constructor that takes a Cursor. Otherwise the exception is
    		// caught and an empty list is returned. A failure partway through returns the rows
    		// built so far, and the finally block closes the cursor in every case.
    		final Constructor<T> constructor = clazz.getConstructor(Cursor.class);
    		 if(constructor != null){
            	 while (cursor.moveToNext())
                 {
                	 list.add(constructor.newInstance(cursor));
                 }
             }
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
	        cursor.close();
		}
        return list;
    }
    
    protected String getWhere(String column,String value){
    	// Single quotes are doubled, so the value O'Neil gives column = 'O''Neil'. A null value
    	// becomes the text 'null'.
    	return column.concat(" = '").concat(String.valueOf(value).replace("'", "''")).concat("'");
    }
}
