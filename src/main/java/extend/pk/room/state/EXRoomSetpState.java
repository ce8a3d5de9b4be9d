package extend.pk.room.state;

import com.game.Global;
import com.game.state.StateBase;

import extend.pk.EXMainServer;
import extend.pk.EXPlayer;
import extend.pk.EXRoom;
import extend.pk.player.state.EXPlayerDiscardState;

/**
 * 轮到下一个座位出牌.
 */
public class EXRoomSetpState extends StateBase<EXRoom> {

    @Override
    public void enter(EXRoom owner) {
        // The banker leads first; after that the turn goes to the next seat.
        int seat = owner.activeSeat == 0 ? owner.bankerSeat : owner.playerMapBySeat.get(owner.activeSeat).nextSeat;
        EXPlayer player = (EXPlayer) owner.playerMapBySeat.get(seat);
        // Every other seat passed: the trick goes to the one who made the last discard.
        if (seat == owner.lastDiscardSeat) {
            owner.add510kScore(player);
        }
        EXMainServer.gameCtr.changeActiveSeat(owner, seat);
        player.stateMachine.changeState(Global.getState(EXPlayerDiscardState.class));
    }

}
