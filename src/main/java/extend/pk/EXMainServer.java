/*
 * Plugs the game into the host. onStart creates the shared controller and registers
 * EXRoomDealState as the Room state. The factory methods supply EXRoom and EXPlayer, and onRequest
 * sends command 22032 to kanFen, passing every other command on to the host.
 */
package extend.pk;

import com.game.Global;
import com.game.MainServer;
import com.game.data.Player;
import com.game.data.Room;
import com.jalderen.core.entity.ITObject;

import extend.pk.room.state.EXRoomDealState;

import java.util.Map;

/**
 * The class the host loads: makes the rooms and players of this game.
 */
public class EXMainServer extends MainServer {
	public static EXGameController gameCtr;

	@Override
	public void onStart() {
		// Static, so the room and player states reach it as EXMainServer.gameCtr. It exists only
		// after onStart.
		gameCtr = new EXGameController();
		Global.registerState(Room.class, Global.getState(EXRoomDealState.class));
	}

	@Override
	public Room newRoom(String roomid, Map<String, String> map) {
		return new EXRoom(roomid, map);
	}

	@Override
	public Player newPlayer(int playerid, Room room, String session_id) {
		return new EXPlayer(playerid, room, session_id);
	}

	@Override
	public void onRequest(Player player, String cmd, ITObject param) {
		if ("22032".equals(cmd)) {
			((EXRoom) player.room).kanFen((EXPlayer) player);
		} else {
			super.onRequest(player, cmd, param);
		}
	}
}
