/*
 * Mutable Serializable holder for one exchange: a reward id, a member id, an integer point amount
 * and a creation date kept as text, plus member and reward data in two untyped fields.
 */
package com.qualarex.ssoctrun.entity.bean;

import java.io.Serializable;

public class ExchangeGoodsBean implements Serializable{

	private String RewardId;
	private String MemberId;
	private int Point;
	private String CreatedDate;
	/**
	 * Member and Reward are declared as Object, so a caller must cast or inspect whatever was
	 * stored; nothing here limits what type goes in.
	 */
	private Object Member;
	private Object Reward;

	public String getRewardId() {
		return RewardId;
	}

	public void setRewardId(String RewardId) {
		this.RewardId = RewardId;
	}

	public String getMemberId() {
		return MemberId;
	}

	public void setMemberId(String MemberId) {
		this.MemberId = MemberId;
	}

	public int getPoint() {
		return Point;
	}

	public void setPoint(int Point) {
		this.Point = Point;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String CreatedDate) {
		this.CreatedDate = CreatedDate;
	}

	public Object getMember() {
		return Member;
	}

	public void setMember(Object Member) {
		this.Member = Member;
	}

	public Object getReward() {
		return Reward;
	}

	public void setReward(Object Reward) {
		this.Reward = Reward;
	}
}
