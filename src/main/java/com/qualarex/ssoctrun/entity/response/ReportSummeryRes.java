/*
 * Serializable holder for three integer values: a friend count, a group count and a score. All
 * three read 0 until set, and no range is enforced, so negative values are kept as given.
 */
package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

public class ReportSummeryRes implements Serializable {

	private int FriendCount;
	private int GroupCount;
	private int Score;

	public int getFriendCount() {
		return FriendCount;
	}

	public void setFriendCount(int FriendCount) {
		this.FriendCount = FriendCount;
	}

	public int getGroupCount() {
		return GroupCount;
	}

	public void setGroupCount(int GroupCount) {
		this.GroupCount = GroupCount;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int Score) {
		this.Score = Score;
	}
}
