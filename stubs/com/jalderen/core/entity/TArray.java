// Stand-in of the game server host: ITArray as a JSON array of org.json.
package com.jalderen.core.entity;

import org.json.JSONArray;

public class TArray extends JSONArray implements ITArray {
	public TArray() {
	}

	TArray(JSONArray array) {
		super(array.toList());
	}

	public static TArray newInstance() {
		return new TArray();
	}

	public int size() {
		return length();
	}

	public void addInt(int value) {
		put(value);
	}

	public void addTObject(ITObject value) {
		put(value);
	}
}
