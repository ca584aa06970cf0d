package com.qualarex.ssoctrun.entity.bean;

import java.io.Serializable;

/**
 * A member (api/Members). FriendStatus is relative to the asking member (0 pending, 2 friends, see Constant).
 */
public class MemberBean implements Serializable {

	private String Id;
	private String UserName;
	private String Name;
	private String ImageUrl;
	private String IdentificationNumber;
	/**
	 * Gender is an int code that this class does not define.
	 */
	private int Gender;
	/**
	 * DateOfBirth, Height and Weight stay as the text the server sends. Parse them before
	 * comparing or doing arithmetic.
	 */
	private String DateOfBirth;
	private String Height;
	private String Weight;
	private String Address;
	private String Introduce;
	/**
	 * Read FriendStatus from the asking member's point of view: 0 pending, 2 friends.
	 */
	private int FriendStatus;
	private double TotalDistance;

	public String getId() {
		return Id;
	}

	public String getUserName() {
		return UserName;
	}

	public String getName() {
		return Name;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getIdentificationNumber() {
		return IdentificationNumber;
	}

	public int getGender() {
		return Gender;
	}

	public String getDateOfBirth() {
		return DateOfBirth;
	}

	public String getHeight() {
		return Height;
	}

	public String getWeight() {
		return Weight;
	}

	public String getAddress() {
		return Address;
	}

	public String getIntroduce() {
		return Introduce;
	}

	public int getFriendStatus() {
		return FriendStatus;
	}

	public double getTotalDistance() {
		return TotalDistance;
	}
}
