package com.qualarex.ssoctrun.entity.bean;

import java.io.Serializable;

/**
 * A finished run, handed from the run screen to the finish screen and uploaded there.
 */
public class RunRecordBean implements Serializable {

	/**
	 * Unlike the response beans, this bean has setters because the run screen fills it before the
	 * finish screen uploads it.
	 */
	private String Id;
	/**
	 * It crosses screens as a Serializable extra, so every field must stay Serializable.
	 */
	private String StartPoint;
	private String EndPoint;
	private double TotalDuration;
	private double TotalDistance;
	private double TotalConsumption;
	/**
	 * TotalIntegral is whole points, while the other totals and AverageSpeed are doubles.
	 */
	private int TotalIntegral;
	private double AverageSpeed;
	private String MemberId;
	private String CreatedDate;

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getStartPoint() {
		return StartPoint;
	}

	public void setStartPoint(String StartPoint) {
		this.StartPoint = StartPoint;
	}

	public String getEndPoint() {
		return EndPoint;
	}

	public void setEndPoint(String EndPoint) {
		this.EndPoint = EndPoint;
	}

	public double getTotalDuration() {
		return TotalDuration;
	}

	public void setTotalDuration(double TotalDuration) {
		this.TotalDuration = TotalDuration;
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

	public int getTotalIntegral() {
		return TotalIntegral;
	}

	public void setTotalIntegral(int TotalIntegral) {
		this.TotalIntegral = TotalIntegral;
	}

	public double getAverageSpeed() {
		return AverageSpeed;
	}

	public void setAverageSpeed(double AverageSpeed) {
		this.AverageSpeed = AverageSpeed;
	}

	public String getMemberId() {
		return MemberId;
	}

	public void setMemberId(String MemberId) {
		this.MemberId = MemberId;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String CreatedDate) {
		this.CreatedDate = CreatedDate;
	}
}
