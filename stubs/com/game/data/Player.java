// Stand-in of the game server host: a seated player.
package com.game.data;

import com.game.Global;
import com.game.MainServer;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateMachine;
import com.jalderen.core.entity.ITObject;
import com.jalderen.core.entity.TObject;
import com.jalderen.permanent.TPServer;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class Player {
	public final int playerid;
	public int seat;
	public int nextSeat;
	public final Room room;
	public final Score score;
	public final Hp hp = new Hp();
	public final String sender;
	public boolean entrust;
	public boolean xi_pai;
	public boolean ready;
	public final StateMachine stateMachine = new StateMachine(this);
	private ScheduledFuture<?> actionTimer;

	public static class Hp {
		public long cur_hp = 1000;
	}

	public Player(int playerid, Room table, String session_id) {
		this.playerid = playerid;
		this.room = table;
		this.sender = session_id;
		score = newScore();
		stateMachine.changeState(Global.getState(PlayerWaitState.class));
	}

	protected abstract Score newScore();

	public ITObject getInfo() {
		ITObject data = TObject.newInstance();
		data.putInt("playerid", playerid);
		data.putInt("seat", seat);
		data.putBoolean("ready", ready);
		data.putInt("hp", (int) hp.cur_hp);
		return data;
	}

	public ITObject getReloadInfo() {
		ITObject data = getInfo();
		data.putBoolean("entrust", entrust);
		return data;
	}

	public void clear() {
		ready = false;
		stateMachine.changeState(Global.getState(PlayerWaitState.class));
	}

	public boolean isEntrust() {
		return entrust;
	}

	/** After 20 s (1 s when entrusted) the player is entrusted, if the room allows it, and played for. */
	public void startActionTimer() {
		stopActionTimer();
		actionTimer = TPServer.me().getTimerPool().schedule(() -> {
			if (room.isEntrust) entrust = true;
			stateMachine.execute("timer_auto", 0, null);
		}, entrust ? 1000 : 20000, TimeUnit.MILLISECONDS);
	}

	public void stopActionTimer() {
		if (actionTimer != null) actionTimer.cancel(false);
	}

	public void sendEvent(String cmd, ITObject data) {
		MainServer.instance.sendEvent(cmd, data, sender);
	}
}
