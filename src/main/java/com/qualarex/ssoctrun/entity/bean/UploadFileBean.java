package com.qualarex.ssoctrun.entity.bean;

import java.io.Serializable;

/**
 * What an uploaded file belongs to: the entity Model and its Id; FileType "0" is an image.
 */
public class UploadFileBean implements Serializable {

	private String Id;
	private String FileType;
	private String Model;

	/**
	 * All three fields are fixed here and have no setters. Pass "0" as FileType for an image.
	 */
	public UploadFileBean(String Id, String FileType, String Model) {
		this.Id = Id;
		this.FileType = FileType;
		this.Model = Model;
	}

	public String getId() {
		return Id;
	}

	public String getFileType() {
		return FileType;
	}

	public String getModel() {
		return Model;
	}
}
