/*
 * Links a member id to an activity id; both start null and are set independently.
 */
package com.qualarex.ssoctrun.entity.bean;

public class JoinBean {

	private String MemberId;

	public String getMemberId() {
		return MemberId;
	}

	/**
	 * The parameter names differ in case from the fields, so the unqualified assignment still
	 * writes the field.
	 */
	public void setMemberId(String memberId) {
		MemberId = memberId;
	}

	private String ActivityId;

	public String getActivityId() {
		return ActivityId;
	}

	public void setActivityId(String activityId) {
		ActivityId = activityId;
	}
}
