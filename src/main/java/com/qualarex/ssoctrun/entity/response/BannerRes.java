package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

/**
 * A carousel entry: image Url, title, text and the page it opens.
 */
public class BannerRes implements Serializable {

	/**
	 * Url is the image to show, and RedirectUrl is the page it opens. Keep the two apart.
	 */
	private String Url;
	private String Title;
	private String Detail;
	private String RedirectUrl;

	public String getUrl() {
		return Url;
	}

	public String getTitle() {
		return Title;
	}

	public String getDetail() {
		return Detail;
	}

	public String getRedirectUrl() {
		return RedirectUrl;
	}
}
