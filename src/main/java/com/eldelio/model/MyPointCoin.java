/*
 * Serializable holder for a user's temporary points, coins and cumulative points, read and written
 * through plain getters and setters.
 */
package com.eldelio.model;

import java.io.Serializable;

public class MyPointCoin implements Serializable {

	private int points_min;// 临时积分
	private int coins;// 学美豆
	private int points_max;// 累计积分
	public int getPoints_min() {
		return points_min;
	}
	public void setPoints_min(int points_min) {
		this.points_min = points_min;
	}
	public int getCoins() {
		return coins;
	}
	public void setCoins(int coins) {
		this.coins = coins;
	}
	public int getPoints_max() {
		return points_max;
	}
	public void setPoints_max(int points_max) {
		this.points_max = points_max;
	}
	
	
}
