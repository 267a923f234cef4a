/*
 * Persists analytics events, a daily upload counter and the last login time in one private
 * SharedPreferences file. All events are stored as a single string: each event is serialized to
 * JSON, and the results are joined with "###". Reads split that string and parse each piece back
 * into an Event. Writes re-read the whole list, change it, re-join it and commit it. The mutating
 * methods are synchronized on the instance, so concurrent writes through one manager do not
 * interleave their read-modify-write cycles.
 */
package com.ixderia.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixderia.analytics.eventImp.Event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefManager {

	/**
	 * State values for getEvents: LESSEVENTS keeps only the last five stored entries. ALLEVENTS,
	 * or any unmatched value, returns every entry.
	 */
	static final int ALLEVENTS = 0;

	static final int LESSEVENTS = 1;

	private static final String PREFERENCES = "SGAME_PREFERENCES";

	private static final String EVENTS = "EVENTS";

	private static final String LOGIN_TIME = "LOGIN_TIME";

	private static final String SPLIT = "###";

	private static final String TODAY_UP_COUNT = "TODAY_COUNT";

	private static final String TAG = "SharedPrefManager";

	private SharedPreferences _preferences;

	/**
	 * 
	 * 描述：初始化本地sharpreference
	 * 
	 * @param context
	 */
	public SharedPrefManager(Context context) {
		// A null context fails immediately rather than leaving _preferences unset.
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		long time = System.currentTimeMillis();
		this._preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SGLog.i(TAG, "read local data time:" + (System.currentTimeMillis() - time));
	}

	public boolean isEmpty(String name) {
		return Utils.isEmpty(_preferences.getString(name, ""));
	}

	public boolean isEventEmpty() {
		return isEmpty(EVENTS);
	}

	public String[] getEvents(int state) {
		String[] eventStrs;
		if (_preferences == null) {
			System.err.println("please init SharedPrefManager");
			return new String[0];
		}
		long time = System.currentTimeMillis();
		String eventStr = _preferences.getString(EVENTS, "");
		SGLog.i(TAG, "read event data time:" + (System.currentTimeMillis() - time));
		if (eventStr.length() == 0) {
			eventStrs = new String[0];
		} else {
			// An empty stored string is special-cased, because splitting "" would yield one empty
			// entry that later fails JSON parsing.
			eventStrs = eventStr.split(SPLIT);
		}

		switch (state) {
		case LESSEVENTS:
			if (eventStrs.length > 5) {
				String[] events = new String[5];
				// Copies the tail, so with 8 stored entries, indexes 3 to 7 are returned in stored
				// order.
				System.arraycopy(eventStrs, eventStrs.length - 5, events, 0, 5);
				eventStrs = events;
			}
			break;
		case ALLEVENTS:
			break;
		}
		return eventStrs;
	}

	public List<Event> getEventList(int state) {
		String[] eventStr = getEvents(state);
		List<Event> events = new ArrayList<Event>(eventStr.length);
		for (String eventJson : eventStr) {
			try {
				// Entries that throw JSONException are skipped, as are entries for which formJson
				// returns null, so the list can be shorter than the stored count.
				Event event = Event.formJson(new JSONObject(eventJson));
				if (event != null) {
					events.add(event);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		Collections.sort(events, new Comparator<Event>() {
			@Override
			public int compare(Event e1, Event e2) {
				// Sorts ascending by timestamp, oldest first, which is why addEvents drops from
				// the front.
				return (int) (e1.timestamp - e2.timestamp);
			}
		});

		return events;
	}

	/**
	 * 添加缓存事件数据
	 * 
	 * @param event
	 */
	public synchronized void addEvents(Event event) {
		List<Event> events = getEventList(ALLEVENTS);
		SGLog.i(TAG, "当前事件缓存数:" + events.size());
		// When full, addEvents discards the five oldest events. The subList is a view over events,
		// so appending to it adds the new event after the retained ones. Only that view is
		// serialized and committed.
		if (events.size() >= Constants.LOCAL_MAX) {
			SGLog.w(TAG, "本地缓存超过最大限度，将删除部分最旧数据...");
			List<Event> subEvents = events.subList(5, events.size());
			subEvents.add(event);
			_preferences.edit().putString(EVENTS, joinEvents(subEvents, SPLIT)).commit();
		} else {
			events.add(event);
			_preferences.edit().putString(EVENTS, joinEvents(events, SPLIT)).commit();
		}

		SGLog.i(TAG, "添加" + event.key + "事件成功");
		
		// A "login" event also records the current epoch milliseconds as the login time.
		if(event.key.equals("login")) {
			setLoginTime(System.currentTimeMillis() + "");
		}
	}

	/**
	 * 描述：从本地缓存中删除指定的事件数据
	 */
	public synchronized void removeEvents(Collection<Event> removeEvents) {
		if (Utils.isEmpty(removeEvents)) {
			return;
		}
		
		List<Event> events = getEventList(ALLEVENTS);
		// Matching relies on Event.equals. Nothing is written if no stored event matched.
		if(events.removeAll(removeEvents)) {
			_preferences.edit().putString(EVENTS, joinEvents(events, SPLIT)).commit();
			SGLog.i(TAG, "删除本地数据成功");
		} else {
			SGLog.i(TAG, "删除本地数据失败");
		}
	}

	static String joinEvents(Collection<Event> collection, String delimiter) {
		List<String> strings = new ArrayList<String>();
		for(Event e : collection) {
			strings.add(e.toJson().toString());
		}
		return join(strings, delimiter);
	}

	/**
	 * 描述：以分割符连接各元素
	 * 
	 * @param collection
	 *            字符串集合
	 * @param delimiter
	 *            分割符
	 * @return 连接后的字符串
	 */
	static String join(Collection<String> collection, String delimiter) {
		StringBuilder builder = new StringBuilder();
		Iterator<String> iterator = collection.iterator();

		int i = 0;
		while (iterator.hasNext()) {
			builder.append(iterator.next());
			i++;
			// Writes the delimiter only between elements, so ["a","b"] becomes "a###b", and an
			// empty collection gives "".
			if (i < collection.size()) {
				builder.append(delimiter);
			}
		}
		return builder.toString();
	}

	public int getTodayCount() {
		String strCount = _preferences.getString(TODAY_UP_COUNT, "");
		int count = 0;
		// The stored form is "day#count", where day counts whole days since the epoch in UTC. A
		// count stored on an earlier day reads as 0. A non-numeric part throws
		// NumberFormatException.
		if (!strCount.equals("")) {
			String[] parts = strCount.split("#");
			if (parts != null && parts.length > 1) {
				long date = System.currentTimeMillis() / 1000 / 86400;
				if ((date - Integer.parseInt(parts[0])) == 0) {
					count = Integer.parseInt(parts[1]);
				}
			}
		}
		return count;
	}

	/**
	 * The caller must supply the "day#count" string that getTodayCount parses.
	 */
	public synchronized void setTodayCount(String countStr) {
		_preferences.edit().putString(TODAY_UP_COUNT, countStr).commit();
	}

	public synchronized void setLoginTime(String time) {
		_preferences.edit().putString(LOGIN_TIME, time).commit();
	}

	public synchronized long getLoginTime() {
		String timeStr = _preferences.getString(LOGIN_TIME, "");
		// Returns -1 when no login time has been stored.
		return Utils.isEmpty(timeStr) ? -1 : Long.parseLong(timeStr);
	}

	/**
	 * 清除所有数据
	 */
	public synchronized void clear() {
		// Removes only the three keys this class writes; other entries in the same preferences
		// file are left in place.
		SharedPreferences.Editor prefsEditor = _preferences.edit();
		prefsEditor.remove(EVENTS);
		prefsEditor.remove(TODAY_UP_COUNT);
		prefsEditor.remove(LOGIN_TIME);
		prefsEditor.commit();
		SGLog.i(TAG, "清除所有数据");
	}
}
