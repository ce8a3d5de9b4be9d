// Stand-in of the game server host: loads the extension named on the command line and reads
// client requests from standard input instead of the network; events are printed.
package com.game;

import com.game.data.Player;
import com.game.data.Room;
import com.jalderen.core.entity.ITObject;
import com.jalderen.core.entity.TObject;
import com.jalderen.permanent.TPServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public abstract class MainServer {
	public static MainServer instance;
	public final Map<String, Room> rooms = new HashMap<>();
	public final Map<Integer, Player> players = new HashMap<>();

	public MainServer() {
		instance = this;
	}

	public void onStart() {
	}

	public abstract Room newRoom(String roomid, Map<String, String> map);

	public abstract Player newPlayer(int playerid, Room room, String session_id);

	public void sendEvent(String cmd, ITObject data, String sender) {
		System.out.println("-> " + sender + " " + cmd + " " + data);
	}

	/** A client request, handed to the player's state. */
	public void onRequest(Player player, String cmd, ITObject param) {
		player.stateMachine.execute(cmd, 0, param);
	}

	/** One console line; runs on the host thread. */
	public void request(String line) {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
			case "":
				return;
			case "room": {
				Map<String, String> map = new HashMap<>();
				map.put("maxPlayers", w[2]);
				map.put("maxRound", w[3]);
				map.put("options", w.length > 4 ? w[4] : "{}");
				if (w.length > 5) map.put("hpData", w[5]);
				rooms.put(w[1], newRoom(w[1], map));
				return;
			}
			case "join": {
				Room room = rooms.get(w[1]);
				Player player = newPlayer(Integer.parseInt(w[2]), room, w[2]);
				if (w.length > 3) player.hp.cur_hp = Long.parseLong(w[3]);
				do player.seat++; while (room.playerMapBySeat.containsKey(player.seat));
				room.playerMapById.put(player.playerid, player);
				room.playerMapBySeat.put(player.seat, player);
				players.put(player.playerid, player);
				room.broadCastToClient(0, "join", player.getInfo());
				return;
			}
			case "ready": {
				Player player = players.get(Integer.parseInt(w[1]));
				player.ready = true;
				Room room = player.room;
				if (room.playerMapBySeat.size() == room.maxPlayers
						&& room.playerMapBySeat.values().stream().allMatch(p -> p.ready)) room.startGame();
				return;
			}
		}
		Player player = players.get(Integer.parseInt(w[0]));
		switch (w[1]) {
			case "reload":
				player.sendEvent("reload", player.room.getReloadInfo(player));
				player.stateMachine.reload();
				break;
			case "xipai":
				player.xi_pai = true;
				break;
			case "entrust":
				player.entrust = true;
				onRequest(player, "entrust", null);
				break;
			default:
				onRequest(player, w[1], w.length > 2 ? new TObject(w[2]) : null);
		}
	}

	public static void main(String[] args) throws Exception {
		MainServer server = (MainServer) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		ScheduledExecutorService host = TPServer.me().getTimerPool();
		host.submit(server::onStart).get();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			String request = line;
			host.submit(() -> {
				try {
					server.request(request);
				} catch (RuntimeException e) {
					Global.logger.error("bad line: " + request, e);
				}
			}).get();
		}
	}
}
