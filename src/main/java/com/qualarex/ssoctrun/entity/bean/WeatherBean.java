/*
 * Holds a weather report: a status, a date, the current city, a PM25 reading, an id field and one
 * nested WeatherDataBean with the forecast details. The outer class refers to the nested one by
 * reference, and both are Serializable with plain accessors. Every value, including the
 * numeric-looking PM25 and Temperature, is stored as a String, so any arithmetic needs parsing by
 * the caller.
 */
package com.qualarex.ssoctrun.entity.bean;

import java.io.Serializable;

public class WeatherBean implements Serializable {

	/**
	 * A dollar sign is a legal Java identifier character, so the field and its accessors get$id
	 * and set$id compile as written.
	 */
	private String $id;
	private String Status;
	/**
	 * The outer Date and the nested WeatherDataBean Date are separate fields; setting one does not
	 * change the other.
	 */
	private String Date;
	private String CurrentCity;
	private String PM25;
	/**
	 * WeatherData is null until setWeatherData is called, so getWeatherData().getWeather() on a
	 * fresh instance throws NullPointerException.
	 */
	private WeatherDataBean WeatherData;

	public String get$id() {
		return $id;
	}

	public void set$id(String $id) {
		this.$id = $id;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String Date) {
		this.Date = Date;
	}

	public String getCurrentCity() {
		return CurrentCity;
	}

	public void setCurrentCity(String CurrentCity) {
		this.CurrentCity = CurrentCity;
	}

	public String getPM25() {
		return PM25;
	}

	public void setPM25(String PM25) {
		this.PM25 = PM25;
	}

	public WeatherDataBean getWeatherData() {
		return WeatherData;
	}

	public void setWeatherData(WeatherDataBean WeatherData) {
		this.WeatherData = WeatherData;
	}

	/**
	 * Static nested class, so it can be created and filled without an outer WeatherBean.
	 */
	public static class WeatherDataBean implements Serializable {

		private String Date;
		private String DayPictureUrl;
		private String NightPictureUrl;
		private String Weather;
		private String Wind;
		/**
		 * Temperature is text; for example, Double.parseDouble on a value with a unit suffix would
		 * throw NumberFormatException, so the caller must strip it before converting.
		 */
		private String Temperature;

		public String getDate() {
			return Date;
		}

		public void setDate(String Date) {
			this.Date = Date;
		}

		public String getDayPictureUrl() {
			return DayPictureUrl;
		}

		public void setDayPictureUrl(String DayPictureUrl) {
			this.DayPictureUrl = DayPictureUrl;
		}

		public String getNightPictureUrl() {
			return NightPictureUrl;
		}

		public void setNightPictureUrl(String NightPictureUrl) {
			this.NightPictureUrl = NightPictureUrl;
		}

		public String getWeather() {
			return Weather;
		}

		public void setWeather(String Weather) {
			this.Weather = Weather;
		}

		public String getWind() {
			return Wind;
		}

		public void setWind(String Wind) {
			this.Wind = Wind;
		}

		public String getTemperature() {
			return Temperature;
		}

		public void setTemperature(String Temperature) {
			this.Temperature = Temperature;
		}
	}
}
