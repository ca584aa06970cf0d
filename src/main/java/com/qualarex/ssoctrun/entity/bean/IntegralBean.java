/*
 * Mutable Serializable record of one session, holding start and end points, duration, distance,
 * consumption and integral totals, an average speed, an owning member id, a creation date and an
 * image URL. Each field has a plain getter and setter with no checks or conversion, so the values
 * read back are exactly those last set.
 */
package com.qualarex.ssoctrun.entity.bean;

import java.io.Serializable;

public class IntegralBean implements Serializable{

	private String Id;
	/**
	 * StartPoint and EndPoint are plain strings; nothing here parses or validates them.
	 */
	private String StartPoint;
	private String EndPoint;
	/**
	 * The four totals are doubles, so an unset total reads back as 0.0 rather than null.
	 */
	private double TotalDuration;
	private double TotalDistance;
	private double TotalConsumption;
	private double TotalIntegral;
	/**
	 * AverageSpeed is an int, unlike the double totals, so a speed of 5.7 must be rounded or
	 * truncated by the caller before setAverageSpeed; a cast gives 5.
	 */
	private int AverageSpeed;
	private String MemberId;
	/**
	 * CreatedDate is held as text and never parsed here, so any format the caller stores is kept
	 * as is.
	 */
	private String CreatedDate;
	private String ImageUrl;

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

	public double getTotalIntegral() {
		return TotalIntegral;
	}

	public void setTotalIntegral(double TotalIntegral) {
		this.TotalIntegral = TotalIntegral;
	}

	public int getAverageSpeed() {
		return AverageSpeed;
	}

	public void setAverageSpeed(int AverageSpeed) {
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

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}
}
