/*
 * Analytics event holding a name and a time. It converts to and from a JSON object under the keys
 * key and timestamp, and compares by value over both fields, so equal events also hash alike.
 */
package com.ixderia.analytics.eventImp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件: 事件名和发生时间
 */
public class Event {

	public final String key;
	public final long timestamp;

	public Event(String key, long timestamp) {
		this.key = key;
		this.timestamp = timestamp;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("key", key);
			json.put("timestamp", timestamp);
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns null rather than a partly filled object when put fails.
			return null;
		}
		return json;
	}

	public static Event formJson(JSONObject json) {
		// A missing key gives null and no event. A missing timestamp reads as 0.
		String key = json.optString("key", null);
		if (key == null) {
			return null;
		}
		return new Event(key, json.optLong("timestamp"));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Event)) {
			return false;
		}
		Event other = (Event) o;
		return key.equals(other.key) && timestamp == other.timestamp;
	}

	@Override
	public int hashCode() {
		return key.hashCode() * 31 + (int) (timestamp ^ (timestamp >>> 32));
	}
}
