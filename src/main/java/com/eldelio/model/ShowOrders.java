package com.eldelio.model;

import java.util.List;

/**
 * One order of the order list. Amounts are in cents.
 */
public class ShowOrders {

	private List<ShowOrderObject> order_product;// 订单商品
	private int status;// 0成功 1失败 2未支付
	private int fact;// 实付金额
	private int amount;// 订单金额
	private int retrieve;// 退款金额
	private int ret_state;// 0可退款 1退款中

	public List<ShowOrderObject> getOrder_product() {
		return order_product;
	}

	public int getStatus() {
		return status;
	}

	public int getFact() {
		return fact;
	}

	public int getAmount() {
		return amount;
	}

	public int getRetrieve() {
		return retrieve;
	}

	public int getRet_state() {
		return ret_state;
	}
}
