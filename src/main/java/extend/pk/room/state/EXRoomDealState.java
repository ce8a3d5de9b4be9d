/*
 * Starts a hand. When any player has xi_pai set, it notifies the shuffle and waits 3000 ms before
 * moving on. Otherwise it moves on at once. toNextState deals the cards and creates a fresh
 * EXPlayBack. It then enters banker bidding when the room config has ke_bao_pai, or goes straight
 * to EXRoomSetpState.
 */
package extend.pk.room.state;

import com.game.Global;
import com.game.data.Player;
import com.game.state.StateBase;
import com.jalderen.permanent.TPServer;

import extend.pk.EXMainServer;
import extend.pk.EXPlayBack;
import extend.pk.EXPlayer;
import extend.pk.EXRoom;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EXRoomDealState extends StateBase<EXRoom> {

    @Override
    public void enter(EXRoom owner) {
        // One player with xi_pai is enough to trigger the delay.
        boolean donghua = false;
        for (Map.Entry<Integer, Player> entry : owner.playerMapById.entrySet()) {
            EXPlayer player = (EXPlayer) entry.getValue();
            if (player.xi_pai) {
                donghua = true;
                break;
            }
        }
        if (donghua) {
            owner.notifyXiPai();
            timer(owner);
        } else {
            toNextState(owner);
        }
    }

    public static void timer(EXRoom owner) {
        // The delay fires on a pool thread, so the state change is queued with enqueueRunnable
        // instead of called directly. A room destroyed during the wait is skipped.
        TPServer.me().getTimerPool().schedule(new Runnable() {
            @Override
            public void run() {
                if (owner == null) {
                    Global.logger.error("room is null");
                    return;
                }
                if (owner.isDestroy) return;
                owner.enqueueRunnable(new Runnable() {
                    @Override
                    public void run() {
                        owner.stateMachine.toNextState();
                    }
                });
            }
        }, 3000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void toNextState(EXRoom owner) {
        // A banker seat with no player in it is cleared to 0 before dealing.
        if (owner.bankerSeat != 0 && !owner.playerMapBySeat.containsKey(owner.bankerSeat))
            owner.bankerSeat = 0;

        EXMainServer.gameCtr.dealCard(owner);
        // Created after dealCard, so the playback starts from the dealt hands.
        owner.playBackData = new EXPlayBack(owner);
        if (owner.config.getBoolean("ke_bao_pai")) {
            owner.stateMachine.changeState(Global.getState(EXRoomQiangZhuangState.class));
        } else {
            owner.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
        }
    }

}
