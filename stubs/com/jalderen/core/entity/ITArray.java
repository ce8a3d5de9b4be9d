// Stand-in of the game server host: an array in a request or event body.
package com.jalderen.core.entity;

public interface ITArray {
	int size();

	int getInt(int index);

	void addTObject(ITObject value);
}
