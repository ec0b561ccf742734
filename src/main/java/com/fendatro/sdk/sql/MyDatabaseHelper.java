/*
 * Owns one SQLite database holding order records, each row keeping an order ID, pay parameters, a
 * type and a report flag where 0 marks pay data and 1 report info. One helper instance is shared
 * through getInstance, and the DAO reads the column-name constants here to build its queries.
 */
package com.fendatro.sdk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fendatro.sdk.log.Log;

public class  MyDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * 数据库名称
	 */
	private static final String DB_NAME = "fendatro.db";

	/**
	 * 数据库版本号
	 */
	private static final int DB_VERSION = 1;
	/**
	 * 数据库表名
	 */
	public static final String TABLE_FENDATRO = "fendatro_order_table";
	/***
	 * 自增ID
	 */
	public static final String FENDATRO_ID = "id";
	/***
	 * 订单ID
	 */
	public static final String ORDER_ID = "order_id";
	/***
	 * 支付参数
	 */
	public static final String ORDER_PAYPARAMS = "pay_params";
	/***
	 * 支付类型
	 */
	public static final String ORDER_TYPE = "type";
	/***
	 * 上报类型(0为支付数据/1为上报信息)
	 */
	public static final String ORDER_IS_MEDIA_REPORT = "is_media_report";

	/**
	 * 数据库创建语句
	 */
	public static final String CREATE_TABLE = "create table " + TABLE_FENDATRO + " ( id integer primary key autoincrement, "
			+ ORDER_ID + " text, " + ORDER_PAYPARAMS + " text,"
			+ ORDER_TYPE + " text," + ORDER_IS_MEDIA_REPORT + " integer)";

	private MyDatabaseHelper(Context context) {
		// A null factory means the default cursor is used; DB_VERSION compared with the version
		// stored in an existing file decides whether onUpgrade runs.
		super(context, DB_NAME, null, DB_VERSION);
	}

	private static MyDatabaseHelper sInstance;

	/**
	 * Double-checked creation: the first caller's context is the one kept, and contexts passed
	 * later are ignored.
	 */
	public static MyDatabaseHelper getInstance(Context context) {
		if (sInstance == null) {
			synchronized (MyDatabaseHelper.class) {
				if (sInstance == null) {
					sInstance = new MyDatabaseHelper(context);
				}
			}
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e("数据表格创建成功");
		// Runs only when the database file does not exist yet, so the table gets all five columns
		// at once.
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e("更新数据表");
		// Adds the version 2 columns when the target version is 2; CREATE_TABLE already holds them
		// for fresh installs.
		switch (newVersion) {
			// Case 2 falls through into default, which only breaks.
			case 2:
				db.execSQL("alter table " + TABLE_FENDATRO + " add column " + ORDER_TYPE + " text default ''");
				db.execSQL("alter table " + TABLE_FENDATRO + " add column " + ORDER_IS_MEDIA_REPORT + " integer default 0");
			default:
				break;
		}
	}
}
