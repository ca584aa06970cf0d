/*
 * Serializable holder for four double totals covering consumption, distance, duration and
 * integral, each read and written without checks.
 */
package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

public class RecordTotalRes implements Serializable {

	/**
	 * These four doubles match WeekInfoRes field for field, but the classes are unrelated types,
	 * so moving data between them means copying each value by hand.
	 */
	private double TotalConsumption;
	private double TotalDistance;
	private double TotalDuration;
	private double TotalIntegral;

	public double getTotalConsumption() {
		return TotalConsumption;
	}

	public void setTotalConsumption(double TotalConsumption) {
		this.TotalConsumption = TotalConsumption;
	}

	public double getTotalDistance() {
		return TotalDistance;
	}

	public void setTotalDistance(double TotalDistance) {
		this.TotalDistance = TotalDistance;
	}

	public double getTotalDuration() {
		return TotalDuration;
	}

	public void setTotalDuration(double TotalDuration) {
		this.TotalDuration = TotalDuration;
	}

	public double getTotalIntegral() {
		return TotalIntegral;
	}

	public void setTotalIntegral(double TotalIntegral) {
		this.TotalIntegral = TotalIntegral;
	}
}
