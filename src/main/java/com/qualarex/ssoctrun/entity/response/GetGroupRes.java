package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;
import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.bean.UserGroupBean;

/**
 * A membership of a member in a group (api/MemberInUserGroups); Privilege 1 is the manager, IsDefault 1 the pinned group.
 */
public class GetGroupRes implements Serializable {

	/**
	 * Id belongs to the membership, separate from UserGroup.getId() and Member.getId().
	 */
	private String Id;
	private UserGroupBean UserGroup;
	private MemberBean Member;
	/**
	 * Privilege and IsDefault are int flags, not booleans, so compare them with 1.
	 */
	private int Privilege;
	private int IsDefault;

	public String getId() {
		return Id;
	}

	public UserGroupBean getUserGroup() {
		return UserGroup;
	}

	public MemberBean getMember() {
		return Member;
	}

	public int getPrivilege() {
		return Privilege;
	}

	public int getIsDefault() {
		return IsDefault;
	}
}
