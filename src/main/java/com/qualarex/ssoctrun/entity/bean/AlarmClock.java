package com.qualarex.ssoctrun.entity.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An alarm clock as set on the add-alarm screen; handed on in intents as the extra "alarm_clock".
 */
public class AlarmClock implements Parcelable {

	/**
	 * Gson saves lists of AlarmClock as JSON under their field names in AlarmClockUtils, so
	 * renaming a field loses its stored value.
	 */
	private int hour;
	private int minute;
	private String repeat;
	private String weeks;
	private String ringName;
	private int volume;
	private boolean vibrate;
	private boolean nap;
	private int napInterval;
	private int napTimes;
	private boolean onOff;

	public AlarmClock() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Change both methods together,
	 * or every later field is read from the wrong bytes.
	 */
	protected AlarmClock(Parcel in) {
		hour = in.readInt();
		minute = in.readInt();
		repeat = in.readString();
		weeks = in.readString();
		ringName = in.readString();
		volume = in.readInt();
		// Each boolean travels as one byte: 1 for true, 0 for false.
		vibrate = in.readByte() != 0;
		nap = in.readByte() != 0;
		napInterval = in.readInt();
		napTimes = in.readInt();
		onOff = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(hour);
		dest.writeInt(minute);
		dest.writeString(repeat);
		dest.writeString(weeks);
		dest.writeString(ringName);
		dest.writeInt(volume);
		dest.writeByte((byte) (vibrate ? 1 : 0));
		dest.writeByte((byte) (nap ? 1 : 0));
		dest.writeInt(napInterval);
		dest.writeInt(napTimes);
		dest.writeByte((byte) (onOff ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Rebuilds an AlarmClock from the "alarm_clock" intent extra.
	 */
	public static final Creator<AlarmClock> CREATOR = new Creator<AlarmClock>() {
		@Override
		public AlarmClock createFromParcel(Parcel in) {
			return new AlarmClock(in);
		}

		@Override
		public AlarmClock[] newArray(int size) {
			return new AlarmClock[size];
		}
	};

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public String getWeeks() {
		return weeks;
	}

	public void setWeeks(String weeks) {
		this.weeks = weeks;
	}

	public void setRingName(String ringName) {
		this.ringName = ringName;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public boolean isVibrate() {
		return vibrate;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public boolean isNap() {
		return nap;
	}

	public void setNap(boolean nap) {
		this.nap = nap;
	}

	public int getNapInterval() {
		return napInterval;
	}

	public void setNapInterval(int napInterval) {
		this.napInterval = napInterval;
	}

	public int getNapTimes() {
		return napTimes;
	}

	public void setNapTimes(int napTimes) {
		this.napTimes = napTimes;
	}

	public boolean isOnOff() {
		return onOff;
	}

	public void setOnOff(boolean onOff) {
		this.onOff = onOff;
	}
}
