package com.eldelio.model;

/**
 * One product of an order.
 */
public class ShowOrderObject {

	private int op_type;// 商品类型：6会员卡 7视频
	private ShowOrderInnerInfo info;// 商品信息
	private String work_id;// 商品（视频）ID
	private String create_time;// 购买时间
	private String order;// 订单编号
	private int price;// 购买价格（分）

	public int getOp_type() {
		return op_type;
	}

	public ShowOrderInnerInfo getInfo() {
		return info;
	}

	public String getWork_id() {
		return work_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getOrder() {
		return order;
	}

	public int getPrice() {
		return price;
	}
}
