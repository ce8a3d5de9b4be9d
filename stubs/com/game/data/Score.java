// Stand-in of the game server host: a player's scores.
package com.game.data;

import java.util.HashMap;
import java.util.Map;

public abstract class Score {
	public final Map<Integer, Integer> round_log = new HashMap<>();
	public int round_score;
	public int total_score;

	public Score(Player owner) {
		initLog();
	}

	protected abstract void initLog();

	public void resetRound() {
		round_score = 0;
		round_log.clear();
		initLog();
	}
}
