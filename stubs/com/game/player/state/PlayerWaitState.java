// Stand-in of the game server host: a player waiting for his turn.
package com.game.player.state;

import com.game.data.Player;
import com.game.state.StateBase;

public class PlayerWaitState extends StateBase<Player> {
}
