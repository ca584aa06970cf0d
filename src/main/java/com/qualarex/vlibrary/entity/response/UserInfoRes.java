package com.qualarex.vlibrary.entity.response;

import java.io.Serializable;

/**
 * The signed-in member's id and chat token (GET api/Members/UserInfo).
 */
public class UserInfoRes implements Serializable {

	/**
	 * Both stay null until filled from the response; there are no setters.
	 */
	private String Id;
	private String RongCloudToken;

	public String getId() {
		return Id;
	}

	public String getRongCloudToken() {
		return RongCloudToken;
	}
}
