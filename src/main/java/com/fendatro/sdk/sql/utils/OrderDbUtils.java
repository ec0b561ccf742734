/*
 * Gives the SDK one entry point for the order table, creating a fresh OrderDaoImpl per call over
 * the shared database helper. The first-row lookups filter on the report flag, 0 for pay data and
 * 1 for report info, so a caller takes one stored record at a time.
 */
package com.fendatro.sdk.sql.utils;

import android.content.Context;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.sql.MyDatabaseHelper;
import com.fendatro.sdk.sql.dao.Order;
import com.fendatro.sdk.sql.dao.OrderDaoImpl;

import java.util.List;

public class OrderDbUtils {
	volatile static OrderDbUtils defaultInstance = null;


	public static OrderDbUtils getDefault() {
		if (defaultInstance == null) {
			synchronized (OrderDbUtils.class) {
				if (defaultInstance == null) defaultInstance = new OrderDbUtils();
			}
		}
		return defaultInstance;
	}

	public void delOrderInfo(Context context, String orderID) {
		// Defaults the flag to 0, so only the pay-data row of that order is removed.
		delOrderInfo(context, orderID, 0);
	}

	public void delOrderInfo(Context context, String orderID, int isReport) {
		new OrderDaoImpl(context).delete(orderID, isReport);
		Log.e("OrderDbUtils---删除订单:" + orderID);
	}

	public Order queryFirstOrderInfoByOrderId(Context context, String orderId, int isReport) {
		// Query errors are printed and turned into null, the same result as no match.
		try {
			return new OrderDaoImpl(context).queryFirst(MyDatabaseHelper.ORDER_ID + "=? and " + MyDatabaseHelper.ORDER_IS_MEDIA_REPORT + "=?", new String[]{orderId, isReport + ""});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Order queryFirstOrderInfoByPayFail(Context context) {
		try {
			// The first row is whatever SQLite returns first for this filter; no ordering is
			// requested.
			return new OrderDaoImpl(context).queryFirst(MyDatabaseHelper.ORDER_IS_MEDIA_REPORT + "=?", new String[]{"0"});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Order queryFirstOrderInfoByReportFail(Context context) {
		try {
			return new OrderDaoImpl(context).queryFirst(MyDatabaseHelper.ORDER_IS_MEDIA_REPORT + "=?", new String[]{"1"});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public List<Order> queryOrderInfo(Context context) {
		// Not wrapped in try, so errors here reach the caller.
		return new OrderDaoImpl(context).query();
	}

	public void saveOrderInfo(Context context, Order order) {
		new OrderDaoImpl(context).add(order);
		Log.e("OrderDbUtils---保存订单:" + order.getOrderId());
	}
}
