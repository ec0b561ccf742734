package com.fendatro.sdk.sql.dao;

import java.util.List;

/**
 * Access to the order table; OrderDaoImpl is the SQLite one.
 */
public interface OrderDao {

	void add(Order order);

	void delete(String orderID, int isReport);

	List<Order> query();

	void replace(Order order);

	void update(Order order);
}
