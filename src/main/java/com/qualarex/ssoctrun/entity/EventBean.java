package com.qualarex.ssoctrun.entity;

/**
 * An EventBus event that only carries a key telling the subscribers what changed.
 */
public class EventBean {

	/**
	 * The key is the event's only content, and subscribers tell events apart by it.
	 */
	private String key;

	public EventBean(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
