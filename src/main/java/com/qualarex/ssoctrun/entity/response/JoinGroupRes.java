/*
 * Holds a single integer count, which reads 0 until set; unlike its neighbors it is not
 * Serializable.
 */
package com.qualarex.ssoctrun.entity.response;

public class JoinGroupRes {

	private int Count;

	public int getCount() {
		return Count;
	}

	public void setCount(int Count) {
		this.Count = Count;
	}
}
