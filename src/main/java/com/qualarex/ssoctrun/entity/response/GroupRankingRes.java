/*
 * Serializable holder for one ranking entry: a String id, an integer rank and a double score. Rank
 * and score are independent, so nothing here keeps them consistent with each other.
 */
package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

public class GroupRankingRes implements Serializable {

	private String Id;
	private int Rank;
	private double Score;

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public int getRank() {
		return Rank;
	}

	public void setRank(int Rank) {
		this.Rank = Rank;
	}

	public double getScore() {
		return Score;
	}

	public void setScore(double Score) {
		this.Score = Score;
	}
}
