// Stand-in of the game server host: ITObject as a JSON object of org.json.
package com.jalderen.core.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class TObject extends JSONObject implements ITObject {
	public TObject() {
	}

	public TObject(String json) {
		super(json);
	}

	public static TObject newInstance() {
		return new TObject();
	}

	public void putInt(String key, int value) {
		put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		put(key, value);
	}

	public void putTObject(String key, ITObject value) {
		put(key, value);
	}

	public void putTArray(String key, ITArray value) {
		put(key, value);
	}

	/** A missing key reads as false. */
	@Override
	public boolean getBoolean(String key) {
		return optBoolean(key);
	}

	public ITArray getTArray(String key) {
		JSONArray array = optJSONArray(key);
		return array == null ? null : new TArray(array);
	}

	public boolean containsKey(String key) {
		return has(key);
	}
}
