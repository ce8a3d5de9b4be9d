// Stand-in of the game server host: a room, its seats and its rounds.
package com.game.data;

import com.game.Global;
import com.game.state.StateMachine;
import com.jalderen.core.entity.ITObject;
import com.jalderen.core.entity.TArray;
import com.jalderen.core.entity.TObject;
import com.jalderen.permanent.TPServer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public abstract class Room {
	public final String roomid;
	public ITObject config;
	public ITObject hpData;
	public int maxPlayers;
	public int maxRound;
	public int round;
	public int xi_pai_score;
	public int activeSeat;
	public int bankerSeat;
	public boolean isplaying;
	public boolean isEntrust;
	public boolean isDestroy;
	public final Map<Integer, Player> playerMapById = new LinkedHashMap<>();
	public final Map<Integer, Player> playerMapBySeat = new TreeMap<>();
	public final Map<Integer, Player> playerMapByPlaying = new LinkedHashMap<>();
	public final StateMachine stateMachine = new StateMachine(this);
	public PlayBack playBackData;

	public Room(String roomid, Map<String, String> map) {
		this.roomid = roomid;
		maxPlayers = Integer.parseInt(map.get("maxPlayers"));
		maxRound = Integer.parseInt(map.get("maxRound"));
		config = new TObject(map.get("options"));
		if (map.containsKey("hpData")) hpData = new TObject(map.get("hpData"));
	}

	public int multipleScore(int score) {
		return hpData != null && hpData.containsKey("times") ? score * hpData.getInt("times") : score;
	}

	/** Sends to every player but exceptId (0: to all). */
	public void broadCastToClient(int exceptId, String cmd, ITObject data) {
		for (Player player : playerMapById.values()) {
			if (player.playerid != exceptId) player.sendEvent(cmd, data);
		}
	}

	public ITObject getReloadInfo(Player player) {
		ITObject data = TObject.newInstance();
		data.putInt("round", round);
		data.putInt("active_seat", activeSeat);
		data.putInt("banker_seat", bankerSeat);
		data.putBoolean("playing", isplaying);
		TArray info = TArray.newInstance();
		for (Player p : playerMapBySeat.values()) info.addTObject(p.getReloadInfo());
		data.putTArray("info", info);
		return data;
	}

	/** Every seat is ready: the round starts in the start state the extension registered. */
	public void startGame() {
		isplaying = true;
		round++;
		playerMapByPlaying.clear();
		for (Player player : playerMapBySeat.values()) {
			player.nextSeat = player.seat % maxPlayers + 1;
			playerMapByPlaying.put(player.playerid, player);
		}
		stateMachine.changeState(Global.getState(Room.class));
	}

	public void clear() {
		isplaying = false;
	}

	protected abstract void roomResult();

	public void saveMilitaryTotal(boolean dissmiss) {
		isDestroy = true;
	}

	public void endGame() {
		clear();
		Global.logger.info("playback of room " + roomid + ": " + playBackData.getData());
		roomResult();
		for (Player player : playerMapBySeat.values()) player.clear();
		if (round >= maxRound) saveMilitaryTotal(false);
	}

	public void enqueueRunnable(Runnable runnable) {
		TPServer.me().getTimerPool().execute(runnable);
	}

	public void notifyXiPai() {
		for (Player player : playerMapById.values()) {
			player.xi_pai = false;
			player.sendEvent("xipai", TObject.newInstance());
		}
	}
}
