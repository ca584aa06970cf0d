package com.qualarex.ssoctrun.fragment;

import java.io.Serializable;

/**
 * A member as read after sign-in (GET api/Members/{memberId}).
 */
public class UInfoRes implements Serializable {

	/**
	 * Only four member fields are read here; MemberBean holds the full profile.
	 */
	private String Id;
	private String Name;
	private String UserName;
	private String ImageUrl;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getUserName() {
		return UserName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}
}
