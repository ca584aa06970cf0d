package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;
import java.util.List;
import com.qualarex.ssoctrun.entity.bean.WorkCommentsBean;

/**
 * A post in the circle (api/Works); Like is the like count, IsLike whether the asking member likes it.
 */
public class WorksRes implements Serializable {

	private String Id;
	private String Content;
	private String CreatedDate;
	private int Like;
	private boolean IsLike;
	private List<String> ImageUrlList;
	private List<WorkCommentsBean> WorkComments;
	/**
	 * Member resolves to the nested WorksRes.MemberBean, which has only UserName and ImageUrl, not
	 * the entity MemberBean that comments carry.
	 */
	private MemberBean Member;

	public String getId() {
		return Id;
	}

	public String getContent() {
		return Content;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public int getLike() {
		return Like;
	}

	/**
	 * Like and WorkComments have setters so the count and comment list can be changed in place.
	 * IsLike has no setter.
	 */
	public void setLike(int Like) {
		this.Like = Like;
	}

	public boolean isLike() {
		return IsLike;
	}

	public List<String> getImageUrlList() {
		return ImageUrlList;
	}

	public List<WorkCommentsBean> getWorkComments() {
		return WorkComments;
	}

	public void setWorkComments(List<WorkCommentsBean> WorkComments) {
		this.WorkComments = WorkComments;
	}

	public MemberBean getMember() {
		return Member;
	}

	/**
	 * The member who posted.
	 */
	public static class MemberBean implements Serializable {

		private String UserName;
		private String ImageUrl;

		public String getUserName() {
			return UserName;
		}

		public String getImageUrl() {
			return ImageUrl;
		}
	}
}
