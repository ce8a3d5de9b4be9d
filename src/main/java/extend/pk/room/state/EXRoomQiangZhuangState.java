/*
 * Chooses who bids for banker next. activeSeat 0 starts at the banker. Otherwise the seat after
 * activeSeat is asked. EXPlayerQiangZhuangState resets activeSeat to 0 once bidding ends.
 */
package extend.pk.room.state;

import com.game.Global;
import com.game.state.StateBase;

import extend.pk.EXMainServer;
import extend.pk.EXPlayer;
import extend.pk.EXRoom;
import extend.pk.player.state.EXPlayerQiangZhuangState;

public class EXRoomQiangZhuangState extends StateBase<EXRoom> {

    @Override
    public void enter(EXRoom owner) {
        EXPlayer player = null;
        if (owner.activeSeat == 0) {
            player = (EXPlayer) owner.playerMapBySeat.get(owner.bankerSeat);
        } else {
            player = (EXPlayer) owner.playerMapBySeat.get(owner.activeSeat);
            // Uses the active player's nextSeat, e.g. activeSeat 2 with nextSeat 3 asks seat 3.
            int nextSeat = player.nextSeat;
            player = (EXPlayer) owner.playerMapBySeat.get(nextSeat);
        }
        EXMainServer.gameCtr.changeActiveSeat(owner, player.seat);
        player.stateMachine.changeState(Global.getState(EXPlayerQiangZhuangState.class));
    }

    /**
     * A player's 0 moves bidding on to the next seat.
     */
    @Override
    public void execute(EXRoom owner, String cmd, int gid, Object param) {
        if ("1016".equals(cmd)) {
            // Any command other than "1016" is ignored.
            enter(owner);
        }
    }

}
