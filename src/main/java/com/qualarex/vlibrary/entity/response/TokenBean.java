package com.qualarex.vlibrary.entity.response;

import java.io.Serializable;

/**
 * The OAuth token the server grants (POST token); sent back as "token_type access_token".
 */
public class TokenBean implements Serializable {

	/**
	 * Comes first in the sent form: token_type, a space, then access_token.
	 */
	private String access_token;
	private String token_type;

	public String getAccess_token() {
		return access_token;
	}

	public String getToken_type() {
		return token_type;
	}
}
