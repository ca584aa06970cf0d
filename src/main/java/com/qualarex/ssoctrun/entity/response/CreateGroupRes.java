package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

/**
 * A group as the server returns it (api/UserGroups).
 */
public class CreateGroupRes implements Serializable {

	/**
	 * Carries Slogan and Introduce as well as the fields UserGroupBean holds for a group.
	 */
	private String Id;
	private String Name;
	private String Slogan;
	private String Introduce;
	private String ImageUrl;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getSlogan() {
		return Slogan;
	}

	public String getIntroduce() {
		return Introduce;
	}

	public String getImageUrl() {
		return ImageUrl;
	}
}
