/*
 * Reads and writes order rows in the table that MyDatabaseHelper defines, turning Order objects
 * into ContentValues and cursor rows back into Orders. Rows are matched by the pair of order ID
 * and report flag: delete, replace and update all filter on both, so one order ID can hold a pay
 * row and a report row side by side. The auto-increment id is read back but never written.
 */
package com.fendatro.sdk.sql.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendatro.sdk.sql.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderDaoImpl implements OrderDao {
	/**
	 * Shared helper singleton, so every DAO instance works on the same database.
	 */
	MyDatabaseHelper myDatabaseHelper;

	public OrderDaoImpl(Context context) {
		myDatabaseHelper = MyDatabaseHelper.getInstance(context);
	}

	@Override
	public void add(Order order) {
		// Plain insert with no check for an existing row, so adding the same ID and flag twice
		// leaves two rows, both removed by a later delete.
		SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
		cv.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
		cv.put(MyDatabaseHelper.ORDER_TYPE, order.getType());
		cv.put(MyDatabaseHelper.ORDER_IS_MEDIA_REPORT, order.getIsMediaReport());
		db.insert(MyDatabaseHelper.TABLE_FENDATRO, null, cv);
		cv.clear();
	}

	@Override
	public void delete(String orderID, int isReport) {
		SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
		// isReport is sent as text, 1 becoming "1"; the integer affinity of the column converts it
		// back for the comparison.
		db.delete(MyDatabaseHelper.TABLE_FENDATRO, MyDatabaseHelper.ORDER_ID + "=? and " + MyDatabaseHelper.ORDER_IS_MEDIA_REPORT + "=?", new String[]{orderID, isReport + ""});
	}

	@Override
	public List<Order> query() {
		SQLiteDatabase db = myDatabaseHelper.getReadableDatabase();
		Cursor cursor = db.query(MyDatabaseHelper.TABLE_FENDATRO, null, null, null, null, null, null);
		List<Order> orders = null;
		if (cursor != null) {
			orders = new ArrayList<Order>();
			while (cursor.moveToNext()) {
				Order order = new Order();
				order.setId(cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.FENDATRO_ID)));
				order.setOrderId(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_ID)));
				order.setPayParams(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_PAYPARAMS)));
				order.setType(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_TYPE)));
				order.setIsMediaReport(cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.ORDER_IS_MEDIA_REPORT)));
				orders.add(order);
			}
		}
		cursor.close();
		return orders;
	}

	/**
	 * Returns only the first matching row, or null when none match; selection goes straight to
	 * SQLite, so each ? needs one entry in selectionArgs.
	 */
	public Order queryFirst(String selection, String[] selectionArgs) {
		SQLiteDatabase db = myDatabaseHelper.getReadableDatabase();
		Cursor cursor = db.query(MyDatabaseHelper.TABLE_FENDATRO, null, selection, selectionArgs, null, null, null);
		Order order;
		// moveToFirst is false on an empty cursor, which leads to the null return below.
		if (cursor != null && cursor.moveToFirst()) {
			order = new Order();
			order.setId(cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.FENDATRO_ID)));
			order.setOrderId(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_ID)));
			order.setPayParams(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_PAYPARAMS)));
			order.setType(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_TYPE)));
			order.setIsMediaReport(cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.ORDER_IS_MEDIA_REPORT)));
			cursor.close();
			return order;
		}
		cursor.close();
		return null;
	}

	@Override
	public void replace(Order order) {
		SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
		// Delete and insert share one transaction: if either throws, endTransaction runs without
		// setTransactionSuccessful and the delete is rolled back, leaving the old rows.
		db.beginTransaction();
		try {
			// Removes every row with the same order ID and flag, so duplicates collapse into the
			// single row inserted next.
			db.delete(MyDatabaseHelper.TABLE_FENDATRO,
					MyDatabaseHelper.ORDER_ID + "=? and " + MyDatabaseHelper.ORDER_IS_MEDIA_REPORT + "=?", new String[]{String.valueOf(order.getOrderId()), order.getIsMediaReport() + ""});
			ContentValues cv = new ContentValues();
			cv.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
			cv.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
			cv.put(MyDatabaseHelper.ORDER_TYPE, order.getType());
			cv.put(MyDatabaseHelper.ORDER_IS_MEDIA_REPORT, order.getIsMediaReport());
			db.insert(MyDatabaseHelper.TABLE_FENDATRO, null, cv);
			db.setTransactionSuccessful();
			cv.clear();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void update(Order order) {
		// Rewrites matching rows but adds none, so an order with no row yet stays absent; replace
		// covers that case.
		SQLiteDatabase db = myDatabaseHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
		cv.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
		cv.put(MyDatabaseHelper.ORDER_TYPE, order.getType());
		cv.put(MyDatabaseHelper.ORDER_IS_MEDIA_REPORT, order.getIsMediaReport());
		// Matches by order ID and report type, so the other record type of that ID stays.
		db.update(MyDatabaseHelper.TABLE_FENDATRO, cv, MyDatabaseHelper.ORDER_ID + "=? and " + MyDatabaseHelper.ORDER_IS_MEDIA_REPORT + "=?", new String[]{String.valueOf(order.getOrderId()), order.getIsMediaReport() + ""});
		cv.clear();
	}
}
