package com.qualarex.ssoctrun.entity.bean;

import java.io.Serializable;

/**
 * A running group (api/UserGroups).
 */
public class UserGroupBean implements Serializable {

	/**
	 * Holds a slim form of a group; CreateGroupRes also carries Slogan and Introduce.
	 */
	private String Id;
	private String Name;
	private String ImageUrl;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getImageUrl() {
		return ImageUrl;
	}
}
