/*
 * Serializable holder for four double totals covering consumption, distance, duration and
 * integral, with plain accessors and no validation.
 */
package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

public class WeekInfoRes implements Serializable {

	/**
	 * Each total reads 0.0 until set, and since no range is checked, negative or NaN values are
	 * kept as given; the same four fields appear in RecordTotalRes as a separate type.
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
