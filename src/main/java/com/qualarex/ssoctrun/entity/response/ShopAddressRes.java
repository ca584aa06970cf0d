package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

/**
 * A shipping address of a member (api/ShippingAddresses).
 */
public class ShopAddressRes implements Serializable {

	private String Id;
	private String Name;
	private String PhoneNumber;
	private String Region;
	private String Address;
	/**
	 * This IsDefault is a boolean, unlike the int IsDefault of GetGroupRes.
	 */
	private boolean IsDefault;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public String getRegion() {
		return Region;
	}

	public String getAddress() {
		return Address;
	}

	public boolean isDefault() {
		return IsDefault;
	}
}
