// Stand-in of the game server host: the state machine of a room or a player.
package com.game.state;

@SuppressWarnings({"rawtypes", "unchecked"})
public class StateMachine {
	private final Object owner;
	public StateBase current;

	public StateMachine(Object owner) {
		this.owner = owner;
	}

	/** The new state is current before its enter runs, so enter may change state again. */
	public void changeState(StateBase state) {
		if (current != null) current.exit(owner);
		current = state;
		state.enter(owner);
	}

	public void execute(String cmd, int gid, Object param) {
		if (current != null) current.execute(owner, cmd, gid, param);
	}

	public void toNextState() {
		current.toNextState(owner);
	}

	public void reload() {
		if (current != null) current.reload(owner);
	}
}
