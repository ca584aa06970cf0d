package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;
import com.qualarex.ssoctrun.entity.bean.MemberBean;

/**
 * A friend request (api/FriendInMembers); Member is the member who asked.
 */
public class AddFriendRes implements Serializable {

	/**
	 * Id belongs to the request itself; the asking member's id is Member.getId().
	 */
	private String Id;
	private MemberBean Member;

	public String getId() {
		return Id;
	}

	public MemberBean getMember() {
		return Member;
	}
}
