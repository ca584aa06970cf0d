package com.qualarex.ssoctrun.entity.bean;

import java.io.Serializable;

/**
 * A reward that points can be exchanged for (GET api/Rewards).
 */
public class IntegralGoodsBean implements Serializable {

	private String Id;
	private String Name;
	private String ImageUrl;
	/**
	 * Number is an int, but Point is text here, while ExchangeHistoryRes.RewardBean holds Point as
	 * an int.
	 */
	private int Number;
	private String Point;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public int getNumber() {
		return Number;
	}

	public String getPoint() {
		return Point;
	}
}
