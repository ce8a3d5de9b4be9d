// Stand-in of the game server host: a request or event body.
package com.jalderen.core.entity;

public interface ITObject {
	void putInt(String key, int value);

	void putBoolean(String key, boolean value);

	void putTObject(String key, ITObject value);

	void putTArray(String key, ITArray value);

	int getInt(String key);

	boolean getBoolean(String key);

	ITArray getTArray(String key);

	boolean containsKey(String key);
}
