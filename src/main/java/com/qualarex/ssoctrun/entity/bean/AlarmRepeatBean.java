/*
 * Pairs a repeat-day label with a checked flag; the constructor requires both values, and either
 * can be changed later through its setter.
 */
package com.qualarex.ssoctrun.entity.bean;

public class AlarmRepeatBean {

	private String repeatDay;
	private boolean isChecked;

	public AlarmRepeatBean(String repeatDay, boolean isChecked) {
		this.repeatDay = repeatDay;
		this.isChecked = isChecked;
	}
	public String getRepeatDay() {
		return repeatDay;
	}

	public void setRepeatDay(String repeatDay) {
		this.repeatDay = repeatDay;
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * The setter is named setChecked but writes the isChecked field, matching the isChecked()
	 * getter.
	 */
	public void setChecked(boolean checked) {
		isChecked = checked;
	}
}
