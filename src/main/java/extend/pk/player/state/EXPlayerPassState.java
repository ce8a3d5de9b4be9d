package extend.pk.player.state;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;

import extend.pk.EXMainServer;
import extend.pk.EXPlayer;
import extend.pk.room.state.EXRoomSetpState;

/**
 * 要不起: the pass made for a player whose hand cannot beat the table.
 */
public class EXPlayerPassState extends StateBase<EXPlayer> {

    @Override
    public void enter(EXPlayer owner) {
        EXMainServer.gameCtr.pass(owner);
        owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
        owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
    }

}
