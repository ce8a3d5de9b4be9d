/*
 * Score whose round log starts with zeroed WIN and XI_FEN entries, the categories EXRoom.addScore
 * updates.
 */
package extend.pk;

import com.game.data.Score;

public class EXScore extends Score{
	public static final int WIN = 1;
	public static final int XI_FEN = 2;
	public EXScore(EXPlayer owner) {
		super(owner);
	}

	@Override
	protected void initLog() {
		round_log.put(WIN, 0);
		round_log.put(XI_FEN, 0);
	}

}
