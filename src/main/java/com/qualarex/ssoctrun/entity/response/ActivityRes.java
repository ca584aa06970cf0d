/*
 * Mutable Serializable holder for one activity: its id and title, content, address, requirements
 * and theme text, an end date, a featured flag, a creation date, an integer status, an integer
 * join value and an image URL. Every accessor is a plain read or write with no checks, so values
 * are returned exactly as last set, and unset strings read as null while the numeric fields read
 * as 0.
 */
package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

/**
 * 活动返回实体
 */

public class ActivityRes implements Serializable {

	private String Id;
	private String Title;
	private String ActivityContent;
	private String ActivityAddress;
	private String ActivityRequire;
	private String ActivityTheme;
	/**
	 * EndDate and CreatedDate are plain strings; comparing them as dates requires the caller to
	 * parse them.
	 */
	private String EndDate;
	/**
	 * The field IsFeatured is exposed through isIsFeatured and setIsFeatured, so bean-style tools
	 * see a property named isFeatured.
	 */
	private boolean IsFeatured;
	private String CreatedDate;
	/**
	 * Status and Join are ints with no defined range here; both read 0 until set, so an unset
	 * object cannot be told apart from one explicitly set to 0.
	 */
	private int Status;
	private int Join;
	private String ImageUrl;

	public String getId() {
		return Id;
	}

	public void setId(String Id) {
		this.Id = Id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getActivityContent() {
		return ActivityContent;
	}

	public void setActivityContent(String ActivityContent) {
		this.ActivityContent = ActivityContent;
	}

	public String getActivityAddress() {
		return ActivityAddress;
	}

	public void setActivityAddress(String ActivityAddress) {
		this.ActivityAddress = ActivityAddress;
	}

	public String getActivityRequire() {
		return ActivityRequire;
	}

	public void setActivityRequire(String ActivityRequire) {
		this.ActivityRequire = ActivityRequire;
	}

	public String getActivityTheme() {
		return ActivityTheme;
	}

	public void setActivityTheme(String ActivityTheme) {
		this.ActivityTheme = ActivityTheme;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String EndDate) {
		this.EndDate = EndDate;
	}

	public boolean isIsFeatured() {
		return IsFeatured;
	}

	public void setIsFeatured(boolean IsFeatured) {
		this.IsFeatured = IsFeatured;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String CreatedDate) {
		this.CreatedDate = CreatedDate;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public int getJoin() {
		return Join;
	}

	public void setJoin(int Join) {
		this.Join = Join;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String ImageUrl) {
		this.ImageUrl = ImageUrl;
	}
}
