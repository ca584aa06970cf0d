package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

/**
 * One exchange of points for a reward (api/RewardInMembers).
 */
public class ExchangeHistoryRes implements Serializable {

	/**
	 * Only the reward is kept from each exchange record.
	 */
	private RewardBean Reward;

	public RewardBean getReward() {
		return Reward;
	}

	/**
	 * The reward that was exchanged.
	 */
	public static class RewardBean implements Serializable {

		private String Name;
		private String ImageUrl;
		/**
		 * Point is an int here but text in IntegralGoodsBean.
		 */
		private int Point;

		public String getName() {
			return Name;
		}

		public String getImageUrl() {
			return ImageUrl;
		}

		public int getPoint() {
			return Point;
		}
	}
}
