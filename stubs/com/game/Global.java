// Stand-in of the game server host: its logger and its one instance of each state.
package com.game;

import com.game.state.StateBase;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

public class Global {
	public static final Logger logger = LoggerFactory.getLogger("game");
	private static final Map<Class<?>, StateBase> states = new HashMap<>();

	/** The state kept for cls, made on first use. */
	public static StateBase getState(Class<?> cls) {
		return states.computeIfAbsent(cls, c -> {
			try {
				return (StateBase) c.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** An extension's own state for a host key, such as Room.class for the room's start state. */
	public static void registerState(Class<?> key, StateBase state) {
		states.put(key, state);
	}
}
