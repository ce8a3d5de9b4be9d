/*
 * Asks one player whether to claim the banker seat. enter skips the prompt when the player has
 * already answered (qiangZhuang not -1). Otherwise it sends a tip and starts the action timer.
 * Answer 0 hands bidding back to the room for the next seat. A positive answer makes this player
 * banker and moves the room to EXRoomSetpState. Timeout and entrust both count as 0.
 */
package extend.pk.player.state;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.jalderen.core.entity.ITObject;

import extend.pk.EXMainServer;
import extend.pk.EXPlayer;
import extend.pk.room.state.EXRoomSetpState;

public class EXPlayerQiangZhuangState extends StateBase<EXPlayer> {

    @Override
    public void enter(EXPlayer owner) {
        // -1 marks an unanswered player. Resetting activeSeat to 0 here lets the room start from
        // the banker next time.
        if (owner.qiangZhuang != -1) {
            owner.getRoom().activeSeat = 0;
            owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
            owner.getRoom().stateMachine.changeState(Global.getState(EXRoomSetpState.class));
            return;
        }
        // Entrusted players get no tip, but the timer still starts.
        if (!owner.isEntrust())
            EXMainServer.gameCtr.qiangZhuangTipEvent(owner, 0);
        owner.startActionTimer();
    }

    @Override
    public void reload(EXPlayer owner) {
        // Reload sends the tip with 1 instead of 0, and restarts the timer.
        EXMainServer.gameCtr.qiangZhuangTipEvent(owner, 1);
        owner.startActionTimer();
    }

    @Override
    public void exit(EXPlayer owner) {
        owner.stopActionTimer();
    }

    private void _action(EXPlayer owner, int id, int gid) {
        // Stored first, so if this player is asked again, enter sees a value other than -1 and
        // skips.
        owner.qiangZhuang = id;
        owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));

        if (id == 0) {
            // The room's "1016" handler re-enters EXRoomQiangZhuangState, which moves to the next
            // seat.
            owner.getRoom().stateMachine.execute("1016", gid, null);
        } else if (id > 0) {
            owner.getRoom().activeSeat = 0;
            owner.getRoom().bankerSeat = owner.seat;
            EXMainServer.gameCtr.qiangZhuangEvent(owner);
            owner.getRoom().stateMachine.changeState(Global.getState(EXRoomSetpState.class));
        }
    }

    @Override
    public void execute(EXPlayer owner, String cmd, int gid, Object param) {
        super.execute(owner, cmd, gid, param);
        if (cmd.equals("1016")) {
            ITObject netParam = (ITObject) param;
            int id = netParam.getInt("qiang_zhuang");
            // Negative answers are ignored and leave the player waiting in this state.
            if (id < 0) {
                return;
            }
            _action(owner, id, gid);

        } else if (cmd.equals("timer_auto")
                || cmd.equals("entrust")) {
            _action(owner, 0, gid);

        } else if (cmd.equals("offline")) {
            owner.startActionTimer();

        }
    }

}
