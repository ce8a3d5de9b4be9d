/*
 * Runs one player's discard turn, with enter deciding whether the turn needs input at all. When
 * another seat made the last discard, an empty hand ends the round and no beating group forces a
 * pass. Otherwise a tip is sent and the action timer started. execute then handles a manual play
 * ("1013"), a pass ("1014"), an offline restart of the timer, or an automatic play on timeout or
 * entrust. Manual plays are validated against the real hand, the card type and the last discard
 * before gameCtr.outCard runs. Both playing and passing finish through toNextState, which parks
 * the player in PlayerWaitState and advances the room to EXRoomSetpState.
 */
package extend.pk.player.state;

import com.game.Global;
import com.game.player.state.PlayerWaitState;
import com.game.state.StateBase;
import com.jalderen.core.entity.ITArray;
import com.jalderen.core.entity.ITObject;
import com.jalderen.core.entity.TObject;

import extend.pk.CardGroup;
import extend.pk.CardObj;
import extend.pk.EXMainServer;
import extend.pk.EXPlayer;
import extend.pk.EXRoom;
import extend.pk.room.state.EXRoomSetpState;
import extend.pk.uitl.CardCheck;
import extend.pk.uitl.CardConfig;
import extend.pk.uitl.CardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 出牌.
 *
 */
public class EXPlayerDiscardState extends StateBase<EXPlayer> {

    @Override
    public void enter(EXPlayer owner) {
        // Set before any early return below, so the flag is 1 even when the turn ends in a pass or
        // game over.
        owner.open = 1;

        EXRoom room = owner.getRoom();
        // A nonzero lastDiscardSeat that is not this seat means the player must follow that
        // discard. 0 or the player's own seat means the player leads with anything.
        if (room.lastDiscardSeat != 0
                && room.lastDiscardSeat != owner.seat) {
            // Following with an empty hand credits the last discarder through add510kScore, then
            // ends the round with this player recorded as winner.
            if (owner.cardInhand.size() == 0) {
                EXPlayer lastPlayer = (EXPlayer) room.playerMapBySeat.get(room.lastDiscardSeat);
                if (lastPlayer != null) {
                    room.add510kScore(lastPlayer);
                }
                over(owner);
                return;
            }
            // When genOutCard finds no group in hand that beats room.discard, the pass happens
            // right away, with no tip and no timer.
            CardGroup big_ct = CardCheck.genOutCard(owner.cardInhand, room.discard, room.config, false);
            if (big_ct == null) {
                //没有比上次更大的牌，pass
                owner.stateMachine.changeState(Global.getState(EXPlayerPassState.class));
                return;
            }
        } else {
            // Leading resets curPaiFen to 0 for the new trick.
            room.curPaiFen = 0;
            if (owner.cardInhand.size() == 0) {
                over(owner);
                return;
            }
        }

        // The timer runs only while in this state, because exit stops it.
        EXMainServer.gameCtr.discardTipEvent(owner);
        owner.startActionTimer();
    }

    @Override
    public void reload(EXPlayer owner) {
        // Reload only resends the tip. The action timer keeps whatever state it already has.
        EXMainServer.gameCtr.discardTipEvent(owner);
    }

    @Override
    public void exit(EXPlayer owner) {
        owner.stopActionTimer();
    }

    @Override
    public void toNextState(EXPlayer owner) {
        // The player is moved to PlayerWaitState before the room state changes.
        owner.stateMachine.changeState(Global.getState(PlayerWaitState.class));
        owner.room.stateMachine.changeState(Global.getState(EXRoomSetpState.class));
    }

    public void over(EXPlayer owner) {
        EXRoom room = owner.getRoom();
        // The finishing player becomes banker and winner before endGame runs.
        room.bankerSeat = owner.seat;
        room.win = owner;
        room.endGame();
    }

    @Override
    public void execute(EXPlayer owner, String cmd, int gid, Object param) {
        switch (cmd) {
            case "1013": {
                ITObject netParam = (ITObject) param;
                ITArray card_list = netParam.getTArray("card");
                ITArray all_card = netParam.getTArray("all_card");
                // all_card is optional. When sent, the client's view is compared with the server
                // hand as sorted value lists, e.g. [9,3,3] and hand [3,9,3] both become [3,3,9]
                // and match. A mismatch sends "3005" with an empty object and drops the play.
                if (all_card != null) {
                    ArrayList<Integer> temCardList = new ArrayList<>();
                    for (int i = 0; i < all_card.size(); i++) {
                        temCardList.add(all_card.getInt(i));
                    }
                    Collections.sort(temCardList);
                    ArrayList<Integer> temCardList2 = new ArrayList<>();
                    for (int i = 0; i < owner.cardInhand.size(); i++) {
                        temCardList2.add(owner.cardInhand.get(i).card);
                    }
                    Collections.sort(temCardList2);
                    if (!temCardList.equals(temCardList2)) {
                        ITObject reconParam = new TObject();
                        owner.sendEvent("3005", reconParam);
                        return;
                    }
                }
                // An empty play, or one with more cards than the hand, gets put error 1 and also
                // "3005".
                if (card_list.size() == 0 || card_list.size() > owner.cardInhand.size()) {
                    EXMainServer.gameCtr.sendPutError(owner, 1);
                    ITObject reconParam = new TObject();
                    owner.sendEvent("3005", reconParam);
                    return;
                }
                List<CardObj> list = CardUtil.toList(card_list);
                //校验出的牌是否都在手牌中
                List<CardObj> remainHand = new ArrayList<>(owner.cardInhand);
                // Each match is removed from a copy of the hand, so a value played twice needs two
                // copies in hand.
                for (CardObj card : list) {
                    boolean bExisted = false;
                    for (int i = 0; i < remainHand.size(); i++) {
                        if (card.card == remainHand.get(i).card) {
                            remainHand.remove(i);
                            bExisted = true;
                            break;
                        }
                    }
                    // A card value with no remaining copy in hand drops the play with "3005" and
                    // no put error.
                    if (!bExisted) {
                        ITObject reconParam = new TObject();
                        owner.sendEvent("3005", reconParam);
                        return;
                    }
                }
                // A null group means the cards form no recognised combination for this room's
                // config.
                CardGroup ct = CardCheck.getType(list, owner.room.config);
                if (ct == null) {
                    EXMainServer.gameCtr.sendPutError(owner, 1);
                    return;
                }
                // tryType also receives the current hand size, so whether a type is allowed can
                // depend on how many cards the player holds.
                boolean bTypeAllowed = CardCheck.tryType(ct, owner.cardInhand.size(), owner.room.config);
                if (!bTypeAllowed) {
                    EXMainServer.gameCtr.sendPutError(owner, 1);
                    return;
                }

                // skip is false, so doAction still compares against the previous discard.
                doAction(owner, ct, false);
                break;
            }
            case "1014": {
                pass(owner);
                break;
            }
            case "offline": {
                // Going offline restarts the action timer, so an automatic play still follows.
                owner.startActionTimer();
                break;
            }
            case "timer_auto":
            case "entrust": {
                AutoOut(owner);
                break;
            }
        }
    }

    private void AutoOut(EXPlayer owner) {
        EXRoom room = owner.getRoom();
        if (room.lastDiscardSeat != 0
                && room.lastDiscardSeat != owner.seat) {

            CardGroup big_ct = null;
            // The next seat's hand size steers both branches below, e.g. next player holding 1
            // card.
            EXPlayer playerNext = (EXPlayer) room.playerMapBySeat.get(owner.nextSeat);
            // When the last discard is a single (DAN) and the next player holds a single card,
            // selectDanpai picks the answer. Otherwise tryBig does.
            if (playerNext != null && room.discard.config.type == CardConfig.DAN.type && playerNext.cardInhand.size() == 1) {
                Map<Integer, List<CardObj>> cardMap = CardUtil.getCardListMap(owner.cardInhand);
                big_ct = CardCheck.selectDanpai(cardMap, room.discard, room.config, true);
            } else {
                big_ct = CardCheck.tryBig(owner.cardInhand, room.discard);
            }

            if (big_ct != null) {
                // Automatic groups get card_list_mp built here, since they do not come from a
                // network array.
                big_ct.card_list_mp = CardUtil.toTArray(big_ct.card_list);
                // skip is true, so tryCompete is bypassed and the selector's result is trusted to
                // beat the discard.
                doAction(owner, big_ct, true);

            } else {
                Global.logger.info("big_ct == null pass !!!!!!!!!!!!");
                pass(owner);
            }

        } else {
            // Leading: autoOut picks a group. When it returns null, a single card is built by
            // hand.
            CardGroup out_ct = CardCheck.autoOut(owner.cardInhand, owner.room.config);
            if (out_ct == null) {
                out_ct = new CardGroup();
                List<CardObj> out_list = new ArrayList<>();
                out_ct.card_list = out_list;
                out_ct.config = CardConfig.DAN;
                out_ct.len = 1;

                EXPlayer next = (EXPlayer) owner.room.playerMapBySeat.get(owner.nextSeat);
                // With the next player down to one card, the last card of cardInhand is led.
                // Otherwise the first card is led.
                if (next.cardInhand.size() == 1) {
                    out_list.add(owner.cardInhand.get(owner.cardInhand.size() - 1));
                } else {
                    out_list.add(owner.cardInhand.get(0));
                }
            }

            out_ct.card_list_mp = CardUtil.toTArray(out_ct.card_list);
            // min_card is set only in this leading branch, from the first card's cardMod.
            out_ct.min_card = out_ct.card_list.get(0).cardMod;

            doAction(owner, out_ct, true);
        }
    }

    private void pass(EXPlayer owner) {
        EXMainServer.gameCtr.pass(owner);
        toNextState(owner);
    }

    private void doAction(EXPlayer owner, CardGroup ct, boolean skip) {
        EXRoom room = owner.getRoom();
        // Stays true when leading or when skip is set, so only a following manual play is
        // compared.
        boolean outcard = true;
        if (!skip && room.lastDiscardSeat != 0
                && room.lastDiscardSeat != owner.seat) {
            outcard = CardCheck.tryCompete(room.discard, ct, room.config);
        }
        if (outcard) {
            EXMainServer.gameCtr.outCard(owner, ct);
            toNextState(owner);
        } else {
            // After a rejected play the player stays in this state with the timer still running
            // and can try again.
            EXMainServer.gameCtr.sendPutError(owner, 1);
        }
    }
}
