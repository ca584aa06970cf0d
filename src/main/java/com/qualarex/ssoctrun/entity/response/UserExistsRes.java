/*
 * Serializable wrapper for a single boolean result, which reads false until set.
 */
package com.qualarex.ssoctrun.entity.response;

import java.io.Serializable;

public class UserExistsRes implements Serializable {

	private boolean Result;

	public boolean isResult() {
		return Result;
	}

	public void setResult(boolean Result) {
		this.Result = Result;
	}
}
