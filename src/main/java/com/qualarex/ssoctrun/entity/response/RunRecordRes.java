/*
 * Serializable record of one session with an attached MemberBean, holding start and end points,
 * duration, distance, consumption and integral totals, an average speed, a member id, a creation
 * date, an image URL and an id. It carries much the same data as IntegralBean and UploadRecordRes,
 * but field types differ between them, so a value copied from one to another may need converting.
 */
package com.qualarex.ssoctrun.entity.response;

import com.qualarex.ssoctrun.entity.bean.MemberBean;

import java.io.Serializable;

public class RunRecordRes implements Serializable {

	/**
	 * Member holds whatever MemberBean reference was set, and MemberId is a separate String;
	 * nothing here keeps the two in agreement.
	 */
	private MemberBean Member;
	private double TotalIntegral;
	private String EndPoint;
	private String CreatedDate;
	private String MemberId;
	private String ImageUrl;
	private String Id;
	private double TotalDuration;
	private String StartPoint;
	private double TotalDistance;
	private double TotalConsumption;
	/**
	 * AverageSpeed is a double here, so 5.7 is kept exactly, while IntegralBean and
	 * UploadRecordRes store it as an int and would need 5.7 rounded or truncated first.
	 */
	private double AverageSpeed;

	public MemberBean getMember() {
		return Member;
	}

	public void setMember(MemberBean Member) {
		this.Member = Member;
	}

	public double getTotalIntegral() {
		return TotalIntegral;
	}

	public void setTotalIntegral(double TotalIntegral) {
		this.TotalIntegral = TotalIntegral;
	}

	public String getEndPoint() {
		return EndPoint;
	}

	public void setEndPoint(String EndPoint) {
		this.EndPoint = EndPoint;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String CreatedDate) {
		this.CreatedDate = CreatedDate;
	}

	public String getMemberId() {
		return MemberId;
	}

	public void setMemberId(String MemberId) {
		this.MemberId = MemberId;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public double getTotalDuration() {
		return TotalDuration;
	}

	public void setTotalDuration(double TotalDuration) {
		this.TotalDuration = TotalDuration;
	}

	public String getStartPoint() {
		return StartPoint;
	}

	public void setStartPoint(String StartPoint) {
		this.StartPoint = StartPoint;
	}

	public double getTotalDistance() {
		return TotalDistance;
	}

	public void setTotalDistance(double TotalDistance) {
		this.TotalDistance = TotalDistance;
	}

	public double getTotalConsumption() {
		return TotalConsumption;
	}

	public void setTotalConsumption(double TotalConsumption) {
		this.TotalConsumption = TotalConsumption;
	}

	public double getAverageSpeed() {
		return AverageSpeed;
	}

	public void setAverageSpeed(double AverageSpeed) {
		this.AverageSpeed = AverageSpeed;
	}
}
