/*
 * Pay request whose amount is fixed by the constructor, while the order id stays null until
 * setOrderId is called.
 */
package com.dj.tools.manager;

public class DJ_PayParams {
	/** 金额，单位：分 */
	private int mAmount;
	private String mOrderId;

	public DJ_PayParams(int amount) {
		mAmount = amount;
	}

	public int getAmount() {
		return mAmount;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public void setOrderId(String orderId) {
		mOrderId = orderId;
	}
}
