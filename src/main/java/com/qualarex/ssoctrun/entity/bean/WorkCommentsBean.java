package com.qualarex.ssoctrun.entity.bean;

import java.io.Serializable;

/**
 * A comment on a post, with the member who wrote it.
 */
public class WorkCommentsBean implements Serializable {

	private String Content;
	/**
	 * This is the full entity MemberBean, not the smaller WorksRes.MemberBean used for a post's
	 * author.
	 */
	private MemberBean Member;

	public String getContent() {
		return Content;
	}

	public MemberBean getMember() {
		return Member;
	}
}
