package com.qualarex.ssoctrun.entity.bean;

import java.io.Serializable;

/**
 * Extras of a push notification: the entity model it is about and its id.
 */
public class JpushBean implements Serializable {

	/**
	 * There are no setters or constructor, so only deserialization fills these fields.
	 */
	private String Id;
	private String Model;

	public String getId() {
		return Id;
	}

	public String getModel() {
		return Model;
	}
}
